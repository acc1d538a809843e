/*
 * Reply that adds one city-info bean to the inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.CityInfoBean;

/**
 * 地理位置返回的省市区数据
 *
 * @ClassName: CityInfoResponse
 */
public class CityInfoResponse extends BaseResponse {

    public CityInfoBean city;

}
