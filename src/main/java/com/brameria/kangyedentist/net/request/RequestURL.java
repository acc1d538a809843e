/*
 * Holds the server endpoint addresses as string constants, each built by appending a path to
 * BASE_URL. Because every field of an interface is implicitly public, static and final, and each
 * value is a concatenation of constants, each address is a compile-time constant. Request classes
 * such as ScheduleRequest and SettingRequest implement this interface. They pass these constants
 * to XUtilsHelper as the target address of a POST. The paths are grouped by server module
 * (dentist, clinic, region, order, invite, wallet, card, withdraw and others), with a Chinese
 * comment above most entries.
 */
package com.brameria.kangyedentist.net.request;

/**
 * 网络请求地址
 */
public interface RequestURL {
	/**
	 * The paths below are appended right after this value with no separator of their own, so the
	 * trailing slash here is what joins base and path; for example dentist_login becomes BASE_URL
	 * followed by app/dentist/login.do. Java copies compile-time constants into the classes that
	 * read them, so after changing this value every class that uses these fields must be
	 * recompiled, not just this interface.
	 */
	public static final String BASE_URL = "http://203.0.113.1/yayi-dentist/";

    //牙医登录
	public final String dentist_login=BASE_URL+"app/dentist/login.do";
	
	//牙医修改登录密码
	public final String dentist_modifyPwd=BASE_URL+"app/dentist/modifyPwd.do";

	//牙医找回密码获取验证码
	public final String dentist_getBackPwdCapacha=BASE_URL+"app/dentist/getBackPwdCapacha.do";
	
	//牙医设置新密码
	public final String dentist_setNewPwd=BASE_URL+"app/dentist/setNewPwd.do";
	
	//牙医注册
	public final String dentist_regeist=BASE_URL+"app/dentist/regeist.do";
	
	//牙医找回密码
	public final String dentist_getBackPwd=BASE_URL+"app/dentist/getBackPwd.do";
	
	//牙医根据id查询信息
	public final String dentist_selectDentistById=BASE_URL+"app/dentist/selectDentistById.do";
	
	//牙医修改基本信息
	public final String dentist_modifyInfo=BASE_URL+"app/dentist/modifyInfo.do";
	
	//牙医注册获取验证码
	public final String dentist_getCaptcha=BASE_URL+"app/dentist/getCaptcha.do";
	
	//牙医根据条件查询
	public final String dentist_selectDentistByCondition=BASE_URL+"app/dentist/selectDentistByCondition.do";
	
	//查询牙医项目
	public final String dentistItems_selectDentistItems=BASE_URL+"app/dentistItems/selectDentistItems.do";
	
	//查询预约项目
	public final String dentistItems_selectAdvanceItems=BASE_URL+"app/dentistItems/selectAdvanceItems.do";
	
	//诊所登录
	public final String clinic_login=BASE_URL+"app/clinic/login.do";
	
	//诊所注册
	public final String clinic_regeist=BASE_URL+"app/clinic/regeist.do";
	
	//诊所修改密码
	public final String clinic_modifyPwd=BASE_URL+"app/clinic/modifyPwd.do";
	
	//诊所找回密码
	public final String clinic_getBackPwd=BASE_URL+"app/clinic/getBackPwd.do";
	
	//诊所找回密码获取验证码
	public final String clinic_getBackPwdCapacha=BASE_URL+"app/clinic/getBackPwdCapacha.do";
	
	//诊所设置新密码
	public final String clinic_setNewPwd=BASE_URL+"app/clinic/setNewPwd.do";
	
	//诊所根据id查询基本信息
	public final String clinic_selectClinicById=BASE_URL+"app/clinic/selectClinicById.do";
	
	//诊所修改基本信息
	public final String clinic_modifyInfo=BASE_URL+"app/clinic/modifyInfo.do";
	
	//诊所添加服务项目
	public final String clinic_addClinicItems=BASE_URL+"app/clinic/addClinicItems.do";
	
	//诊所根据id查询项目
	public final String clinic_selectClinicItems=BASE_URL+"app/clinic/selectClinicItems.do";
	
	//获取所有省份
	public final String region_selectProvince=BASE_URL+"app/region/selectProvince.do";
	
