/*
 * Login reply with clinic and dentist user-info objects and two Integer flags.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.C_UserInfo;
import com.brameria.kangyedentist.bean.D_UserInfo;

public class LoginResponse extends BaseResponse {

    public C_UserInfo clinic;
    public D_UserInfo dentist;
    /**
     * Both flags start at -1, and they keep that value until something assigns them.
     */
    public Integer hasItem = -1;
    public Integer hasArr = -1;

}
