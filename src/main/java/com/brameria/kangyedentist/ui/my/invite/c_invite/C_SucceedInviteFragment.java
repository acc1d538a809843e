/*
 * Shows a clinic user's invites as a list that loads ten rows per page, fetched for
 * `App.c_userInfo.id` with status value 1. The first page loads with a loading dialog once the
 * views are built. A pull-down or a broadcast of type "3" reloads from page one, and a pull-up
 * fetches the next page. Every request goes through `dataRequest`, whose callbacks share
 * `currentPage` and `list` with these triggers; its tag decides whether the list is replaced or
 * appended to and which pull indicator stops. Tapping a row opens the invite's details.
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

@SuppressLint("NewApi")
public class C_SucceedInviteFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private XListView lv_clinicDoctor;

	private C_MyInviteAdapter adapter;
	/**
	 * Backing list handed to the adapter. It is only cleared and appended to, never replaced, so
	 * `notifyDataSetChanged` is enough to show new rows.
	 */
	private List<InviteBean> list;
	/**
	 * Also serves as the test for whether another page may exist.
	 */
	private final int PAGESIZE = 10;
	/**
	 * Tags for `dataRequest`: `NORMAL` for the first load or a broadcast reload, `ONREFRESH` for
	 * pull-down, `ONLOAD` for pull-up.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	/**
	 * One-based page sent to the server. Full reloads reset it to 1, pull-up raises it before the
	 * request, and a failed pull-up lowers it again.
	 */
	private int currentPage;

	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.c_fragment_myinvite, container,
				false);

		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Built before `initView`, so the list exists before any click or callback reads it.
		list = new ArrayList<InviteBean>();

	}

	@Override
	public void initView(View view) {
		lv_clinicDoctor = (XListView) view.findViewById(R.id.lv_clinicDoctor);
		lv_clinicDoctor.setPullRefreshEnable(true);
		// Pull-up stays off until a full page has arrived.
		lv_clinicDoctor.setPullLoadEnable(false);
		lv_clinicDoctor.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		currentPage = 1;
		// `currentPage` must be set before this call because `dataRequest` reads it.
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
		lv_clinicDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position is offset by the list header
				Intent intent = new Intent(getActivity(),
						C_SucceedDetailsActivity.class);
				intent.putExtra("inviteId", list.get(position - 1).inviteId);

				getActivity().startActivity(intent);
			}
		});

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Registered on the host activity, so `onDestroy` must unregister it.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	public void onClickEvent(View v) {
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads page one without a dialog; broadcasts with any other type are ignored.
			if ("3".equals(intent.getStringExtra("type"))) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}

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
		// Advanced before the request; `onError` undoes this.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		MyInviteRequest.c_selectInviteByClinicStatus(dialog, App.c_userInfo.id,
				1, currentPage, PAGESIZE, new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						MyInviteResponse response = JsonHelper.jsonToObject(
								result, MyInviteResponse.class);
						// `NORMAL` and `ONREFRESH` replace the rows, `ONLOAD` appends them.
						if (tag == ONREFRESH || tag == NORMAL) {
							list.clear();
						}

						// A full page of 10 leaves pull-up on; a short page such as 7 means the
						// last page and turns it off. With exactly 20 rows, one more pull returns
						// 0 rows and then turns it off.
						if (response.invites.size() == PAGESIZE) {
							lv_clinicDoctor.setPullLoadEnable(true);
						} else {
							lv_clinicDoctor.setPullLoadEnable(false);
						}

						list.addAll(response.invites);

						// The adapter is created once and reused, since it wraps the same list.
						if (adapter == null) {
							adapter = new C_MyInviteAdapter(getActivity(), list);
							lv_clinicDoctor.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

						// Only the gesture that started the request has an indicator to stop;
						// `NORMAL` has none.
						if (tag == ONREFRESH) {
							lv_clinicDoctor.setRefreshTime(DateUtils
									.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
							lv_clinicDoctor.stopRefresh();
						} else if (tag == ONLOAD) {
							lv_clinicDoctor.stopLoadMore();
						}
					}

					@Override
					public void onError(String result) {
						if (tag == ONREFRESH) {
							lv_clinicDoctor.setRefreshTime(DateUtils
									.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
							lv_clinicDoctor.stopRefresh();
						} else if (tag == ONLOAD) {
							// Puts the page back so the next pull-up asks for the same page.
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

}
