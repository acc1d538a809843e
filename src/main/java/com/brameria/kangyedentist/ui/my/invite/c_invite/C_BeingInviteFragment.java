/*
 * Lists the clinic's pending invitations (status 0) ten at a time in a pull-to-refresh list. Page
 * 1 is reloaded on first show, on pull down and on a matching broadcast, and the next page is
 * appended on pull up. dataRequest is the single path for all of these, and its tag decides
 * whether the shared list is cleared or extended and which list indicator to stop. currentPage is
 * shared state: callers set or advance it before calling dataRequest, and a failed load-more rolls
 * it back. Tapping a row opens the details screen with that invite's id.
 */
package com.brameria.kangyedentist.ui.my.invite.c_invite;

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
import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyInviteRequest;
import com.brameria.kangyedentist.net.response.MyInviteResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.C_MyInviteAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待接受邀请
 */
@SuppressLint("NewApi")
public class C_BeingInviteFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView lv_clinicDoctor;
	/**
	 * Backs the adapter: it is cleared on page-1 loads, appended to on load-more, and indexed by
	 * the item click handler.
	 */
	private List<InviteBean> list;
	private C_MyInviteAdapter adapter;
	/**
	 * One-based page number sent with each request.
	 */
	private int currentPage;
	/**
	 * Also the threshold for enabling load-more, since only a full page suggests that another may
	 * follow.
	 */
	private final int PAGESIZE = 10;
	private final int NORMAL = 0;// 正常状态
	private final int ONREFRESH = 1;// 下拉刷新
	private final int ONLOAD = 2;// 加载更多
	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.c_fragment_myinvite, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<InviteBean>();
	}

	@Override
	public void initView(View view) {
		lv_clinicDoctor = (XListView) view.findViewById(R.id.lv_clinicDoctor);
		lv_clinicDoctor.setPullRefreshEnable(true);
		// Load-more starts disabled and is only turned on after a full first page arrives.
		lv_clinicDoctor.setPullLoadEnable(false);
		lv_clinicDoctor.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		currentPage = 1;
		// The first load shows a loading dialog, while refresh and load-more pass null because the
		// list shows its own indicator.
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
		lv_clinicDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), C_BeingDetailsActivity.class);
				// The position is shifted by one before indexing, so clicked position 1 reads list
				// index 0.
				intent.putExtra("inviteId", list.get(position - 1).inviteId);
				getActivity().startActivity(intent);

			}
		});

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Registered here and unregistered in onDestroy; the two must stay paired, because
		// unregistering a receiver that was never registered throws.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onPause() {
		super.onPause();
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

	/**
	 * tag is NORMAL, ONREFRESH or ONLOAD, and currentPage must already hold the page to fetch.
	 */
	public void dataRequest(Dialog dialog, final int tag) {
		MyInviteRequest.c_selectInviteByClinicStatus(dialog, App.c_userInfo.id, 0, currentPage, PAGESIZE, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				MyInviteResponse response = JsonHelper.jsonToObject(json, MyInviteResponse.class);
				// NORMAL and ONREFRESH both fetch page 1, so the old rows are dropped before the
				// new ones are added.
				if (tag == ONREFRESH || tag == NORMAL) {
					list.clear();
				}
				// For example, 10 rows back enables pulling for page 2, and 7 rows disables it. If
				// the total is exactly 10, the page-2 load returns 0 rows and turns load-more off
				// at that point.
				if (response.invites.size() == PAGESIZE) {
					lv_clinicDoctor.setPullLoadEnable(true);
				} else {
					lv_clinicDoctor.setPullLoadEnable(false);
				}
				list.addAll(response.invites);
				// Read before the adapter is replaced, because setting a new adapter moves the
				// list back to the top; for ONLOAD this position is restored so the user stays in
				// place.
				int firstVisible = lv_clinicDoctor.getFirstVisiblePosition();
				adapter = new C_MyInviteAdapter(getActivity(), list);
				lv_clinicDoctor.setAdapter(adapter);
				if (tag == ONLOAD) {
					lv_clinicDoctor.setSelection(firstVisible);
				}
				if (tag == ONREFRESH) {
					lv_clinicDoctor.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					lv_clinicDoctor.stopRefresh();
				} else if (tag == ONLOAD) {
					lv_clinicDoctor.stopLoadMore();
				}
			}

			@Override
			public void onError(String msg) {
				if (tag == ONREFRESH) {
					lv_clinicDoctor.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					lv_clinicDoctor.stopRefresh();
				} else if (tag == ONLOAD) {
					// Undoes the increment made in onLoadMore so the next pull asks for the same
					// page: if page 2 fails, currentPage goes back to 1 and the next pull requests
					// 2 again.
					currentPage--;
					lv_clinicDoctor.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 广播接收
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a "type" extra equal to "3" triggers a page-1 reload; other broadcasts on this
			// action are ignored.
			if ("3".equals(intent.getStringExtra("type"))) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}
	}

}
