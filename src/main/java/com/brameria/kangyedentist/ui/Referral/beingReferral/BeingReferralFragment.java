/*
 * Lists the current dentist's pending referrals in a pull-to-refresh list and opens
 * BeingDetailsActivity for a tapped row. Each fetch calls d_selectTransferApps with 4, currentPage
 * and PAGESIZE, appends apps1 and then apps2 to list, and rebuilds the adapter, using
 * NoOrderAdapter when the list is empty. onResume, onRefresh and matching broadcasts reset to page
 * 1 and clear list first, while onLoadMore appends the next page. The receiver is registered on
 * the host activity in dealLogicAfterInitView and unregistered from it in onDestroy.
 */
package com.brameria.kangyedentist.ui.Referral.beingReferral;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.NoOrderAdapter;
import com.brameria.kangyedentist.ui.adapter.ReferralAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待转诊
 * 
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BeingReferralFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView lv_referral;
	/**
	 * 1-based page index; reset to 1 before every full reload.
	 */
	private int currentPage;
	private final int PAGESIZE = 10;
	private ReferralAdapter adapter;
	private List<OrderBean> list;
	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_referral, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<OrderBean>();
	}

	@Override
	public void initView(View view) {
		lv_referral = (XListView) view.findViewById(R.id.lv_referral);
		lv_referral.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled here, so each load done here restarts at page 1.
		lv_referral.setPullLoadEnable(false);
		lv_referral.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// adapter is still null here; each successful fetch sets a fresh one.
		lv_referral.setAdapter(adapter);
		lv_referral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the NoOrderAdapter placeholder is showing, list is empty and taps are
				// ignored.
				if (list.size() != 0) {
					Intent intent = new Intent(getActivity(), BeingDetailsActivity.class);
					// Row positions are offset by one from list indices, so position 1 maps to
					// list.get(0).
					intent.putExtra("appId", list.get(position - 1).id);
					// type 1 is added only when the current dentist is not the transfer target;
					// otherwise the detail screen reads its -1 default.
					if (!App.d_userInfo.id.equals(list.get(position - 1).transferedDentistId)) {
						intent.putExtra("type", 1);
					}
					getActivity().startActivity(intent);
				}
			}
		});

		mBroadcastReceiver = new MyBroadcastReceiver();
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the screen, without a loading dialog because null is passed.
		currentPage = 1;
		dataRequest(null, NORMAL);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		currentPage = currentPage + 1;
		dataRequest(null, ONLOAD);
	}

	/**
	 * Tags that tell the callback whether to clear list and which XListView indicator to stop.
	 */
	private final int NORMAL = 0; // 直接加载
	private final int ONREFRESH = 1; // 刷新
	private final int ONLOAD = 2; // 加载更多

	public void dataRequest(Dialog dialog, final int tag) {
		// dialog may be null, which gives a silent load as in onResume and onRefresh.
		PrecontracRequest.d_selectTransferApps(dialog, App.d_userInfo.id, 4, currentPage, PAGESIZE, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				OrderResponse response = JsonHelper.jsonToObject(json, OrderResponse.class);
				// NORMAL and ONREFRESH replace the contents; ONLOAD keeps earlier pages and
				// appends.
				if (tag == ONREFRESH || tag == NORMAL) {
					list.clear();
				}
				list.addAll(response.apps1);
				list.addAll(response.apps2);
				if (list.size() == 0) {
					NoOrderAdapter orderAdapter = new NoOrderAdapter(getActivity());
					lv_referral.setAdapter(orderAdapter);
				} else {
					// A new adapter is built over the same list on each success.
					adapter = new ReferralAdapter(getActivity(), list);
					adapter.setTag(0);
					lv_referral.setAdapter(adapter);
				}

				if (tag == ONREFRESH) {
					lv_referral.setRefreshTime(DateUtils.currentDateByFormat("MM-dd HH:mm:ss"));
					lv_referral.stopRefresh();
				} else if (tag == ONLOAD) {
					lv_referral.stopLoadMore();
				}
			}

			@Override
			public void onError(String msg) {

				// The refresh and load-more indicators are stopped on failure too, so they don't
				// keep spinning.
				if (tag == ONREFRESH) {
					lv_referral.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					lv_referral.stopRefresh();
				} else if (tag == ONLOAD) {
					lv_referral.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("2".equals(intent.getStringExtra("type"))) { // 更新订单
				String status = intent.getStringExtra("status");
				// Only statuses 5 through 9 reload, with a visible LoadingDialog; any other status
				// is ignored.
				if ("5".equals(status) || "6".equals(status) || "7".equals(status) || "8".equals(status)
						|| "9".equals(status)) {
					currentPage = 1;
					dataRequest(new LoadingDialog(getActivity()), NORMAL);
				}
			}
		}
	}

}
