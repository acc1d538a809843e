/*
 * Shows a pageable, pull-to-refresh list of OrderBean records for the current user and opens a
 * detail screen when a row is tapped. Every load goes through dataRequest, which picks a request
 * and an adapter by App.identity (0 or 1), fills the shared list field and then hands control to
 * cheUpdata. currentPage is the shared paging cursor: onResume, onRefresh and the broadcast reset
 * it to 1, onLoadMore advances it, and a failed load-more steps it back. The receiver registered
 * in dealLogicAfterInitView is unregistered in onDestroy, so the two calls pair up over the
 * fragment's life.
 */
package com.brameria.kangyedentist.ui.precontrac.beingprecontrac;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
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
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.net.response.VersionResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.C_PrecontracAdapter;
import com.brameria.kangyedentist.ui.adapter.D_PrecontracAdapter;
import com.brameria.kangyedentist.ui.adapter.NoOrderAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.utils.UpdateManagerUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BeingFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView lv_precontac;
	/**
	 * Backing data for whichever adapter is set; the adapters are built on this same list, so
	 * clearing or appending it in dataRequest changes what they show.
	 */
	private List<OrderBean> list;
	private C_PrecontracAdapter c_adapter;
	private D_PrecontracAdapter d_adapter;
	/**
	 * One-based page index sent with each request; refresh, load-more and the broadcast all share
	 * it, so it is set before each dataRequest call.
	 */
	private int currentPage;
	/**
	 * Also the paging rule: a response with exactly this many items enables load-more, and fewer
	 * items disables it.
	 */
	private final int PAGESIZE = 10;
	/**
	 * Load modes passed as tag to dataRequest: NORMAL and ONREFRESH replace the list, ONLOAD
	 * appends to it; ONREFRESH and ONLOAD also end the matching XListView animation.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private MyBroadcastReceiver mBroadcastReceiver;
	private boolean firstStart;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_precontrac_item, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<>();
	}

	@Override
	public void initView(View view) {
		lv_precontac = (XListView) view.findViewById(R.id.lv_precontac_item);
		lv_precontac.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only after a full page arrives.
		lv_precontac.setPullLoadEnable(false);
		lv_precontac.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_precontac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before any data arrives, or on the empty-state row, are ignored.
				if (list == null || list.size() == 0)
					return;
				// The click position counts one row ahead of the data, so each lookup uses
				// position - 1. Identity 0 always opens D_BeingDetailsActivity; identity 1 chooses
				// by appType, 0 to one screen and 1 or 2 to the other, and any other appType opens
				// nothing.
				if (App.identity == 0) {
					Intent intent = new Intent(getActivity(), D_BeingDetailsActivity.class);
					intent.putExtra("appId", list.get(position - 1).id);
					getActivity().startActivity(intent);
				} else if (App.identity == 1) {
					if (list.get(position - 1).appType == 0) {
						Intent intent = new Intent(getActivity(), C_BeingDetailsActivity_0.class);
						intent.putExtra("appId", list.get(position - 1).id);
						getActivity().startActivity(intent);
					} else if (list.get(position - 1).appType == 1 || list.get(position - 1).appType == 2) {
						Intent intent = new Intent(getActivity(), C_BeingDetailsActivity_1.class);
						intent.putExtra("appId", list.get(position - 1).id);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Registered on the hosting activity, so onDestroy must unregister it from that same
		// activity.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	// 接收本地通知的广播
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only type "1" triggers a silent reload of page 1 with no loading dialog; any other
			// type is ignored.
			String type = intent.getStringExtra("type");
			if ("1".equals(type)) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from a detail screen reloads page 1 with a loading
		// dialog.
		currentPage = 1;
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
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
		// Advanced before the request; onError steps it back so the next pull asks for the same
		// page again.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	/**
	 * dialog may be null for a silent load; tag is final because both callbacks read it. The two
	 * identity branches do the same work and differ only in the request, the user id and the
	 * adapter class.
	 */
	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			PrecontracRequest.d_selectAppsByConditionDentist(dialog, App.d_userInfo.id, 0, currentPage, PAGESIZE,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							OrderResponse response = JsonHelper.jsonToObject(json, OrderResponse.class);
							// NORMAL and ONREFRESH start over from page 1, so earlier rows are
							// dropped; ONLOAD keeps them and appends.
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							// Example: 10 items returned means another page may exist and
							// load-more is enabled; 7 items means this was the last page.
							if (response.apps.size() == PAGESIZE) {
								lv_precontac.setPullLoadEnable(true);
							} else {
								lv_precontac.setPullLoadEnable(false);
							}
							list.addAll(response.apps);
							String dialog = null;
							String strData = null;
							// Walks the whole list, not just the new page, so date flags stay
							// consistent across pages. A bean gets isShowDate when its day, minus
							// the first five characters, differs from the previous key; dialog
							// carries that key, and strData is not reset for an empty day, so such
							// a row inherits the prior key.
							for (int i = 0; i < list.size(); i++) {
								OrderBean bean = list.get(i);

								if (!TextUtils.isEmpty(bean.arrangment.day)) {
									strData = bean.arrangment.day.substring(5);
									if (dialog == null || !strData.equals(dialog)) {
										bean.isShowDate = true;
									}
								}
								// The first two characters of startTime are read as the hour:
								// "09:30" gives 9 and 上午, "14:00" gives 14 and 下午; an empty
								// startTime defaults to 上午.
								if (!TextUtils.isEmpty(bean.arrangment.startTime)) {
									String time = bean.arrangment.startTime.substring(0, 2);
									if (Integer.valueOf(time) >= 0 && Integer.valueOf(time) < 12) {
										bean.subsection = "上午";
									} else {
										bean.subsection = "下午";
									}
								} else {
									bean.subsection = "上午";
								}
								dialog = strData;
							}

							// An empty result swaps in NoOrderAdapter; ONLOAD reuses the adapter
							// built by an earlier NORMAL or ONREFRESH load, and the other modes
							// build a fresh one over list.
							if (list.size() == 0) {
								NoOrderAdapter noAdapter = new NoOrderAdapter(getActivity());
								lv_precontac.setAdapter(noAdapter);
							} else if (tag == ONLOAD) {
								d_adapter.notifyDataSetChanged();
							} else {
								d_adapter = new D_PrecontracAdapter(getActivity(), list);
								d_adapter.setTag(0);
								lv_precontac.setAdapter(d_adapter);
							}
							// Ends the widget's animation for the mode that started it; NORMAL
							// loads have nothing to stop.
							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_precontac.stopLoadMore();
							}
							// Both success and error paths end here, so each finished load gives
							// the version check a chance to run.
							cheUpdata();
						}

						@Override
						public void onError(String msg) {
							// On failure the list and adapter are left unchanged; only the pull
							// state is closed.
							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_precontac.stopLoadMore();
							}
							cheUpdata();
						}
					});

		} else if (App.identity == 1) {
			// Same flow as the identity 0 branch, using c_userInfo and C_PrecontracAdapter.
			PrecontracRequest.c_selectAppsByCondition(dialog, App.c_userInfo.id, 0, currentPage, PAGESIZE,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							OrderResponse response = JsonHelper.jsonToObject(json, OrderResponse.class);
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							if (response.apps.size() == PAGESIZE) {
								lv_precontac.setPullLoadEnable(true);
							} else {
								lv_precontac.setPullLoadEnable(false);
							}
							list.addAll(response.apps);
							String dialog = null;
							String strData = null;
							for (int i = 0; i < list.size(); i++) {
								OrderBean bean = list.get(i);
								if (!TextUtils.isEmpty(bean.arrangment.day)) {
									strData = bean.arrangment.day.substring(5);
									if (dialog == null || !strData.equals(dialog)) {
										bean.isShowDate = true;
									}
								}
								if (!TextUtils.isEmpty(bean.arrangment.startTime)) {
									String time = bean.arrangment.startTime.substring(0, 2);
									if (Integer.valueOf(time) >= 0 && Integer.valueOf(time) < 12) {
										bean.subsection = "上午";
									} else {
										bean.subsection = "下午";
									}
								} else {
									bean.subsection = "上午";
								}
								dialog = strData;
							}

							if (list.size() == 0) {
								NoOrderAdapter noAdapter = new NoOrderAdapter(getActivity());
								lv_precontac.setAdapter(noAdapter);
							} else if (tag == ONLOAD) {
								c_adapter.notifyDataSetChanged();
							} else {
								c_adapter = new C_PrecontracAdapter(getActivity(), list);
								c_adapter.setTag(0);
								lv_precontac.setAdapter(c_adapter);
							}
							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_precontac.stopLoadMore();
							}
							cheUpdata();
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_precontac.stopLoadMore();
							}
							cheUpdata();
						}
					});

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in dealLogicAfterInitView.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/***
	 * 检测更新
	 */
	public void cheUpdata() {
		// Runs only while App.firstStart is true. onSuccess clears it, so once a version check
		// succeeds no later load repeats it; with no onError override here, a failed check leaves
		// it true and the next load tries again.
		if (App.firstStart) {
			CommonRequest.selectVersion(null, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					App.firstStart = false;
					VersionResponse response = JsonHelper.jsonToObject(json, VersionResponse.class);
					// A null version does nothing; any difference from getVersionName(), not only
					// a higher version, hands the server's url, version and update_type to
					// UpdateManagerUtils.
					if (response.version != null)
						if (!response.version.version.equals(getVersionName())) {
							// 有更新 下载
							UpdateManagerUtils util = new UpdateManagerUtils(getActivity(), response.version.url,
									response.version.version, response.version.update_type);
							util.checkUpdate();

						}
				}
			});
		}
	}

}
