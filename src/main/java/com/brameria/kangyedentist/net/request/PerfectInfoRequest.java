/*
 * Sends profile-completion and service-item requests for clinics and dentists: item lookups,
 * adding a clinic dentist or clinic item, and editing dentist or clinic details. Each method
 * builds a bean or Map, attaches it to a new XUtilsHelper POST and sends it; d_modifyInfo and the
 * longer c_modifyInfo use setFileParams when their files map has entries and setParams otherwise,
 * while c_addClinicDentist always uses setFileParams. The two c_modifyInfo overloads share one
 * endpoint: one edits phone, address, location and description, the other sends only id and
 * serviceTime. In the edit methods, -1 and empty strings mean leave that field out.
 */
package com.brameria.kangyedentist.net.request;

import android.app.Dialog;
import android.text.TextUtils;

import com.brameria.kangyedentist.bean.C_UserInfo;
import com.brameria.kangyedentist.bean.DentistInfo;
import com.brameria.kangyedentist.bean.PerfectInfoBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.net.XUtilsHelper;
import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明 完善信息请求
 */
public class PerfectInfoRequest implements RequestURL {
	/**
	 * c:查询诊所已有的项目
	 */
	public static void c_selectClinicItems(Dialog dialog, Integer clinicId,
			NetCallBack netCallBack) {
		// The clinic's item list is keyed only by clinicId.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		String url = "http://203.0.113.10/yayi-dentist/app/clinic/selectClinicItems.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
	}
	/**
	 * d :查询所有项目(服务擅长)
	 */
	public static void selectAdvanceItems(Dialog dialog, NetCallBack netCallBack) {
		String url = "http://203.0.113.10/yayi-dentist/app/dentistItems/selectAdvanceItems.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		// The full item list takes no input, so null is passed instead of parameters.
		xUtilsHelper.setParams(null);
		xUtilsHelper.sendRequest();
	}
	/**
	 * C:添加医生
	 */
	public static void c_addClinicDentist(Dialog dialog, int clinicId,
			String realname, int sex, String mobile,
			String technicalTitle, String descp, Map<String, Object> files,
			NetCallBack netCallBack) {
		// The dentist fields are nested under clinicDentist on the wrapper bean rather than set on
		// it directly.
		PerfectInfoBean perfectInfoBean = new PerfectInfoBean();
		perfectInfoBean.clinicDentist = new DentistInfo();
		perfectInfoBean.clinicDentist.clinicId = clinicId;
		perfectInfoBean.clinicDentist.realname = realname;
		perfectInfoBean.clinicDentist.sex = sex;
		perfectInfoBean.clinicDentist.technicalTitle = technicalTitle;
		perfectInfoBean.clinicDentist.mobile = mobile;
		perfectInfoBean.clinicDentist.descp = descp;
			
		String url = "http://203.0.113.10/yayi-dentist/app/clinicDentist/addClinicDentist.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(
				HttpRequest.HttpMethod.POST, url, dialog, netCallBack);
		// Always a file request here, even when files is empty, unlike the edit methods which fall
		// back to setParams.
		xUtilsHelper.setFileParams(perfectInfoBean, files);
		xUtilsHelper.sendRequest();
	}
	/**
	 * d:根据Id查询医师服务擅长项
	 */
	public static void selectDentistItems(Dialog dialog, int dentistId ,NetCallBack netCallBack) {
		// Only dentistId is assigned, so the lookup is by dentist alone.
		DentistInfo dentistInfo = new DentistInfo();
		dentistInfo.dentistId = dentistId;
		String url = "http://203.0.113.10/yayi-dentist/app/dentistItems/selectDentistItems.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(
				HttpRequest.HttpMethod.POST, url, dialog, netCallBack);
		xUtilsHelper.setParams(dentistInfo);
		xUtilsHelper.sendRequest();
		
	}
	/**
	 * 修改医生信息_医师
	 */
	public static void d_modifyInfo(Dialog dialog, Integer id, String realname,
			Integer sex, String technicalTitle,
			List<PrejectBean> selectList, String descp,
			Map<String, Object> files, NetCallBack netCallBack) {
		// params is the outer body and mapDentist the nested dentist object; only the fields that
		// pass the checks below end up inside it.
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> mapDentist = new HashMap<String, Object>();
		// id and sex are unboxed for the -1 comparison, so neither may be null; -1 leaves the
		// field out.
		if(id != -1){
			mapDentist.put("id", id);
		}
		if(!TextUtils.isEmpty(realname)){
			mapDentist.put("realname", realname);
		}
		if(!TextUtils.isEmpty(technicalTitle)){
			mapDentist.put("technicalTitle",technicalTitle);
		}
		if(sex != -1){
			mapDentist.put("sex", sex);
		}
		if(!TextUtils.isEmpty(descp)){
			mapDentist.put("descp", descp);
		}
		params.put("dentist", mapDentist);
		// selectList is put as given, even when null or empty, so the specialties are always sent
		// under specialInfo.
		params.put("specialInfo", selectList);
		String url = 	"http://203.0.113.10/yayi-dentist/app/dentist/modifyInfo.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		// files must not be null; an empty map sends plain parameters, any entry switches to a
		// file request carrying the same params.
		if(files.size()==0){			
			xUtilsHelper.setParams(params);
		}else{
			xUtilsHelper.setFileParams(params, files);
		}
		xUtilsHelper.sendRequest();
	}
	/**
	 * 修改诊所信息
	 */
	public static void c_modifyInfo(Dialog dialog, int id,String phone,
			String address, Double lon, Double lat, String descp,
			Map<String, Object> files, NetCallBack netCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// id and phone are always sent; the other fields are optional.
		params.put("id", id);
		params.put("phone", phone);
		if(!TextUtils.isEmpty(descp)){
			params.put("descp", descp);
		}
		if(!TextUtils.isEmpty(address)){			
			params.put("address", address);
		}
		// lon and lat are Double values compared against -1 as -1.0, so passing -1 skips them and
		// null would fail on unboxing.
		if(lon != -1){
			params.put("lon", lon);
		}
		if(lat != -1){
			params.put("lat", lat);
		}
		
		String url = "http://203.0.113.10/yayi-dentist/app/clinic/modifyInfo.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		// Same choice as d_modifyInfo with the test reversed: entries present means file request,
		// empty means plain parameters.
		if(files.size()!=0){			
			xUtilsHelper.setFileParams(params, files);
		}else{			
			xUtilsHelper.setParams(params);
		}
		xUtilsHelper.sendRequest();
		
	} 
	/**
	 * 修改诊所接诊时长
	 */
	public static void c_modifyInfo(Dialog dialog, int id,String serviceTime,
			NetCallBack netCallBack) {
		// Only id and serviceTime are assigned, so this overload changes the service time without
		// touching the fields the other overload edits.
		C_UserInfo c_UserInfo = new C_UserInfo();
		c_UserInfo.id = id;
		c_UserInfo.serviceTime = serviceTime;
		
		String url = "http://203.0.113.10/yayi-dentist/app/clinic/modifyInfo.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(
				HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(c_UserInfo);
		xUtilsHelper.sendRequest();
	} 
	/**
	 * c:添加诊所项目(择业经营)
	 */
	public static void c_addClinicItems(Dialog dialog,
			Integer clinicId, Double price, String name,String unit, NetCallBack netCallBack) {
		// All four values are put without checks, so a null price or unit is still placed in the
		// map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clinicId", clinicId);
		params.put("price", price);
		params.put("name", name);
		params.put("unit", unit);
		
		String url = "http://203.0.113.10/yayi-dentist/app/clinic/addClinicItems.do";
		XUtilsHelper xUtilsHelper = new XUtilsHelper(
				HttpRequest.HttpMethod.POST, url,
				dialog, netCallBack);
		xUtilsHelper.setParams(params);
		xUtilsHelper.sendRequest();
		
	}
}
