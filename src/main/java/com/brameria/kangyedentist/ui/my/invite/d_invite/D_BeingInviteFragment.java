/*
 * Shows a dentist's invites as a paged list, ten rows per page, fetched for `App.d_userInfo.id`
 * with status value 0. Each `onResume` reloads page one with a loading dialog, so the list is
 * fetched again when the fragment first appears and each time it is shown again. Pull-down and a
 * broadcast of type "3" also reload from page one, and pull-up appends the next page.
 * `dataRequest` and its callbacks share `currentPage` and `list`, and every successful response
 * builds a fresh adapter. Tapping a row opens the pending-invite details for a result.
 */
package com.brameria.kangyedentist.ui.my.invite.d_invite;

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
import com.brameria.kangyedentist.ui.adapter.D_MyInviteAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "NewApi" })
public class D_BeingInviteFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private XListView lv_myInvite;

	// Cleared on full reloads and appended to on pull-up; each new adapter wraps this same list.
	private List<InviteBean> list;
	private final int PAGESIZE = 10;
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	// One-based page number. It is reset to 1 for reloads, raised before a pull-up and lowered
	// again if that pull-up fails.
	private int currentPage;

	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.d_fragment_myinvite, container,
				false);

		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Created before `initView`, so clicks and callbacks never meet a null list.
		list = new ArrayList<InviteBean>();
	}

	@Override
	public void initView(View view) {
		lv_myInvite = (XListView) view.findViewById(R.id.lv_myInvite);
		lv_myInvite.setPullRefreshEnable(true);
		// Pull-up stays off until a response returns a full page.
		lv_myInvite.setPullLoadEnable(false);
		lv_myInvite.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_myInvite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by the list header
				Intent intent = new Intent(getActivity(),
						D_PendingDetailsActivity.class);
				// Passes the bean's `id` field as the invite id, together with the current
				// dentist's id.
				intent.putExtra("inviteId", list.get(position - 1).id);
				intent.putExtra("dentistId", App.d_userInfo.id);
				// Started through the host activity, so the result with request code 10000 reaches
				// that activity's `onActivityResult`.
				getActivity().startActivityForResult(intent, 10000);

			}
		});
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Registered on the activity and released in `onDestroy`.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// `currentPage` is reset before the call because `dataRequest` sends it.
		currentPage = 1;
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
	}

	@Override
	public void onClickEvent(View v) {
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other type value leaves the list untouched.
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
		// Raised before the request so the callback's failure path can roll it back.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		MyInviteRequest.d_selectInviteByStatus(dialog, App.d_userInfo.id, 0,
				currentPage, PAGESIZE, new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						MyInviteResponse response = JsonHelper.jsonToObject(
								result, MyInviteResponse.class);
						// Only `ONLOAD` keeps the earlier rows.
						if (tag == ONREFRESH || tag == NORMAL) {
							list.clear();
						}

						// Exactly 10 rows means more may follow. Fewer, say 4, marks the last page
						// and turns pull-up off.
						if (response.invites.size() == PAGESIZE) {
							lv_myInvite.setPullLoadEnable(true);
						} else {
							lv_myInvite.setPullLoadEnable(false);
						}

						list.addAll(response.invites);

						// Read before `setAdapter`, which resets the scroll to the top. For
						// pull-up, `setSelection` returns there: if row 12 was first visible, the
						// view jumps to 0 and then back to 12, with the new rows below.
						int firstVisible = lv_myInvite.getFirstVisiblePosition();
						D_MyInviteAdapter adapter = new D_MyInviteAdapter(
								getActivity(), list);
						lv_myInvite.setAdapter(adapter);
						if (tag == ONLOAD) {
							lv_myInvite.setSelection(firstVisible);
						}
						if (tag == ONREFRESH) {
							lv_myInvite.setRefreshTime(DateUtils
									.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
							lv_myInvite.stopRefresh();
						} else if (tag == ONLOAD) {
							lv_myInvite.stopLoadMore();
						}
					}

					@Override
					public void onError(String result) {
						// On failure the rows already shown stay. The pull indicators are
						// stopped, so they do not keep spinning, and a failed page is asked again.
						if (tag == ONREFRESH) {
							lv_myInvite.setRefreshTime(DateUtils
									.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
							lv_myInvite.stopRefresh();
						} else if (tag == ONLOAD) {
							currentPage--;
							lv_myInvite.stopLoadMore();
						}
					}
				});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in `dealLogicAfterInitView`.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
}
