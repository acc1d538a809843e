/*
 * Reply that carries a province list and a city-and-district list of address beans, plus the
 * inherited error fields.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.AddressBean;

import java.util.List;

public class AddressResponse extends BaseResponse {

    public List<AddressBean> province;
    public List<AddressBean> cityAndDistrict;

}
