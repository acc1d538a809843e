/*
 * Lists the current dentist's invitations, requested with status 1, in pages of ten through a
 * pull-to-refresh list view that can also load more. Every load goes through dataRequest, and its
 * tag decides whether the stored list is cleared first and which list indicator is stopped
 * afterwards. currentPage is shared state: onResume, onRefresh and the broadcast receiver reset it
 * to 1, onLoadMore advances it, and a failed load-more steps it back. Tapping a row opens
 * D_FinishDetailsActivity for that invitation.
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
public class D_FinishInviteFragment extends BaseFragment implements XListView.IXListViewListener{

	private XListView lv_myInvite;// 邀请列表
	// Backing list handed to each new adapter; dataRequest replaces or extends it in place.
	private List<InviteBean> list;
	private int currentPage;// 当前页
	private final int PAGESIZE = 10;// 每页显示的条数
	private final int NORMAL = 0;// 普通加载
	private final int ONREFRESH = 1;// 下拉刷新
	private final int ONLOAD = 2;// 上拉加载

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.d_fragment_myinvite, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<InviteBean>();
	}

	@Override
	public void initView(View view) {

		lv_myInvite = (XListView) view.findViewById(R.id.lv_myInvite);
		lv_myInvite.setPullRefreshEnable(true);
		// Loading more stays off until a full page suggests more rows may exist.
		lv_myInvite.setPullLoadEnable(false);
		lv_myInvite.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

		lv_myInvite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						D_FinishDetailsActivity.class);
					// Positions are shifted by one, so list entry 0 is read for position 1.
					intent.putExtra("inviteId",list.get(position - 1).id);
				
				startActivity(intent);
			}
		});
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Registered on the hosting activity, so onDestroy must unregister it through the same
		// activity.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen restarts from the first page with a loading dialog, which
		// drops any pages loaded earlier.
		currentPage = 1;
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
	}

	// 监听
	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Only broadcasts whose "type" extra is "3" trigger a reload, and that reload runs
			// without a dialog.
			if("3".equals(type)){
				currentPage = 1;
				dataRequest(null, NORMAL);// 刷新页面
			}
		}
	}
	
	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request is sent. onError rolls it back so that the next load retries
		// the same page; for example, at page 2 a load sets 3, and a failure returns it to 2.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		MyInviteRequest.d_selectInviteByStatus(dialog, App.d_userInfo.id,1,
				currentPage, PAGESIZE, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						MyInviteResponse response = JsonHelper.jsonToObject(json,MyInviteResponse.class);
						// NORMAL and ONREFRESH replace the list with the new page, while ONLOAD
						// appends to it.
						if (tag == ONREFRESH || tag == NORMAL) {
							list.clear();
						}

						// Exactly 10 rows enables pull-to-load, and 7 or 0 rows disables it. A
						// total that is a multiple of ten leaves it on until a later empty page
						// turns it off.
						if (response.invites.size() == PAGESIZE) {
							lv_myInvite.setPullLoadEnable(true);
						} else {
							lv_myInvite.setPullLoadEnable(false);
						}
						list.addAll(response.invites);
						// A new adapter is set on every load, which resets scrolling, so the first
						// visible row is saved here and restored only for an appended page.
						int firstVisible = lv_myInvite.getFirstVisiblePosition();
						D_MyInviteAdapter adapter = new D_MyInviteAdapter(
								getActivity(), list);
						lv_myInvite.setAdapter(adapter);
						if (tag == ONLOAD) {
							lv_myInvite.setSelection(firstVisible);
						}

						if (tag == ONREFRESH) {
							lv_myInvite.setRefreshTime(DateUtils.currentDateByFormat(
									"yyyy-MM-dd HH:mm:ss"));
							lv_myInvite.stopRefresh();
						} else if (tag == ONLOAD) {
							lv_myInvite.stopLoadMore();
						}
					}

					@Override
					public void onError(String msg) {
						if (tag == ONREFRESH) {
							lv_myInvite.setRefreshTime(DateUtils.currentDateByFormat(
									"yyyy-MM-dd HH:mm:ss"));
							lv_myInvite.stopRefresh();
						} else if (tag == ONLOAD) {
							// Undoes the increment made in onLoadMore.
							currentPage--;
							lv_myInvite.stopLoadMore();
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private MyBroadcastReceiver mBroadcastReceiver;

}
