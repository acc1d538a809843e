/*
 * Shows a paged list of system messages in a pull-to-refresh XListView and keeps it in step with
 * the server. dataRequest fetches one page of PAGESIZE items for currentPage and picks the request
 * by App.identity. Its callbacks clear or extend list, which the adapter is built on, and then end
 * the pull gesture that started the request. onRefresh, onLoadMore, a confirmed long-press delete
 * and a matching broadcast all reach dataRequest after resetting or advancing currentPage. The
 * receiver registered after view setup is released in onDestroy.
 */
package com.brameria.kangyedentist.ui.my.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.MessagesBean;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MessageRequest;
import com.brameria.kangyedentist.net.response.MessagesResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.SystemMessageAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.TitleBarView;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements XListView.IXListViewListener{
	private TitleBarView titlebar_view; // 标题栏
	private View titlebar_left;
	private XListView lv_message;

	private SystemMessageAdapter adapter;
	private List<MessagesBean> list;

	private final int PAGESIZE = 10;
	private int currentPage;
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_message_item);
		// Entering this screen resets these shared App fields, so any other code that reads them
		// afterwards sees 0 and null.
		App.SystemMessage = 0;
		App.SystemMessageTime = null;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// list and the adapter built on it must both exist before dealLogicAfterInitView attaches
		// the adapter and dataRequest starts filling list.
		list = new ArrayList<MessagesBean>();
		adapter = new SystemMessageAdapter(this, list);
	}

	@Override
	public void initView() {
		titlebar_view = (TitleBarView) findViewById(R.id.titlebar_view);
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_message = (XListView) findViewById(R.id.lv_message);

		lv_message.setPullRefreshEnable(true);
		// Load-more starts disabled; dataRequest turns it on only after a page comes back full.
		lv_message.setPullLoadEnable(false);
		lv_message.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_message.setAdapter(adapter);
		titlebar_view.setTitleName("系统消息");

		// The first load uses NORMAL with a LoadingDialog because no pull gesture is running that
		// would need stopping.
		currentPage = 1;
		dataRequest(new LoadingDialog(this), NORMAL);

		adapter.setClickListener(new SystemMessageAdapter.ClickListener() {

			@Override
			public void listener() {

			}
		});

		lv_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				new ContentDialog(SystemMessageActivity.this, "是否删除此系统消息",
						new ContentCallBack() {
							@Override
							public void onCommit() {
								// The ListView position counts header rows, so position - 1 maps
								// to an index in list; for example, the first message arrives as
								// position 1 and reads list.get(0), which assumes exactly one
								// header row.
								MessageRequest.deleteMsg(new LoadingDialog(
										SystemMessageActivity.this), list.get(
										position - 1).id,
										new ErrorCallBack() {
											@Override
											public void onSuccess(
													String channelCode) {
												ToastUtils("删除成功");
												// After a delete the list is reloaded from page 1
												// with ONREFRESH, which clears list so the removed
												// message disappears and later pages are fetched
												// afresh.
												currentPage = 1;
												dataRequest(null, ONREFRESH);
											}
										});
							}
						}).show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		mBroadcastReceiver = new MyBroadcastReceiver();
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		this.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private MyBroadcastReceiver mBroadcastReceiver;
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose "type" extra is "0" trigger a reload, and it restarts at page
			// 1 with NORMAL, clearing list without a dialog or a refresh-time update.
			if("0".equals(intent.getStringExtra("type"))){
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}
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
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// currentPage is advanced before the request and onError rolls it back, so a failed load
		// of page 3 leaves currentPage at 2 and the next pull asks for page 3 again.
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(final Dialog dialog, final int tag) {
		// Identity 0 queries with App.d_userInfo.id and identity 1 with App.c_userInfo.id; any
		// other identity sends no request and leaves list as it was.
		if (App.identity == 0) {
			MessageRequest.d_selectMsgs(dialog, App.d_userInfo.id, 0,
					currentPage, PAGESIZE, new ErrorCallBack() {
						@Override
						public void onSuccess(String result) {
							MessagesResponse response = JsonHelper
									.jsonToObject(result, MessagesResponse.class);
							// 当前是第一页或是刷新的情况，都要清除数据
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							// A full page means more may follow, so 10 items enable load-more and
							// 7 disable it; if the last page holds exactly 10, the next load
							// returns 0 items and disables it then.
							if (response.msgs.size() == PAGESIZE) {
								lv_message.setPullLoadEnable(true);
							} else {
								lv_message.setPullLoadEnable(false);
							}
							list.addAll(response.msgs);
							adapter.notifyDataSetChanged();
							
							// Each pull gesture needs its matching stop call, or the header or
							// footer keeps spinning; NORMAL started no gesture, so it needs
							// neither call.
							if (tag == ONREFRESH) {
								lv_message
								.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_message.stopLoadMore();
							}
						}
						
						@Override
						public void onError(String result) {
							if (tag == ONREFRESH) {
								lv_message
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								// Undoing the increment made in onLoadMore keeps currentPage on
								// the last page that actually loaded.
								currentPage--;
								lv_message.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// This branch repeats the handling above with a different request and user id, so any
			// paging change must be made in both.
			MessageRequest.c_selectMsgs(dialog, App.c_userInfo.id, 0,
					currentPage, PAGESIZE, new ErrorCallBack() {
						@Override
						public void onSuccess(String result) {
							MessagesResponse response = JsonHelper
									.jsonToObject(result, MessagesResponse.class);
							// 当前是第一页或是刷新的情况，都要清除数据
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							if (response.msgs.size() == PAGESIZE) {
								lv_message.setPullLoadEnable(true);
							} else {
								lv_message.setPullLoadEnable(false);
							}
							list.addAll(response.msgs);
							adapter.notifyDataSetChanged();

							if (tag == ONREFRESH) {
								lv_message
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_message.stopLoadMore();
							}
						}
						
						@Override
						public void onError(String result) {
							if (tag == ONREFRESH) {
								lv_message
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_message.stopLoadMore();
							}
						}
					});
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in dealLogicAfterInitView.
		unregisterReceiver(mBroadcastReceiver);
	}
}
