/*
 * Shows the signed-in user's transfer records in a pull-to-refresh list, ten per page, and opens a
 * detail screen when a record is tapped. Every load goes through dataRequest, which picks the user
 * id by App.identity and takes a tag saying whether the load replaces the list (first show or
 * pull-to-refresh) or appends the next page. The shared list and currentPage carry state between
 * calls: onResume and onRefresh reset currentPage to 1, onLoadMore advances it, and a failed page
 * load steps it back. On success the adapter is rebuilt from the whole list, and records are
 * marked where a new month begins.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.TransferRecordsBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.TransferRecordAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 转账记录
 * 
 */
public class TransferRecordActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private View titlebar_left;

	private XListView lv_transfer;

	/**
	 * Page size sent to the server; a reply with exactly this many records is taken to mean
	 * another page may follow.
	 */
	private final int PAGESIZE = 10;

	/**
	 * Load tags: NORMAL and ONREFRESH replace the list, ONLOAD appends to it, and the tag also
	 * decides which XListView state is stopped afterward.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	/**
	 * One-based page number of the most recent request.
	 */
	private int currentPage;

	/**
	 * Records gathered across all loaded pages; both the adapter and the item click handler read
	 * from it.
	 */
	private List<TransferRecordsBean> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_transferrecord);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<TransferRecordsBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);

		lv_transfer = (XListView) findViewById(R.id.lv_transfer);
		lv_transfer.setPullRefreshEnable(true);
		// Load-more stays off until a reply returns a full page.
		lv_transfer.setPullLoadEnable(false);
		lv_transfer.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		lv_transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TransferRecordActivity.this,
						TransferDetailsActivity.class);
				// Subtracts one because the clicked position counts one row ahead of the first
				// record; the cast requires the bean to be Serializable so it can travel in the
				// Intent.
				intent.putExtra("details", (Serializable) list.get(position - 1));
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so coming back from the detail screen reloads
		// page 1 behind a loading dialog and replaces the list.
		currentPage = 1;
		dataRequest(new LoadingDialog(this), NORMAL);

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// Passes no dialog; the ONREFRESH tag tells the callback to clear the list and stop the
		// refresh header when done.
		dataRequest(null, ONREFRESH);

	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; onError steps it back if this page fails, so the next pull
		// asks for the same page again.
		currentPage++;
		dataRequest(null, ONLOAD);

	}

	public void dataRequest(Dialog dialog, final int tag) {
		// Identity 0 and 1 run the same callback with a different user id and type flag; any other
		// value sends no request.
		if (App.identity == 0) {
			MyPurseResquest.selectTransferRecord(dialog, 0,
					App.d_userInfo.id, currentPage, PAGESIZE,
					new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									json, MyPurseResponse.class);
							if (tag == NORMAL || tag == ONREFRESH) {
								list.clear();
							}
							// Example: 10 records back enables pulling for more; 7 means the last
							// page was reached, so load-more is disabled.
							if (response.records.size() == PAGESIZE) {
								lv_transfer.setPullLoadEnable(true);
							} else {
								lv_transfer.setPullLoadEnable(false);
							}
							list.addAll(response.records);
							if (list.size() == 0) {
								ToastUtils("没有转账记录");
							}
							// Marks the first record of each month group: the first seven
							// characters of transferTime act as the month key, and isShowMonth is
							// set whenever the key differs from the previous dated record. For
							// keys A, A, B the flags become true, unchanged, true. Records with a
							// missing or short time are skipped and don't change the key. Flags
							// are only ever set, never cleared.
							String date = null;
							for (int i = 0; i < list.size(); i++) {
								TransferRecordsBean bean = list.get(i);
								if (bean.transferTime != null && bean.transferTime.length() >= 7) {
									String dates = bean.transferTime.substring(0, 7);
									if (date == null || !dates.equals(date)) {
										bean.isShowMonth = true;
									}
									date = dates;
								}
							}
							// Position and top offset are captured before setAdapter because a new
							// adapter returns the list to the top; on ONLOAD they are restored so
							// the user stays where they were and appended rows appear below.
							int position = lv_transfer.getFirstVisiblePosition();
							View first = lv_transfer.getChildAt(0);
							int top = first == null ? 0 : first.getTop();
							TransferRecordAdapter adapter = new TransferRecordAdapter(
									TransferRecordActivity.this, list);
							lv_transfer.setAdapter(adapter);
							if (tag == ONLOAD) {
								lv_transfer.setSelectionFromTop(position, top);
							}
							if (tag == ONREFRESH) {
								lv_transfer.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_transfer.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_transfer.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							super.onError(msg);
							if (tag == ONREFRESH) {
								lv_transfer.stopRefresh();
							} else if (tag == ONLOAD) {
								// Undoes the advance made in onLoadMore so the failed page is
								// requested again next time.
								currentPage--;
								lv_transfer.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// Same handling as the identity 0 branch, using the other user type's id and type flag
			// 1.
			MyPurseResquest.selectTransferRecord(dialog, 1,
					App.c_userInfo.id, currentPage, PAGESIZE,
					new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									json, MyPurseResponse.class);
							if (tag == NORMAL || tag == ONREFRESH) {
								list.clear();
							}
							if (response.records.size() == PAGESIZE) {
								lv_transfer.setPullLoadEnable(true);
							} else {
								lv_transfer.setPullLoadEnable(false);
							}
							list.addAll(response.records);
							if (list.size() == 0) {
								ToastUtils("没有转账记录");
							}
							String date = null;
							for (int i = 0; i < list.size(); i++) {
								TransferRecordsBean bean = list.get(i);
								if (bean.transferTime != null && bean.transferTime.length() >= 7) {
									String dates = bean.transferTime.substring(0, 7);
									if (date == null || !dates.equals(date)) {
										bean.isShowMonth = true;
									}
									date = dates;
								}
							}
							int position = lv_transfer.getFirstVisiblePosition();
							View first = lv_transfer.getChildAt(0);
							int top = first == null ? 0 : first.getTop();
							TransferRecordAdapter adapter = new TransferRecordAdapter(
									TransferRecordActivity.this, list);
							lv_transfer.setAdapter(adapter);
							if (tag == ONLOAD) {
								lv_transfer.setSelectionFromTop(position, top);
							}
							if (tag == ONREFRESH) {
								lv_transfer.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_transfer.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_transfer.stopLoadMore();
							}

						}

						@Override
						public void onError(String msg) {
							super.onError(msg);
							if (tag == ONREFRESH) {
								lv_transfer.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_transfer.stopLoadMore();
							}
						}
					});
		}

	}
}
