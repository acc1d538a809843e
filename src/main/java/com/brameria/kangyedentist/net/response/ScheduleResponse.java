package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.ScheduleBean;

import java.util.List;

/**
 * The day's arrangements of a dentist (app/arrangment/selectArrangment.do).
 */
public class ScheduleResponse extends BaseResponse {

    public List<ScheduleBean> arrs;

}
