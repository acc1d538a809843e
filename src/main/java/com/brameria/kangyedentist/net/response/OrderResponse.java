/*
 * Order reply offering four order-bean lists and one single order bean, alongside the inherited
 * error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.OrderBean;

import java.util.List;

public class OrderResponse extends BaseResponse {

    public List<OrderBean> apps1;//未付款的订单
    public List<OrderBean> apps2;//综合订单界面
    public List<OrderBean> apps;
    public List<OrderBean> arrs;
    public OrderBean app;//单独刷新

}
