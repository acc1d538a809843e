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
import com.brameria.kangyedentist.ui.adapter.InviteMessageAdapter;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_MyInviteActivity;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.TitleBarView;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class InviteMessageActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/** titlebar */
	private TitleBarView titlebar_view;
	private View titlebar_left;
	private XListView lv_message;
	private List<MessagesBean> list;
	private int currentPage;
	private final int PAGESIZE = 10;
	private InviteMessageAdapter adapter;
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_message_item);
		App.InviteMessage = 0;
		App.InviteMessageTime = null;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<MessagesBean>();
		adapter = new InviteMessageAdapter(this, list);
	}

	@Override
	public void initView() {
		titlebar_view = (TitleBarView) findViewById(R.id.titlebar_view);
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_message = (XListView) findViewById(R.id.lv_message);
		lv_message.setPullRefreshEnable(true);
		lv_message.setPullLoadEnable(false);
		lv_message.setXListViewListener(this);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_message.setAdapter(adapter);
		titlebar_view.setTitleName("邀请消息");
		currentPage = 1;
		dataRequest(new LoadingDialog(this), NORMAL);

		adapter.setClickListener(new InviteMessageAdapter.ClickListener() {

			@Override
			public void listener() {
				if (App.identity == 0) {
					startActivity(new Intent(InviteMessageActivity.this,
							D_MyInviteActivity.class));
					finish();
				} else if (App.identity == 1) {
					startActivity(new Intent(InviteMessageActivity.this,
							C_MyInviteActivity.class));
					finish();
				}

			}
		});
		lv_message
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int arg2, long arg3) {

						new ContentDialog(InviteMessageActivity.this, "是否删除此邀请消息",
								new ContentCallBack() {

									@Override
									public void onCommit() {
										MessageRequest.deleteMsg(
												new LoadingDialog(
														InviteMessageActivity.this),
												list.get(arg2 - 1).id,
												new ErrorCallBack() {

													@Override
													public void onSuccess(
															String json) {
														ToastUtils("删除成功");
														currentPage = 1;
														dataRequest(null,
																ONREFRESH);
													}
												});
									}
								}).show();
						return false;
					}
				});
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		registerReceiver(mBroadcastReceiver, intentFilter);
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
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	/**
	 * 网络请求
	 */
	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			MessageRequest.d_selectMsgs(dialog, App.d_userInfo.id, 3, currentPage,
					PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MessagesResponse response = JsonHelper
									.jsonToObject(json, MessagesResponse.class);
							if (tag == 1 || tag == 0)
								list.clear();
							if (response.msgs.size() == PAGESIZE) {
								lv_message.setPullLoadEnable(true);
							} else {
								lv_message.setPullLoadEnable(false);
							}
							list.addAll(response.msgs);
							adapter.notifyDataSetChanged();

							if (tag == ONREFRESH) {
								lv_message.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_message.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_message.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_message.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			MessageRequest.c_selectMsgs(dialog, App.c_userInfo.id, 3, currentPage,
					PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MessagesResponse response = JsonHelper
									.jsonToObject(json, MessagesResponse.class);
							if (tag == 1 || tag == 0)
								list.clear();
							if (response.msgs.size() == PAGESIZE) {
								lv_message.setPullLoadEnable(true);
							} else {
								lv_message.setPullLoadEnable(false);
							}
							list.addAll(response.msgs);
							adapter.notifyDataSetChanged();

							if (tag == ONREFRESH) {
								lv_message.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_message.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_message.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_message.setRefreshTime(DateUtils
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

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("type");
			if ("3".equals(str)) {
				currentPage = 1;
				dataRequest(null, NORMAL);
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

}
