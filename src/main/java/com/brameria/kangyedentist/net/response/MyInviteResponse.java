/*
 * Invite reply exposing two invite-bean lists and one single invite bean, plus the inherited error
 * code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.InviteBean;

import java.util.List;

public class MyInviteResponse extends BaseResponse {

    public List<InviteBean> dentists;
    public InviteBean invite;//一条数据
    public List<InviteBean> invites;

}
