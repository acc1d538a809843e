/*
 * Reply pairing a list of invite-doctor beans with a list of project beans, on top of the
 * inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.bean.PrejectBean;

import java.util.List;

public class InviteDoctorResponse extends BaseResponse {

    public List<InviteDoctorBean> dentists;//查询医生
    public List<PrejectBean> items;//服务项目

}
