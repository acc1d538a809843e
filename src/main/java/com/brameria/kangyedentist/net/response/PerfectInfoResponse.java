/*
 * Reply for completing profile information: clinic and dentist user-info objects and a list of
 * project beans, plus the inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.C_UserInfo;
import com.brameria.kangyedentist.bean.D_UserInfo;
import com.brameria.kangyedentist.bean.PrejectBean;

import java.util.List;

/**
 * 完善信息
 *
 */
public class PerfectInfoResponse extends BaseResponse {

    public C_UserInfo clinic;
    public D_UserInfo dentist;
    public List<PrejectBean> items;//诊所的项目集合
}
