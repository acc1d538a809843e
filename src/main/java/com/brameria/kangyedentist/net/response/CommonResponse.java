/*
 * Reply carrying one clinic-info object and one dentist-info object beside the inherited error
 * code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.ClinicInfo;
import com.brameria.kangyedentist.bean.DentistInfo;

public class CommonResponse extends BaseResponse {

    public ClinicInfo clinic;//单独刷新诊所信息
    public DentistInfo dentist;//单独刷新个人信息

}
