/*
 * Reply holding a list of dentist-info beans alongside the inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.DentistInfo;

import java.util.List;

public class ClinicDoctorResponse extends BaseResponse {

    public List<DentistInfo> clinicDentists;

}
