/*
 * Shows a paged, pull-to-refresh list of orders fetched with status argument 2, using the d_
 * request and adapter when App.identity is 0 and the c_ ones when it is 1. Every load goes through
 * dataRequest, which pages by currentPage and PAGESIZE, clears or appends into the shared list,
 * marks which rows start a new day and which half of the day they fall in, then rebinds or
 * notifies the adapter. Loads are triggered by onResume, pull-to-refresh, load-more, a successful
 * delete and a broadcast whose type extra is "1". dataRequest uses the list view and adapter built
 * in initView and dealLogicAfterInitView, so it relies on those having run first.
 */
package com.brameria.kangyedentist.ui.precontrac.historyprecontrac;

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
import com.brameria.kangyedentist.ui.adapter.C_HistoryPrecontracAdapter;
import com.brameria.kangyedentist.ui.adapter.D_HistoryPrecontracAdapter;
import com.brameria.kangyedentist.ui.adapter.NoOrderAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HistoryFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView lv_precontac;

	private D_HistoryPrecontracAdapter d_adapter;
	private C_HistoryPrecontracAdapter c_adapter;

	private MyBroadcastReceiver mBroadcastReceiver;

	/**
	 * 1-based page index sent with each request; reset to 1 for full reloads, increased by
	 * onLoadMore and rolled back when that load fails.
	 */
	private int currentPage;
	/**
	 * Page size; a response holding exactly this many rows is taken to mean more rows may follow.
	 */
	private final int PAGESIZE = 10;

	/**
	 * Single backing list shared with whichever adapter is bound; dataRequest changes it in place
	 * so the adapter sees the change.
	 */
	private List<OrderBean> list;

	/**
	 * Load modes passed to dataRequest as tag: NORMAL and ONREFRESH replace the list, ONLOAD
	 * appends, and only ONREFRESH and ONLOAD stop the XListView refresh or load-more animation.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 0x01;
	private final int ONLOAD = 0x02;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_precontrac_item,
				container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<OrderBean>();
	}

	@Override
	public void initView(View view) {
		lv_precontac = (XListView) view.findViewById(R.id.lv_precontac_item);
		lv_precontac.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives.
		lv_precontac.setPullLoadEnable(false);
		lv_precontac.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// An identity other than 0 or 1 leaves both adapters null, sets no delete listener and
		// makes dataRequest send nothing.
		if (App.identity == 0) {
			d_adapter = new D_HistoryPrecontracAdapter(getActivity(), list);
			d_adapter.setTag(2);
			lv_precontac.setAdapter(d_adapter);
		} else if (App.identity == 1) {
			c_adapter = new C_HistoryPrecontracAdapter(getActivity(), list);
			c_adapter.setTag(2);
			lv_precontac.setAdapter(c_adapter);
		}

		if (App.identity == 0) {
			d_adapter.setDeleteListener(new D_HistoryPrecontracAdapter.D_OnDeleteListener() {

				@Override
				public void getPosition(final int position) {
					// Deletion is confirmed by a dialog first; the row id is read from list at the
					// clicked position only when the user commits.
					new ContentDialog(getActivity(), "是否删除此预约。",
							new ContentCallBack() {

								@Override
								public void onCommit() {
									PrecontracRequest.d_deleteApps(null,
											App.d_userInfo.id, list
													.get(position).id,
											new ErrorCallBack() {

												@Override
												public void onSuccess(
														String json) {
													ToastUtils("删除成功");
													// After a delete the whole list is reloaded from
													// page 1 with a loading dialog, so positions and day
													// headers are rebuilt.
													currentPage = 1;
													dataRequest(
															new LoadingDialog(
																	getActivity()),
															ONREFRESH);
												}
											});
								}
							}).show();
				}
			});
		} else if (App.identity == 1) {
			c_adapter.setDeleteListener(new C_HistoryPrecontracAdapter.C_OnDeleteListener() {

				@Override
				public void getPosition(final int position) {
					new ContentDialog(getActivity(), "是否删除此预约",
							new ContentCallBack() {

								@Override
								public void onCommit() {
									PrecontracRequest.c_deleteApps(null,
											App.c_userInfo.id, list
													.get(position).id,
											new ErrorCallBack() {

												@Override
												public void onSuccess(
														String json) {
													ToastUtils("删除成功");
													currentPage = 1;
													dataRequest(
															new LoadingDialog(
																	getActivity()),
															ONREFRESH);
												}
											});
								}
							}).show();
				}
			});
		}

		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from the first page, replacing whatever was shown.
		currentPage = 1;
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; onError undoes it if the load fails, so a retry asks for
		// the same page.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	/**
	 * dialog may be null for silent loads such as pull gestures and broadcasts; tag selects
	 * replace versus append and which list animation to stop.
	 */
	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			PrecontracRequest.d_selectAppsByConditionDentist(dialog,
					App.d_userInfo.id, 2, currentPage, PAGESIZE,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							OrderResponse response = JsonHelper.jsonToObject(
									json, OrderResponse.class);
							// The list is cleared only after a successful response, so a failed
							// refresh keeps the old rows on screen.
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							// Example: 10 rows returned enables load-more; 7 rows means the last
							// page and disables it.
							if (response.apps.size() == PAGESIZE) {
								lv_precontac.setPullLoadEnable(true);
							} else {
								lv_precontac.setPullLoadEnable(false);
							}
							list.addAll(response.apps);

							String tempTime = null;
							String newTime = null;
							// Walks the whole list, not only the new page, so a day that continues
							// across a page boundary gets its header once. newTime is the day key:
							// characters 5 to 9 of treatment_time for appType 3, otherwise
							// arrangment.day from index 5 on.
							for (int i = 0; i < list.size(); i++) {
								OrderBean b = list.get(i);
								if (b.appType == 3) {
									newTime = b.treatment_time.substring(5, 10);
								} else {
									if (!TextUtils.isEmpty(b.arrangment.day)) {
										newTime = b.arrangment.day.substring(5);
									}
									if (!TextUtils
											.isEmpty(b.arrangment.startTime)) {
										String time = b.arrangment.startTime
												.substring(0, 2);
										// The two leading hour digits decide the half-day:
										// startTime "09:30" gives 9 and 上午 (morning), "14:00"
										// gives 14 and 下午 (afternoon); an empty startTime falls
										// back to morning.
										if (Integer.valueOf(time) >= 0
												&& Integer.valueOf(time) < 12) {
											b.subsection = "上午";
										} else {
											b.subsection = "下午";
										}
									} else {
										b.subsection = "上午";
									}
								}
								// A row shows the date header when it is the first row or its day
								// key differs from the previous row's.
								if (tempTime == null || !newTime.equals(tempTime)) {
									b.isShowDate = true;
								}
								tempTime = newTime;
							}
							// An empty result swaps in NoOrderAdapter; a later non-empty full load
							// puts d_adapter back, while an append only needs notifyDataSetChanged
							// because d_adapter is already bound.
							if (list.size() == 0) {
								NoOrderAdapter noOrderAdapter = new NoOrderAdapter(
										getActivity());
								lv_precontac.setAdapter(noOrderAdapter);
							} else if (tag == ONLOAD) {
								d_adapter.notifyDataSetChanged();
							} else {
								lv_precontac.setAdapter(d_adapter);
							}

							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_precontac.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								// Roll back the page advanced by onLoadMore.
								currentPage--;
								lv_precontac.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// Same flow as the identity 0 branch with the c_ request and adapter; here the
			// half-day is set only when arrangment.day is non-empty.
			PrecontracRequest.c_selectAppsByCondition(dialog,
					App.c_userInfo.id, 2, currentPage, PAGESIZE,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							OrderResponse response = JsonHelper.jsonToObject(
									json, OrderResponse.class);
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							if (response.apps.size() == PAGESIZE) {
								lv_precontac.setPullLoadEnable(true);
							} else {
								lv_precontac.setPullLoadEnable(false);
							}
							list.addAll(response.apps);

							String tempTime = null;
							String newTime = null;
							for (int i = 0; i < list.size(); i++) {
								OrderBean b = list.get(i);
								if (b.appType == 3) {
									newTime = b.treatment_time.substring(5, 10);
								} else {
									if (!TextUtils.isEmpty(b.arrangment.day)) {
										newTime = b.arrangment.day.substring(5);
										if (!TextUtils
												.isEmpty(b.arrangment.startTime)) {
											String time = b.arrangment.startTime
													.substring(0, 2);
											if (Integer.valueOf(time) >= 0
													&& Integer.valueOf(time) < 12) {
												b.subsection = "上午";
											} else {
												b.subsection = "下午";
											}
										} else {
											b.subsection = "上午";
										}
									}
								}
								if (tempTime == null || !newTime.equals(tempTime)) {
									b.isShowDate = true;
								}
								tempTime = newTime;
							}
							if (list.size() == 0) {
								NoOrderAdapter noOrderAdapter = new NoOrderAdapter(
										getActivity());
								lv_precontac.setAdapter(noOrderAdapter);
							} else if (tag == ONLOAD) {
								c_adapter.notifyDataSetChanged();
							} else {
								lv_precontac.setAdapter(c_adapter);
							}

							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_precontac.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_precontac.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_precontac.stopLoadMore();
							}
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Reloads page 1 quietly, with no dialog and in NORMAL mode, when the type extra is "1"; other
	 * types are ignored.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if ("1".equals(type)) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}
	}
}