	//查询城市信息
	public final String region_selectCityInfo=BASE_URL+"/app/region/selectCityInfo.do";
	
	//查询城市和地区
	public final String region_selectCityAndDistrict=BASE_URL+"app/region/selectCityAndDistrict.do";
	
	//查询版本信息
	public final String version_selectVersion=BASE_URL+"app/version/selectVersion.do";
	
	/**预约*/
	// 牙医查询订单
	public final String order_selectDentistOrder=BASE_URL+"app/order/selectDentistOrder.do";
	// 根据预约编号查询
	public final String order_selectAppsByAppId=BASE_URL+"app/order/selectAppsByAppId.do";
	// 更新预约状态
	public final String order_updateAppStatus=BASE_URL+"app/order/updateAppStatus.do";
	// 删除预约
	public final String order_deleteApps=BASE_URL+"app/order/deleteApps.do";
	// 诊所更新预约状态
	public final String order_updateAppStatusByClinic=BASE_URL+"app/order/updateAppStatusByClinic.do";
	// 诊所根据条件查询预约
	public final String order_selectAppsByCondition=BASE_URL+"app/order/selectAppsByCondition.do";
	
	/**邀请*/
	// 诊所根据状态查询邀请
	public final String invite_selectInviteByClinicStatus=BASE_URL+"app/invite/selectInviteByClinicStatus.do";
	// 根据状态查询邀请
	public final String invite_selectInviteByStatus=BASE_URL+"app/invite/selectInviteByStatus.do";
	// 更新邀请状态
	public final String invite_updateInviteStatus=BASE_URL+"app/invite/updateInviteStatus.do";
	// 邀请牙医
	public final String invite_inviteDentist=BASE_URL+"app/invite/inviteDentist.do";
	// 查询邀请详情
	public final String invite_selectInviteDetail=BASE_URL+"app/invite/selectInviteDetail.do";
	
	/**消息*/
	// 查询消息
	public final String msg_selectMsgs=BASE_URL+"app/msg/selectMsgs.do";
	// 删除消息
	public final String msg_deleteMsg=BASE_URL+"app/msg/deleteMsg.do";
	
	/**文件*/
	// 获取文件
	public final String file_getFile=BASE_URL+"app/file/getFile.do";

	/**牙医日程安排*/
	// 保存排班
	public final String arrangment_addArrangment=BASE_URL+"app/arrangment/addArrangment.do";
	// 获取排班
	public final String arrangment_selectArrangment=BASE_URL+"app/arrangment/selectArrangment.do";
	// 查询已成功预约
	public final String arrangment_selectSuccessArrangment=BASE_URL+"app/arrangment/selectSuccessArrangment.do";
	//删除安排
	public final String arrangment_deleteArrangment=BASE_URL+"app/arrangment/deleteArrangment.do";

	/**牙医评论*/
	// 查询牙医基本信息和评论信息
	public final String dentist_selectDentistCommentById=BASE_URL+"app/dentist/selectDentistCommentById.do";
	// 查询首条评论
	public final String dentist_selectFirstDentistCommentById=BASE_URL+"app/dentist/selectFirstDentistCommentById.do";
	
