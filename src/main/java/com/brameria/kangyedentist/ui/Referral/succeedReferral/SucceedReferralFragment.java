/*
 * Lists the current dentist's referral orders in a pull-to-refresh XListView and opens
 * SucceedDetailsActivity for a tapped row. Every load goes through dataRequest, which fetches page
 * currentPage of PAGESIZE rows and either replaces or extends the shared list, depending on its
 * tag. onResume, a pull refresh and a matching broadcast all reset to page 1 and replace the list.
 * The broadcast receiver is registered once the views are set up and unregistered in onDestroy.
 */
package com.brameria.kangyedentist.ui.Referral.succeedReferral;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

@SuppressLint("NewApi")
public class SucceedReferralFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * 1-based page number sent with each request. It is reset to 1 before any replacing load and
	 * incremented before an appending one.
	 */
	private int currentPage;
	private final int PAGESIZE = 10;
	/**
	 * Tags that tell dataRequest whether to clear the list and which XListView indicator to stop
	 * afterwards.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	/**
	 * Backing rows for the adapter. Item clicks index into it, so it must match what the list view
	 * shows.
	 */
	private List<OrderBean> list;
	private ReferralAdapter adapter;
	private XListView lv_referral;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View contentView = inflater.inflate(R.layout.k_fragment_referral, container, false);
		return contentView;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<OrderBean>();
	}

	@Override
	public void initView(View contentView) {
		lv_referral = (XListView) contentView.findViewById(R.id.lv_referral);
		lv_referral.setPullRefreshEnable(true);
		lv_referral.setPullLoadEnable(false);
		lv_referral.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_referral.setAdapter(adapter);
		lv_referral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one for the list's header row, so position 1 is list
				// index 0. The size check skips taps while the empty-state adapter is showing.
				if (list.size() != 0) {
					Intent intent = new Intent(getActivity(), SucceedDetailsActivity.class);
					intent.putExtra("appId", list.get(position - 1).id);
					// Type 1 is added only when the referral's target dentist is someone else;
					// otherwise the details screen gets its default of -1.
					if (!App.d_userInfo.id.equals(list.get(position - 1).transferedDentistId)) {
						intent.putExtra("type", 1);
					}
					getActivity().startActivity(intent);
				}
			}
		});

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Registered against the host activity and unregistered in onDestroy. The action string
		// must match the sender's.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up status changes made on the details screen, which
		// finishes after accepting or refusing.
		currentPage = 1;
		dataRequest(null, NORMAL);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		// Asks for the current dentist's transferred appointments with the fixed value 5 and the
		// current page. The dialog argument is null for silent loads and a LoadingDialog for
		// broadcast-triggered ones.
		PrecontracRequest.d_selectTransferApps(dialog, App.d_userInfo.id, 5, currentPage, PAGESIZE, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				OrderResponse response = JsonHelper.jsonToObject(json, OrderResponse.class);
				// Rows from apps2 are flagged to show their date before merging; apps1 rows keep
				// their own flag.
				for (int i = 0; i < response.apps2.size(); i++) {
					response.apps2.get(i).isShowDate = true;
				}
				if (tag == ONREFRESH || tag == NORMAL) {
					list.clear();
				}
				// Within each page, apps1 rows always come before apps2 rows.
				list.addAll(response.apps1);
				list.addAll(response.apps2);
				// A fresh adapter with tag 1 is built on every success; an empty result swaps in
				// the no-orders adapter instead.
				if (list.size() == 0) {
					NoOrderAdapter adapter = new NoOrderAdapter(getActivity());
					lv_referral.setAdapter(adapter);
				} else {
					adapter = new ReferralAdapter(getActivity(), list);
					adapter.setTag(1);
					lv_referral.setAdapter(adapter);
				}
				// Only a refresh stamps the refresh time, and each tag stops just the indicator it
				// started.
				if (tag == ONREFRESH) {
					lv_referral.setRefreshTime(DateUtils.currentDateByFormat("MM-dd HH:mm:ss"));
					lv_referral.stopRefresh();
				} else if (tag == ONLOAD) {
					lv_referral.stopLoadMore();
				}
			}

			@Override
			public void onError(String msg) {
				if (tag == ONREFRESH) {
					lv_referral.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					lv_referral.stopRefresh();
				} else if (tag == ONLOAD) {
					lv_referral.stopLoadMore();
				}
			}
		});
	}

	// ****************************广播******************************
	private MyBroadcastReceiver mBroadcastReceiver;

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Only type "2" with status "8" triggers a reload of page 1 behind a loading dialog;
			// other broadcasts are ignored.
			if ("2".equals(type)) {
				String status = intent.getStringExtra("status");
				if ("8".equals(status)) {// 刷新数据
					currentPage = 1;
					dataRequest(new LoadingDialog(getActivity()), NORMAL);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);// 销毁广播接收者
	}
}
