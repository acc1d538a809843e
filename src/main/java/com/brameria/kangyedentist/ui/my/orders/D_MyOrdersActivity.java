/*
 * Lists the signed-in user's orders page by page in a pull-to-refresh list, choosing the dentist
 * or the client request by App.identity 0 or 1. One shared list backs the adapter. dataRequest's
 * callbacks clear it for a first load or a refresh, append to it for load-more, and then switch
 * load-more on or off depending on whether a full page came back. Taps on a row or on its view
 * button open a details screen for the order at that position.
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
import com.brameria.kangyedentist.ui.adapter.D_MyOrdersAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生我的订单
 * 
 */
public class D_MyOrdersActivity extends BaseActivity implements XListView.IXListViewListener {

	private View titlebar_left;
	private D_MyOrdersAdapter adapter;
	private XListView lv_orders;
	private List<OrderBean> list;
	/**
	 * One-based page number sent with each request; it is advanced before a load-more and rolled
	 * back when that load fails.
	 */
	private int currentPage;
	/**
	 * Page size, which is also the full-page test: exactly 10 rows enables load-more, and fewer
	 * disables it.
	 */
	private final int PAGESIZE = 10;
	/**
	 * Request modes: NORMAL is the first load with a loading dialog, ONREFRESH a pull-down and
	 * ONLOAD a pull-up. The mode decides whether the list is cleared and which list indicator is
	 * stopped.
	 */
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
		// The adapter holds this same list instance, so the callbacks' clear and addAll show up
		// after notifyDataSetChanged.
		adapter = new D_MyOrdersAdapter(this, list);
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_orders = (XListView) findViewById(R.id.lv_orders);

		lv_orders.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only after a full page arrives.
		lv_orders.setPullLoadEnable(false);
		lv_orders.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_orders.setAdapter(adapter);
		currentPage = 1;
		dataRequest(new LoadingDialog(this), NORMAL);
		// Row taps open details only for identity 0; identity 1 reaches its details screen only
		// through the bt_look button.
		adapter.setClickListener(new D_MyOrdersAdapter.ClickListener() {

			@Override
			public void listener(int position) {
				if (App.identity == 0) {
					Intent d_intent = new Intent(D_MyOrdersActivity.this, D_OrderDetailsActivity.class);
					d_intent.putExtra("object", list.get(position));
					startActivity(d_intent);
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
		case R.id.bt_look:
			if (App.identity == 0) {
				Intent d_intent = new Intent(this, D_OrderDetailsActivity.class);
				// The button's tag is read as the Integer row position in list.
				d_intent.putExtra("object", list.get((Integer) v.getTag()));
				startActivity(d_intent);
			} else if (App.identity == 1) {
				Intent c_intent = new Intent(this, C_CommonOrderDetailsActivity.class);
				c_intent.putExtra("object", list.get((Integer) v.getTag()));
				startActivity(c_intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response replace the list instead of extending it.
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; onError undoes it so that a retry asks for the same
		// page, e.g. if page 3 fails, currentPage goes back to 2.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			MyOrderRequest.d_selectAppsByCondition(dialog, App.d_userInfo.id, currentPage, PAGESIZE, new ErrorCallBack() {
				@Override
				public void onSuccess(String json) {
					OrderResponse response = JsonHelper.jsonToObject(json, OrderResponse.class);
					// NORMAL and ONREFRESH start over, while ONLOAD appends the new page to the
					// existing rows.
					if (tag == ONREFRESH || tag == NORMAL) {
						list.clear();
					}
					// e.g. 10 rows back keeps load-more on, while 7 rows marks the last page and
					// turns it off.
					if (response.apps.size() == PAGESIZE) {
						lv_orders.setPullLoadEnable(true);
					} else {
						lv_orders.setPullLoadEnable(false);
					}
					list.addAll(response.apps);
					adapter.notifyDataSetChanged();

					if (tag == ONREFRESH) {
						lv_orders.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
						lv_orders.stopRefresh();
					} else if (tag == ONLOAD) {
						lv_orders.stopLoadMore();
					}
				}

				@Override
				public void onError(String msg) {
					if (tag == ONREFRESH) {
						lv_orders.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
						lv_orders.stopRefresh();
					} else if (tag == ONLOAD) {
						lv_orders.stopLoadMore();
						// Restores the page number so the failed page is requested again on the
						// next pull-up.
						currentPage--;
					}
				}
			});

		} else if (App.identity == 1) {
			// Same handling for identity 1, using the client user's id; identity values other than
			// 0 and 1 send no request.
			MyOrderRequest.c_selectAppsByCondition(dialog, App.c_userInfo.id, currentPage, PAGESIZE, new ErrorCallBack() {
				@Override
				public void onSuccess(String json) {
					OrderResponse response = JsonHelper.jsonToObject(json, OrderResponse.class);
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
						lv_orders.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
						lv_orders.stopRefresh();
					} else if (tag == ONLOAD) {
						lv_orders.stopLoadMore();
					}
				}

				@Override
				public void onError(String msg) {
					if (tag == ONREFRESH) {
						lv_orders.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
						lv_orders.stopRefresh();
					} else if (tag == ONLOAD) {
						lv_orders.stopLoadMore();
						currentPage--;
					}
				}
			});
		}
	}
}
