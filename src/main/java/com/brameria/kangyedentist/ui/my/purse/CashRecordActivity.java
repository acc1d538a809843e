/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh XListView. onResume
 * reloads from page 1 with a loading dialog, pull-down reloads page 1 with no dialog, and pull-up
 * asks for the next page and appends it. App.identity 0 or 1 selects the d_ or c_ request and user
 * record. Each successful response recomputes the month-header flags, sets a fresh
 * CashRecordAdapter and stops whichever indicator is active. Tapping a row opens
 * CashRecordDetailsActivity with that CashBean as a Serializable extra.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.CashBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.CashRecordAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录界面
 */
public class CashRecordActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private View titlebar_left;
	private XListView lv_record;
	/**
	 * A page holding exactly this many records is treated as a sign that more may follow.
	 */
	private final int PAGESIZE = 10;
	private int currentPage;
	/**
	 * These tags tell the dataRequest callback whether to clear or append, whether to restore the
	 * scroll position, and which indicator to stop.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private List<CashBean> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_cashrecord);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<CashBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_record = (XListView) findViewById(R.id.lv_record);
		lv_record.setPullRefreshEnable(true);
		// Load-more stays off until a response brings a full page.
		lv_record.setPullLoadEnable(false);
		lv_record.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CashRecordActivity.this,
						CashRecordDetailsActivity.class);
				// The list index is the row position minus one, so the row at position 1 opens
				// list.get(0).
				intent.putExtra("details",
						(Serializable) list.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when returning from the details screen, so the list is reloaded from
		// the first page each time.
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
		// The page number goes up before the request; onError lowers it again so a failed load
		// retries the same page next time.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			MyPurseResquest.d_selectWithdraw(dialog, App.d_userInfo.id,
					currentPage, PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String result) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									result, MyPurseResponse.class);
							// First loads and refreshes replace the list, while ONLOAD appends to
							// it.
							if (tag == NORMAL || tag == ONREFRESH) {
								list.clear();
							}
							// Example: a response with 10 records enables load-more; one with 7
							// disables it, since no further page is expected.
							if (response.list.size() == PAGESIZE) {
								lv_record.setPullLoadEnable(true);
							} else {
								lv_record.setPullLoadEnable(false);
							}
							list.addAll(response.list);
							if (list.size() == 0) {
								ToastUtils("没有提现记录");
							}
							// Marks the first record of each run sharing the same first seven
							// characters of withdrawTime, so the adapter can show a month header
							// there. For example, if records 0 to 2 share a prefix and record 3
							// has a new one, records 0 and 3 are flagged.
							String lastDate = null;
							for (int i = 0; i < list.size(); i++) {
								CashBean bean = list.get(i);
								String date = bean.withdrawTime.substring(0, 7);
								if (lastDate == null || !date.equals(lastDate)) {
									bean.isShowMonth = true;
								}
								lastDate = date;
							}
							// The scroll position is read before setAdapter resets it, and it is
							// restored only for ONLOAD so the appended page does not jump back to
							// the top.
							int position = lv_record.getFirstVisiblePosition();
							View first = lv_record.getChildAt(0);
							int top = first == null ? 0 : first.getTop();
							CashRecordAdapter adapter = new CashRecordAdapter(
									CashRecordActivity.this, list);
							lv_record.setAdapter(adapter);
							if (tag == ONLOAD) {
								lv_record.setSelectionFromTop(position, top);
							}
							if (tag == ONREFRESH) {
								lv_record.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_record.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_record.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							super.onError(msg);
							// On a failed refresh the indicator just stops and the current list
							// stays as it was.
							if (tag == ONREFRESH) {
								lv_record.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_record.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			MyPurseResquest.c_selectWithdraw(dialog, App.c_userInfo.id,
					currentPage, PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String result) {
							Log.i("aa", "提现记录诊所：" + result);
							MyPurseResponse response = JsonHelper.jsonToObject(
									result, MyPurseResponse.class);
							if (tag == NORMAL || tag == ONREFRESH) {
								list.clear();
							}
							if (response.list.size() == PAGESIZE) {
								lv_record.setPullLoadEnable(true);
							} else {
								lv_record.setPullLoadEnable(false);
							}
							list.addAll(response.list);
							if (list.size() == 0) {
								ToastUtils("没有提现记录");
							}
							String lastDate = null;
							for (int i = 0; i < list.size(); i++) {
								CashBean bean = list.get(i);
								String date = bean.withdrawTime.substring(0, 7);
								if (lastDate == null || !date.equals(lastDate)) {
									bean.isShowMonth = true;
								}
								lastDate = date;
							}
							int position = lv_record.getFirstVisiblePosition();
							View first = lv_record.getChildAt(0);
							int top = first == null ? 0 : first.getTop();
							CashRecordAdapter adapter = new CashRecordAdapter(
									CashRecordActivity.this, list);
							lv_record.setAdapter(adapter);
							if (tag == ONLOAD) {
								lv_record.setSelectionFromTop(position, top);
							}
							if (tag == ONREFRESH) {
								lv_record.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_record.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_record.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							super.onError(msg);
							if (tag == ONREFRESH) {
								lv_record.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_record.stopLoadMore();
							}
						}
					});
		}
	}
}
