/*
 * Lists orders for the current App user id page by page in a pull-to-refresh XListView and opens a
 * detail screen for the chosen one. onResume reloads page 1 each time the screen becomes visible.
 * onRefresh and onLoadMore reset or advance currentPage before calling dataRequest. Its callbacks
 * clear or extend list, which the adapter is built on, and then stop the pull gesture.
 * App.identity decides both which request runs and which detail screen opens.
 */
package com.brameria.kangyedentist.ui.my.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyOrderRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.C_MyOrdersAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class C_MyOrdersActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private View titlebar_left;
	private XListView lv_orders;

	private C_MyOrdersAdapter adapter;
	private List<OrderBean> list;

	private final int PAGESIZE = 10;
	private int currentPage;
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_myorders);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<OrderBean>();
		adapter = new C_MyOrdersAdapter(this, list);
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_orders = (XListView) findViewById(R.id.lv_orders);

		lv_orders.setPullRefreshEnable(true);
		// Load-more stays off until dataRequest sees a full page.
		lv_orders.setPullLoadEnable(false);
		lv_orders.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_orders.setAdapter(adapter);
		adapter.setClickListener(new C_MyOrdersAdapter.ClickListener() {

			@Override
			public void listener(int position) {
				// Only identity 1 reacts to the adapter's click callback; for any other identity
				// the click does nothing.
				if(App.identity == 1){
					// appType 0 passes the whole OrderBean under "object", the key
					// C_CommonOrderDetailsActivity reads; other types pass only the id under
					// "appId".
					if (list.get(position).appType.intValue() == 0) {
						Intent c_intent = new Intent(C_MyOrdersActivity.this,
								C_CommonOrderDetailsActivity.class);
						c_intent.putExtra("object", list.get(position));
						startActivity(c_intent);
					}  else {
						Intent c_intent = new Intent(C_MyOrdersActivity.this,
								C_SpecialistOrderDetailsActivity.class);
						c_intent.putExtra("appId", list.get(position).id);
						// appStatus 8 is sent as type 1 and every other status as type 0.
						if(list.get(position).appStatus.intValue() == 8){
							c_intent.putExtra("type", 1);
						}else{
							c_intent.putExtra("type", 0);
						}
						startActivity(c_intent);
					} 
				}
				
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		// The button's tag must hold the row's index into list as an Integer; identity 0 opens
		// D_OrderDetailsActivity and identity 1 the common detail screen, both receiving the bean
		// under "object".
		case R.id.bt_look:
			if (App.identity == 0) {
				Intent d_intent = new Intent(this,
						D_OrderDetailsActivity.class);
				d_intent.putExtra("object", list.get((Integer) v.getTag()));
				startActivity(d_intent);
			} else if (App.identity == 1) {
				Intent c_intent = new Intent(this,
						C_CommonOrderDetailsActivity.class);
				c_intent.putExtra("object", list.get((Integer) v.getTag()));
				startActivity(c_intent);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load also happens here, since dealLogicAfterInitView starts none; returning
		// from a detail screen likewise reloads from page 1 and drops any extra pages loaded
		// before.
		currentPage = 1;
		dataRequest(new LoadingDialog(this), NORMAL);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// currentPage moves ahead before the request and onError undoes it, so if page 2 fails
		// currentPage goes back to 1 and the next pull asks for page 2 again.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		// Identity 0 uses d_selectAppsByCondition with App.d_userInfo.id and identity 1 uses
		// c_selectAppsByCondition with App.c_userInfo.id; other values send nothing.
		if (App.identity == 0) {
			MyOrderRequest.d_selectAppsByCondition(dialog, App.d_userInfo.id,
					currentPage, PAGESIZE, new ErrorCallBack() {
						@Override
						public void onSuccess(String result) {
							OrderResponse response = JsonHelper.jsonToObject(
									result, OrderResponse.class);
							// 当前是第一页或是刷新的情况，都要清除数据
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							// A page of exactly PAGESIZE orders enables load-more, so 10 orders
							// enable it and 4 disable it.
							if (response.apps.size() == PAGESIZE) {
								lv_orders.setPullLoadEnable(true);
							} else {
								lv_orders.setPullLoadEnable(false);
							}
							list.addAll(response.apps);
							adapter.notifyDataSetChanged();
							// Only the gesture that started the request is stopped; NORMAL loads
							// from onResume have no gesture to stop.
							if (tag == ONREFRESH) {
								lv_orders.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_orders.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_orders.stopLoadMore();
							}
						}

						@Override
						public void onError(String result) {
							if (tag == ONREFRESH) {
								lv_orders.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_orders.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_orders.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// This branch repeats the handling above with the other request, so paging changes
			// must be mirrored in both.
			MyOrderRequest.c_selectAppsByCondition(dialog, App.c_userInfo.id,
					currentPage, PAGESIZE, new ErrorCallBack() {
						@Override
						public void onSuccess(String result) {
							OrderResponse response = JsonHelper.jsonToObject(
									result, OrderResponse.class);
							// 当前是第一页或是刷新的情况，都要清除数据
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							if (response.apps.size() == PAGESIZE) {
								lv_orders.setPullLoadEnable(true);
							} else {
								lv_orders.setPullLoadEnable(false);
							}
							list.addAll(response.apps);
							adapter.notifyDataSetChanged();
							if (tag == ONREFRESH) {
								lv_orders.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_orders.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_orders.stopLoadMore();
							}
						}

						@Override
						public void onError(String result) {
							if (tag == ONREFRESH) {
								lv_orders.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_orders.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_orders.stopLoadMore();
							}
						}
					});
		}
	}
}