	/**设置*/
	// 银行
	public final String bank_selectBanks=BASE_URL+"app/bank/selectBanks.do";
	// 诊所查询钱包
	public final String clinicWallet_selectWallet=BASE_URL+"app/clinicWallet/selectWallet.do";
	// 诊所修改钱包密码
	public final String clinicWallet_modifyWalletPwd=BASE_URL+"app/clinicWallet/modifyWalletPwd.do";
	// 诊所设置钱包密码
	public final String clinicWallet_setWalletPwd=BASE_URL+"app/clinicWallet//setWalletPwd.do";
	// 诊所检查钱包密码是否设置
	public final String clinicWallet_checkWalletPwdExist=BASE_URL+"app/clinicWallet/checkWalletPwdExist.do";
	// 诊所钱包密码验证
	public final String clinicWallet_checkWalletPwd=BASE_URL+"app/clinicWallet/checkWalletPwd.do";
	//添加银行卡
	public final String card_insertCards=BASE_URL+"app/card/insertCards.do";
	//查询银行卡
	public final String card_selectCards=BASE_URL+"app/card/selectCards.do";
	//获取绑卡验证码
	public final String card_getCardBindCapacha=BASE_URL+"app/card/getCardBindCapacha.do";
	// 转账
	public final String transfer_moneyTransfer=BASE_URL+"app/transfer/moneyTransfer.do";
	// 转账记录
	public final String transfer_selectTransferRecord=BASE_URL+"app/transfer/selectTransferRecord.do";
	// 转账获取验证码
	public final String transfer_getMoneyTransferCapacha=BASE_URL+"app/transfer/getMoneyTransferCapacha.do";
	//诊所绑定银行卡
	public final String clinicCard_insertCards=BASE_URL+"app/clinicCard/insertCards.do";
	//诊所查询绑定的银行卡
	public final String clinicCard_selectCards=BASE_URL+"app/clinicCard/selectCards.do";
	//诊所获取绑卡验证码
	public final String clinicCard_getCardBindCapacha=BASE_URL+"app/clinicCard/getCardBindCapacha.do";
	//诊所提现
	public final String clinicWithdraw_insertWithdraw=BASE_URL+"app/clinicWithdraw/insertWithdraw.do";
	//诊所提现记录
	public final String clinicWithdraw_selectWithdraw=BASE_URL+"app/clinicWithdraw/selectWithdraw.do";
	//诊所提现验证码
	public final String clinicWithdraw_getWithdrawCapacha=BASE_URL+"app/clinicWithdraw/getWithdrawCapacha.do";
	
	//交易明细
	public final String bill_selectBill=BASE_URL+"app/bill/selectBill.do";
	//提现
	public final String withdraw_insertWithdraw=BASE_URL+"app/withdraw/insertWithdraw.do";
	//提现记录
	public final String withdraw_selectWithdraw=BASE_URL+"app/withdraw/selectWithdraw.do";
	//提现验证码
	public final String withdraw_getWithdrawCapacha=BASE_URL+"app/withdraw/getWithdrawCapacha.do";

	//诊所添加牙医
	public final String clinicDentist_addClinicDentist=BASE_URL+"app/clinicDentist/addClinicDentist.do";
	//诊所查询牙医
	public final String clinicDentist_selectClinicDentist=BASE_URL+"app/clinicDentist/selectClinicDentist.do";
	//牙医根据条件查询预约
	public final String order_selectAppsByConditionDentist=BASE_URL+"app/order/selectAppsByConditionDentist.do";
	//牙医钱包
	public final String dentistWallet_selectWallet=BASE_URL+"app/dentistWallet/selectWallet.do";
	//牙医设置钱包密码
	public final String dentistWallet_setWalletPwd=BASE_URL+"app/dentistWallet/setWalletPwd.do";

	/**评价*/
	public final String comment_selectComments=BASE_URL+"app/comment/selectComments.do";

    /**转诊*/
    //查询转诊预约
    public final String order_selectTransferApps=BASE_URL+"app/order/selectTransferApps.do";
    /**
     * Uses the same app/order/ module as the appointment endpoints above, but sits in the referral
     * block, so callers reach it through the same RequestURL constant style as the other order
     * calls.
     */
    public final String order_transferApps=BASE_URL+"app/order/transferApps.do";
    /**
     * The referral counterpart of order_updateAppStatus; it has its own path under app/order/, so
     * the two must not be swapped when wiring a referral screen.
     */
    public final String order_updateTransferAppsStatus=BASE_URL+"app/order/updateTransferAppsStatus.do";

    /**牙医钱包*/
    public final String dentistWallet_checkWalletPwd=BASE_URL+"app/dentistWallet/checkWalletPwd.do";
    /**
     * Dentist-side twin of clinicWallet_checkWalletPwdExist; the clinic and dentist wallet calls
     * differ only in the module segment of the path.
     */
    public final String dentistWallet_checkWalletPwdExist=BASE_URL+"app/dentistWallet/checkWalletPwdExist.do";
    /**
     * Completes the dentist wallet set together with dentistWallet_setWalletPwd and
     * dentistWallet_checkWalletPwd declared earlier in this interface.
     */
    public final String dentistWallet_modifyWalletPwd=BASE_URL+"app/dentistWallet/modifyWalletPwd.do";

    //在线留言
    public final String comments_insertComment=BASE_URL+"app/comments/insertComment.do";
}
