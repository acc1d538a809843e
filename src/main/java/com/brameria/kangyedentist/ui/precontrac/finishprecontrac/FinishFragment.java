/*
 * Loads and shows a paged list of appointment orders in a pull-to-refresh XListView, using dentist
 * or patient requests and adapters depending on App.identity. onResume, pull-to-refresh, load-more
 * and a broadcast all go through dataRequest, passing a tag. The tag decides whether the shared
 * list is replaced or appended to, whether the adapter is rebuilt or only notified, and which
 * XListView stop call ends the gesture. currentPage is shared state that these entry points reset
 * or step before each request. The receiver is registered in dealLogicAfterInitView and
 * unregistered in onDestroy.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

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
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.C_PrecontracAdapter;
import com.brameria.kangyedentist.ui.adapter.D_PrecontracAdapter;
import com.brameria.kangyedentist.ui.adapter.NoOrderAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FinishFragment extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Page size sent with every request. A response holding exactly this many items is taken to
	 * mean more pages may exist, which turns load-more on.
	 */
	private final int PAGESIZE = 10;

	/**
	 * One-based page number sent to the server. onResume, onRefresh and the broadcast reset it to
	 * 1, onLoadMore steps it up, and a failed load steps it back.
	 */
	private int currentPage;

	/**
	 * Request tags read by the callbacks: NORMAL and ONREFRESH replace the list, and ONLOAD
	 * appends the next page to it.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private XListView lv_precontac;
	private C_PrecontracAdapter c_adapter;
	/**
	 * The same list object backs whichever adapter is set and is read by the item click listener.
	 * It is created in dealLogicBeforeInitView, so it exists before any request runs.
	 */
	private List<OrderBean> list;
	private MyBroadcastReceiver mBroadcastReceiver;
	/**
	 * Built only by a dentist success that is not ONLOAD. An ONLOAD success calls
	 * notifyDataSetChanged on it, relying on an earlier success having created it.
	 */
	private D_PrecontracAdapter d_adapter;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_precontrac_item,
				container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list=new ArrayList<OrderBean>();

	}

	@Override
	public void initView(View view) {
		lv_precontac = (XListView) view.findViewById(R.id.lv_precontac_item);
		lv_precontac.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page.
		lv_precontac.setPullLoadEnable(false);
		lv_precontac.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_precontac.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read at position - 1, so clicked position 1 maps to list element 0.
				if (list != null && list.size() != 0) {
					if (App.identity == 0) {// 牙医
						Intent intent = new Intent(getActivity(),
								D_FinishDetailsActivity_0.class);
						intent.putExtra("appId", list.get(position - 1).id);
						getActivity().startActivity(intent);
					} else if (App.identity == 1) {// 患者

						// appType picks the detail screen: 0 opens _0, 1 or 2 opens _1, and 3
						// opens _3. Any other value opens nothing. For types 1 to 3, appStatus 8
						// also adds isTransfer = 1.
						if (list.get(position - 1).appType == 0) {
							Intent intent = new Intent(getActivity(),
									C_FinishDetailsActivity_0.class);
							intent.putExtra("appId", list.get(position - 1).id);
							getActivity().startActivity(intent);
						} else if (list.get(position - 1).appType == 1
								|| list.get(position - 1).appType == 2) {
							Intent intent = new Intent(getActivity(),
									C_FinishDetailsActivity_1.class);
							if (list.get(position - 1).appStatus == 8) {
								intent.putExtra("isTransfer", 1);
							}
							intent.putExtra("appId", list.get(position - 1).id);
							getActivity().startActivity(intent);
						} else if (list.get(position - 1).appType == 3) {
							Intent intent = new Intent(getActivity(),
									C_FinishDetailsActivity_3.class);
							
							if (list.get(position - 1).appStatus == 8) {
								intent.putExtra("isTransfer", 1);
							}
							intent.putExtra("appId", list.get(position - 1).id);
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});

		// 注冊广播（收到后重新加载列表）
		mBroadcastReceiver = new MyBroadcastReceiver();
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the receiver, which then filters again on its
		// "type" extra.
		intentFilter.addAction("com.brameria.kangyedentist");
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts from page 1 with a loading dialog, so the NORMAL tag replaces the
		// whole list.
		currentPage = 1;
		dataRequest(new LoadingDialog(getActivity()), NORMAL);
	}

	@Override
	public void onClickEvent(View v) {
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		currentPage = 1;
		// Unlike onResume, no loading dialog is passed here.
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and onError undoes it so the next load asks for
		// the same page again.
		currentPage++;
		dataRequest(null, ONLOAD);

	}

	// 网络请求数据
	public void dataRequest(Dialog dialog, final int tag) {

		// An identity other than 0 or 1 sends no request and leaves the list as it is.
		if (App.identity == 0) {// 牙医
			PrecontracRequest.d_selectAppsByConditionDentist(dialog,
					App.d_userInfo.id, 1, currentPage, PAGESIZE,
					new ErrorCallBack() {
						@Override
						public void onSuccess(String jsonString) {
							OrderResponse response = JsonHelper.jsonToObject(
									jsonString, OrderResponse.class);
							// 下拉刷新清除原有数据
							if (tag == ONREFRESH || tag == NORMAL) {
								// Clearing here, inside the callback rather than before the
								// request, keeps the old rows on screen until the new data
								// arrives.
								list.clear();
							}
							// 判断是否开启上拉加载的功能
							if (response.apps.size() == PAGESIZE) {
								// For example, 10 items turn load-more on, while 7 items mark the
								// last page and turn it off.
								lv_precontac.setPullLoadEnable(true);
							} else {
								lv_precontac.setPullLoadEnable(false);
							}
							list.addAll(response.apps);

					        //判断是否显示Date
							String preDate = null;
							// The whole list is rescanned after every page, so date headers are
							// worked out across page boundaries. For example, row dates 03-01,
							// 03-01, 03-02 set isShowDate on rows 0 and 2.
							for(int i=0;i<list.size();i++){
								String curDate = preDate;
								OrderBean bean = list.get(i);
								if (bean.appType == 3) {
									// For type 3 rows, characters 5 to 9 of treatment_time are
									// taken, so a value starting "yyyy-MM-dd" gives "MM-dd".
									curDate=bean.treatment_time.substring(5,10);
								}else{
									// Drops the first five characters, so "yyyy-MM-dd" gives
									// "MM-dd". An empty day keeps the previous row's date, so that row
									// gets no date header of its own.
									if(!TextUtils.isEmpty(bean.arrangment.day)){
										curDate=bean.arrangment.day.substring(5, bean.arrangment.day.length());
									}
									if(!TextUtils.isEmpty(bean.arrangment.startTime)){
										// The first two characters of startTime are read as the
										// hour. For example, "09:30" gives 9, which is 上午, and
										// "14:00" gives 14, which is 下午. A missing start time
										// falls back to 上午.
										String preTime = bean.arrangment.startTime.substring(
												0, 2);
										if (Integer.valueOf(preTime) >= 0
												&& Integer.valueOf(preTime) < 12) {
											bean.subsection = "上午";
										} else {
											bean.subsection = "下午";
										}
									}else{
							        	bean.subsection = "上午";
							        }
								}

								// A row gets a date header when it is the first row or when its
								// date differs from the row before it.
								if(preDate==null||!(curDate.equals(preDate))){
									bean.isShowDate=true;
								}
								preDate = curDate;
							}

							// An empty result swaps in the NoOrderAdapter placeholder instead of
							// the order adapter.
							if (list.size() == 0) {
								NoOrderAdapter noAdapter=new NoOrderAdapter(getActivity());
								lv_precontac.setAdapter(noAdapter);
							} else if (tag == ONLOAD) {
								// Notifying is enough here because the adapter holds the same list
								// object that was just appended to.
								d_adapter.notifyDataSetChanged();
							} else {
								// The adapter is rebuilt unless loading more. setTag(1) marks it as
								// the finished list.
								d_adapter = new D_PrecontracAdapter(
										getActivity(), list);
								d_adapter.setTag(1);// 已完成
								lv_precontac.setAdapter(d_adapter);
							}

							if (tag == ONREFRESH) {
								// A successful refresh shows MM-dd here, while onError shows the
								// full yyyy-MM-dd form.
								lv_precontac.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_precontac.stopLoadMore();
							}
						}

						@Override
						public void onError(String error) {
							if (tag == ONREFRESH) {
								lv_precontac
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								// Undoes the increment made in onLoadMore, since that page was not
								// received.
								currentPage--;
								lv_precontac.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// The patient branch follows the same flow as the dentist branch, using the patient id
			// and C_PrecontracAdapter.
			PrecontracRequest.c_selectAppsByCondition(dialog,
					App.c_userInfo.id, 1, currentPage, PAGESIZE,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String jsonString) {
							OrderResponse response = JsonHelper.jsonToObject(
									jsonString, OrderResponse.class);
							// 下拉刷新清除原有数据
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							if (response.apps.size() == PAGESIZE) {
								lv_precontac.setPullLoadEnable(true);
							} else {
								lv_precontac.setPullLoadEnable(false);
							}
							list.addAll(response.apps);

							//判断是否显示Date
							String curDate = null;
							String preDate = null;
							for(int i=0;i<list.size();i++){
								OrderBean bean=list.get(i);
								if (bean.appType == 3) {
									curDate=bean.treatment_time.substring(5,10);
								}else{
									if(!TextUtils.isEmpty(bean.arrangment.day)){
										curDate=bean.arrangment.day.substring(5, bean.arrangment.day.length());	
									}
									
									if(!TextUtils.isEmpty(bean.arrangment.startTime)){
										String preTime = bean.arrangment.startTime.substring(0,
												2);
										if (Integer.valueOf(preTime) >= 0
												&& Integer.valueOf(preTime) < 12) {
											bean.subsection = "上午";
										} else {
											bean.subsection = "下午";
										}
									}else{
							        	bean.subsection = "上午";
							        }
								}
								
								if(preDate==null||!(curDate.equals(preDate))){
									bean.isShowDate=true;
								}
								preDate = curDate;
							}
							
							if (list.size() == 0) {
								NoOrderAdapter noAdapter=new NoOrderAdapter(getActivity());
								lv_precontac.setAdapter(noAdapter);
							} else if (tag == ONLOAD) {
								// As in the dentist branch, c_adapter must have been built by an
								// earlier success that was not ONLOAD.
								c_adapter.notifyDataSetChanged();
							} else {
								c_adapter = new C_PrecontracAdapter(
										getActivity(), list);
								c_adapter.setTag(1);//已完成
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
						public void onError(String error) {
							if (tag == ONREFRESH) {
								lv_precontac
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_precontac.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_precontac.stopLoadMore();
							}
						}
					});
		}
	}

	/**
	 * Reloads page 1 without a dialog when the "type" extra equals "1". Any other type is ignored.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String stringExtra = intent.getStringExtra("type");
			if ("1".equals(stringExtra)) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registerReceiver call in dealLogicAfterInitView.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
}
