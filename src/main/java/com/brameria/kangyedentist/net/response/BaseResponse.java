/*
 * Shared base for the reply types: an integer error code and a message string.
 */
package com.brameria.kangyedentist.net.response;

public class BaseResponse {
    /**
     * 错误码
     */
    public int errCode;
    /**
     * 错误消息
     */
    public String msg;


}
