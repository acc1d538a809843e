/*
 * Reply carrying a list of message beans with the inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.MessagesBean;

import java.util.List;

public class MessagesResponse extends BaseResponse {

    public List<MessagesBean> msgs;

}
