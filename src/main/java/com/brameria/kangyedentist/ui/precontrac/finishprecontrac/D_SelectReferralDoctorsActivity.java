/*
 * Lets the dentist search other dentists by name and pick one as the referral target for the
 * appointment whose appId was passed in. Results arrive PAGESIZE at a time from
 * MyInviteRequest.selectDentistByCondition into the shared list that the adapter displays, while
 * realname and currentPage keep the query and page between calls. A keyboard search or
 * pull-to-refresh restarts at page 1 and replaces the list, and load-more fetches the next page
 * and appends it. Picking a row opens the doctor details screen with the chosen bean and appId,
 * then closes this one.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyInviteRequest;
import com.brameria.kangyedentist.net.response.InviteDoctorResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.DoctorListAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class D_SelectReferralDoctorsActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * -1 when the extra is absent; then no appId is forwarded to the details screen.
	 */
	private int appId;
	private View titlebar_left;
	private XListView lv_choose;
	private ImageView iv_eliminate;//点击清除搜索框中和ListView中的数据
	private EditText et_search;//搜索框

	/**
	 * The adapter holds this same instance, so it is only cleared and refilled, followed by
	 * notifyDataSetChanged, never reassigned.
	 */
	private List<InviteDoctorBean> list;
	private DoctorListAdapter adapter;
	private String realname;
	private final int PAGESIZE = 10;// 每页显示的条数
	/**
	 * NORMAL, ONREFRESH and ONLOAD tell the request callback whether to replace or append and
	 * which list indicator to stop.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private int currentPage;

	@Override
  	public void setContentLayout() {
		appId=getIntent().getIntExtra("appId", -1);
		setContentView(R.layout.k_activity_choosedoctors);
	}

	@Override
  	public void dealLogicBeforeInitView() {
		
		// 初始化加载列表
		list = new ArrayList<InviteDoctorBean>();// 初始化list，保存或获取医生信息
		adapter = new DoctorListAdapter(this, list);// 初始化adapter，为list提供界面
		
	}

	@Override
  	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_choose = (XListView) findViewById(R.id.lv_choose);// 初始化listview
		lv_choose.setPullRefreshEnable(true);// 设置可以下拉刷新
		// Load-more starts off and is enabled only after a full page arrives.
		lv_choose.setPullLoadEnable(false);// 设置不可以上拉加载 
		lv_choose.setXListViewListener(this);// 设置监听事件
		et_search = (EditText) findViewById(R.id.et_search);
		iv_eliminate = (ImageView) findViewById(R.id.iv_eliminate);
		titlebar_left.setOnClickListener(this);
		iv_eliminate.setOnClickListener(this);
	}
	
	@Override
  	public void dealLogicAfterInitView() {
		lv_choose.setAdapter(adapter);// 配置adapter
		lv_choose.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
  			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(D_SelectReferralDoctorsActivity.this,C_ReferralDoctorDetailsActivity.class);
				// Row positions are offset by one, so tapping position 1 opens list index 0.
				intent.putExtra("object",(Serializable)list.get(position-1));//ListView是从第一个位置开始计数
				if (appId!=-1) {
					intent.putExtra("appId",appId);
				}
				startActivity(intent);
				finish();
				
			}
		});
		
		et_search.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			@Override
  			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索监听事件
					realname = et_search.getText().toString();
					// An empty query is ignored and false is returned, so the editor handles the
					// action itself.
					if (!TextUtils.isEmpty(realname)) {

						currentPage = 1;
						dataRequest(new LoadingDialog(D_SelectReferralDoctorsActivity.this),NORMAL);

						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
  	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left://返回监听
			finish();
			break;
		case R.id.iv_eliminate://清除搜索框
			if (!TextUtils.isEmpty(et_search.getText().toString())) {				
				// Clearing realname makes a later refresh send no request until a new term is
				// typed.
				realname=null;
				et_search.setText("");
				list.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新数据
	 */
	@Override
  	public void onRefresh() {
		// Refresh re-reads the box, so text typed without pressing search is used here.
		realname = et_search.getText().toString();
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	/**
	 * 加载更多数据
	 */
	@Override
  	public void onLoadMore() {
		// Load-more reuses the last realname; the page is advanced first and onError rolls it
		// back.
		currentPage++;
		dataRequest(null, ONLOAD);
	}
	
	/**
	 * @see 数据请求 ，根据搜索信息请求数据
	 * @param loadingDialog 加载提示  如果是null  则不显示
	 * @param tag  执行的请求 
	 */
	public void dataRequest(Dialog loadingDialog, final int tag) {
		if (!TextUtils.isEmpty(realname)) {
			MyInviteRequest.selectDentistByCondition(loadingDialog, realname, currentPage, PAGESIZE,
					new ErrorCallBack() {
						@Override
  						public void onSuccess(String json) {
							/**解析json数据，返回符合要求的医生数据*/
							InviteDoctorResponse response = JsonHelper.jsonToObject(json, InviteDoctorResponse.class);
							
							// NORMAL and ONREFRESH start over, ONLOAD appends to what is shown.
							if (tag == ONREFRESH||tag ==NORMAL) {
								list.clear();
							}
							/**判断页面的显示条数 ，设置上拉加载  */
							if (response.dentists.size()==0) {
								ToastUtils("对不起，您搜索的医生不存在");
							}
							// A full page suggests more may exist: 10 results enable load-more, 4
							// results disable it.
							if (response.dentists.size() == PAGESIZE) {
								lv_choose.setPullLoadEnable(true);
							}else {
								lv_choose.setPullLoadEnable(false);
							}
							list.addAll(response.dentists);
							adapter.notifyDataSetChanged();
							if (tag == ONREFRESH) {
								lv_choose.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_choose.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_choose.stopLoadMore();
							}
						}

						@Override
  						public void onError(String msg) {
							if (tag == ONLOAD) {
								// Undoing the increment makes the next load-more request the same
								// page again.
								currentPage--;
								lv_choose.stopLoadMore();
							} else if (tag == ONREFRESH) {
								lv_choose.stopRefresh();
							}
						}
					});
		}else {
			/**搜索关键字为空的话，应该及时取消刷新*/
			lv_choose.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
			// With no query no request is sent, so both indicators are stopped here to keep them
			// from spinning.
			lv_choose.stopRefresh();
			lv_choose.stopLoadMore();
		}
	
	}




}
