/*
 * Shows a paged, pull-to-refresh list of messages fetched with message type 2 for the logged-in
 * user, with the request chosen by App.identity. dataRequest does all loading: its tag decides
 * whether rows replace the list or are appended, and which list indicator stops. currentPage is
 * the cursor that refresh, load-more, a delete and the broadcast receiver set before calling it.
 * Long-pressing a row deletes it after confirmation and reloads page 1. An adapter click opens
 * MainActivity, broadcasts type "2" on the _Main action and closes this screen.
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
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.adapter.ReferralMessageAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.TitleBarView;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转诊消息
 * 
 */
public class ReferralMessageActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private TitleBarView titlebar_view;
	private View titlebar_left;
	private XListView lv_message;
	private ReferralMessageAdapter adapter;
	private List<MessagesBean> list;
	/**
	 * Page number sent to the server, starting at 1 and reset by every reload.
	 */
	private int currentPage;
	/**
	 * A reply of exactly PAGESIZE rows turns load-more on; any shorter reply turns it off.
	 */
	private final int PAGESIZE = 10;
	/**
	 * NORMAL and ONREFRESH clear the list before adding a page, while ONLOAD appends; each
	 * callback stops only the indicator that matches its tag.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_message_item);
		// Entering the screen zeroes App.ReferralMessage and clears App.ReferralMessageTime.
		App.ReferralMessage=0;
		App.ReferralMessageTime=null;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The adapter wraps this same list object, so the clear and addAll calls in dataRequest
		// are what change the rows it shows.
		list = new ArrayList<MessagesBean>();
		adapter = new ReferralMessageAdapter(this, list);
	}

	@Override
	public void initView() {
		titlebar_view = (TitleBarView) findViewById(R.id.titlebar_view);
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_message = (XListView) findViewById(R.id.lv_message);
		lv_message.setPullRefreshEnable(true);
		// Paging is off until a first full page is received.
		lv_message.setPullLoadEnable(false);
		lv_message.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_message.setAdapter(adapter);
		titlebar_view.setTitleName("转诊消息");
		currentPage = 1;
		dataRequest(new LoadingDialog(ReferralMessageActivity.this), NORMAL);
		// The listener is set on the adapter after it is attached. Either identity gets the same
		// steps, and finish() removes this screen after MainActivity has been started and sent the
		// broadcast.
		adapter.setClickListener(new ReferralMessageAdapter.ClickListener() {

			@Override
			public void listener() {
				if (App.identity == 0) {
					ReferralMessageActivity.this.startActivity(new Intent(
							ReferralMessageActivity.this, MainActivity.class));
					Intent intent = new Intent("com.brameria.kangyedentist_Main");
					intent.putExtra("type", "2");
					ReferralMessageActivity.this.sendBroadcast(intent);
					ReferralMessageActivity.this.finish();
				} else if (App.identity == 1) {
					ReferralMessageActivity.this.startActivity(new Intent(
							ReferralMessageActivity.this, MainActivity.class));
					Intent intent = new Intent("com.brameria.kangyedentist_Main");
					intent.putExtra("type", "2");
					ReferralMessageActivity.this.sendBroadcast(intent);
					ReferralMessageActivity.this.finish();
				}
			}
		});
		lv_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				new ContentDialog(ReferralMessageActivity.this, "是否删除此转诊消息",
						new ContentCallBack() {

							@Override
							public void onCommit() {
								// The long-press position is reduced by one before indexing, so
								// position 3 maps to list.get(2). On success the whole list is
								// fetched again from page 1 with ONREFRESH.
								MessageRequest.deleteMsg(
										new LoadingDialog(
												ReferralMessageActivity.this),
										list.get(arg2 - 1).id,
										new ErrorCallBack() {

											@Override
											public void onSuccess(String json) {
												ToastUtils("删除成功");
												currentPage = 1;
												dataRequest(null, ONREFRESH);
											}
										});
							}
						}).show();
				// false means the long press is not marked as handled.
				return false;
			}
		});
		// Listens on the shared action, but reloads only for its own type value.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			this.finish();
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
		// Incremented before the request so that dataRequest asks for the next page.
		currentPage = currentPage + 1;
		dataRequest(null, ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			MessageRequest.d_selectMsgs(dialog, App.d_userInfo.id, 2,
					currentPage, PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MessagesResponse response = JsonHelper
									.jsonToObject(json, MessagesResponse.class);
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							// Example: after a refresh returns 10 rows, load-more is on; a later
							// load of page 2 that returns 3 rows appends them for 13 in all and
							// switches load-more off.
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
						public void onError(String msg) {
							// A failed request leaves the list untouched. A failed page load rolls
							// currentPage back, so if page 3 fails, the next pull asks for page 3
							// again.
							if (tag == ONREFRESH) {
								lv_message
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage = currentPage - 1;
								lv_message.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// Mirror of the identity 0 branch, using c_selectMsgs and App.c_userInfo.
			MessageRequest.c_selectMsgs(dialog, App.c_userInfo.id, 2,
					currentPage, PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MessagesResponse response = JsonHelper
									.jsonToObject(json, MessagesResponse.class);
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
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_message
										.setRefreshTime(DateUtils
												.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage = currentPage - 1;
								lv_message.stopLoadMore();
							}
						}
					});
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Only an extra of "2" reloads; a null or any other value is ignored.
			if ("2".equals(type)) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in dealLogicAfterInitView.
		unregisterReceiver(mBroadcastReceiver);
	}

}
