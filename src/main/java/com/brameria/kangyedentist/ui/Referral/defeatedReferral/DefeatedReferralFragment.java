/*
 * Lists failed referral records for the logged-in user in a pull-to-refresh XListView, PAGESIZE
 * rows per page, and lets a row be deleted. Every load goes through dataRequest, which sends
 * status code 6 with currentPage. Its tag decides whether the shared list is replaced or appended
 * to, and which list animation is stopped. Callers set currentPage before each call. Reloads
 * happen on every onResume, after a successful delete, and on a matching broadcast. The receiver
 * for that broadcast is registered in dealLogicAfterInitView and unregistered in onDestroy.
 */
package com.brameria.kangyedentist.ui.Referral.defeatedReferral;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.DefeatedReferralAdapter;
import com.brameria.kangyedentist.ui.adapter.NoOrderAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DefeatedReferralFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView lv_referral;
	/**
	 * The same list instance is handed to the adapter, so dataRequest clears and fills it in place
	 * rather than replacing it.
	 */
	private List<OrderBean> list;
	private DefeatedReferralAdapter adapter;
	
	/**
	 * 1-based page index, reset to 1 before every full reload and incremented only by onLoadMore.
	 */
	private int currentPage;
	private final int PAGESIZE=10;
	/**
	 * dataRequest also tests the literals 1 and 2, which equal ONREFRESH and ONLOAD.
	 */
	private final int NORMAL=0;
	private final int ONREFRESH=1;
	private final int ONLOAD=2;
	
	private MyBroadcastReceiver mBroadcastReceiver;
	
	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_referral, container,
				false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list=new ArrayList<OrderBean>();
		adapter=new DefeatedReferralAdapter(getActivity(), list);
		
	}

	@Override
	public void initView(View view) {
		lv_referral = (XListView) view.findViewById(R.id.lv_referral);
		lv_referral.setPullRefreshEnable(true);
		lv_referral.setPullLoadEnable(false);
		lv_referral.setXListViewListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		lv_referral.setAdapter(adapter);
		
		adapter.setDeleteListener(new DefeatedReferralAdapter.OnDeleteListener() {
			
			@Override
			public void getPosition(final int position) {
				new ContentDialog(getActivity(),
						"是否删除此转诊失败订单。", new ContentCallBack() {

							@Override
							public void onCommit() {
								// position indexes list when the user commits, and success reloads
								// page 1 as a refresh with no loading dialog.
								PrecontracRequest.d_deleteApps(null,
										App.d_userInfo.id,list.get(position).id,new ErrorCallBack() {
									
									@Override
									public void onSuccess(String jsonString) {
										ToastUtils("删除成功");
										currentPage=1;
										 dataRequest(null, ONREFRESH);
									}
								});
								
							}
						}).show();
			}
		});
		
		mBroadcastReceiver=new MyBroadcastReceiver();
		// Registered on the hosting activity, the same one passed to unregisterReceiver in
		// onDestroy.
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("com.brameria.kangyedentist"));
		
		
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		currentPage=1;
		// Reloading on each resume makes changes made on other screens show when the user comes
		// back.
		dataRequest(null, NORMAL);
	}
	
	
	@Override
	public void onRefresh() {
		currentPage=1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		dataRequest(null, ONLOAD);
	}
	
	public void dataRequest(Dialog dialog,final int tag){
		 PrecontracRequest.d_selectTransferApps(dialog, App.d_userInfo.id, 6, currentPage, PAGESIZE, new ErrorCallBack() {
			 
			 @Override
			public void onSuccess(String jsonString) {
				 OrderResponse response=JsonHelper.jsonToObject(jsonString, OrderResponse.class);
				 // Only apps2 rows are flagged to show a date, and apps1 rows come first: 3 in
				 // apps1 and 2 in apps2 give 5 rows, the last two flagged.
				 for (int i = 0; i <response.apps2.size(); i++) {
					 response.apps2.get(i).isShowDate=true;
				}
				 // NORMAL and refresh replace the contents; a load-more (tag 2) appends to them.
				 if(tag==1||tag==NORMAL){
					 list.clear();
				 }
				 list.addAll(response.apps1);
				 list.addAll(response.apps2);
				 
				 // An empty result swaps in the NoOrderAdapter placeholder, and a later non-empty
				 // one restores the real adapter.
				 if(list.size()==0){
					 NoOrderAdapter adapter = new NoOrderAdapter(getActivity());
					 lv_referral.setAdapter(adapter);
				 }else{
					 lv_referral.setAdapter(adapter);
				 }
				 
				 if(tag==1){
					 // The success path labels the refresh time without a year; the error path
					 // below includes it.
					 lv_referral.setRefreshTime(DateUtils.currentDateByFormat("MM-dd HH:mm:ss"));
					 lv_referral.stopRefresh();
				 } else if (tag == 2) {
						lv_referral.stopLoadMore();
					}
			}

			@Override
			public void onError(String error) {
				 // On error the list is left as it was; only the running animation is stopped, and
				 // NORMAL loads stop nothing.
				 if (tag == 1) {
					 lv_referral.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					 lv_referral.stopRefresh();
				 } else if (tag == 2) {
						lv_referral.stopLoadMore();
				}
			}
		});
	}
	
	
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String type=intent.getStringExtra("type");
			// Extras are compared as strings, so a missing extra simply fails the match; only type
			// "2" with status "7" or "9" reloads page 1 behind a loading dialog.
			if("2".equals(type)){
				String status=intent.getStringExtra("status");
				if("7".equals(status)||"9".equals(status)){
					currentPage=1;
					dataRequest(new LoadingDialog(getActivity()),NORMAL);
				}
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	
}
