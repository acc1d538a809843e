/*
 * Shows the wallet balance and a paged list of bills, with buttons that open bank management,
 * withdrawal, cash records and transfer records. Each onResume reloads the balance and page one.
 * Pull-to-refresh restarts at page one, and load-more asks for the next page. Every list load goes
 * through dataRequest, whose tag decides whether the list is cleared and which XListView animation
 * stops. Both the balance query and the list load run only when App.identity is 0.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.BillBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.PurseInfoAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包页面（牙医）
 */
public class D_MyPurseActivity extends BaseActivity implements XListView.IXListViewListener {

	private View titlebar_left;
	private View titlebar_right;
	private TextView tv_cashRecord;
	private TextView tv_transferRecord;
	private TextView tv_balance;
	private Button bt_cash;
	private XListView lv_bills;
	private List<BillBean> list;
	private PurseInfoAdapter adapter;
	/**
	 * Page size sent to the server, also used to judge whether another page may exist.
	 */
	private final int PAGESIZE = 10;
	private int currentPage;
	/**
	 * Request tags: NORMAL for onResume loads, ONREFRESH for pulls and ONLOAD for next pages.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = NORMAL + 1;
	private final int ONLOAD = NORMAL + 2;
	/**
	 * Set by the wallet query and forwarded to CashActivity; it stays null until that query
	 * succeeds.
	 */
	private String remainMoney;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_mypurse);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		bt_cash = (Button) findViewById(R.id.bt_cash);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_cashRecord = (TextView) findViewById(R.id.tv_cashRecord);
		tv_transferRecord = (TextView) findViewById(R.id.tv_transferRecord);
		lv_bills = (XListView) findViewById(R.id.lv_bills);

		lv_bills.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives.
		lv_bills.setPullLoadEnable(false);
		lv_bills.setXListViewListener(this);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		bt_cash.setOnClickListener(this);
		tv_cashRecord.setOnClickListener(this);
		tv_transferRecord.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		list = new ArrayList<BillBean>();
		adapter = new PurseInfoAdapter(this, list);
		lv_bills.setAdapter(adapter);

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			startActivity(new Intent(this, BankManagerActivity.class));
			break;
		case R.id.tv_transferRecord:
			startActivity(new Intent(this, TransferRecordActivity.class));
			break;
		case R.id.bt_cash:
			Intent intent = new Intent(this, CashActivity.class);
			intent.putExtra("remainMoney", remainMoney);
			startActivity(intent);
			break;
		case R.id.tv_cashRecord:
			startActivity(new Intent(this, CashRecordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(App.identity == 0){
			//查询用户余额
			MyPurseResquest.d_selectWallet(null, App.d_userInfo.id, new ErrorCallBack() {
				
				@Override
				public void onSuccess(String json) {
					MyPurseResponse response = JsonHelper.jsonToObject(json, MyPurseResponse.class);
					remainMoney = response.wallet.remainMoney;
					tv_balance.setText(response.wallet.remainMoney);
				}
			});
		}
		// Resets paging each time the screen comes back, so the list is rebuilt from page one.
		currentPage = 1;
		dataRequest(new LoadingDialog(this), NORMAL);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(new LoadingDialog(this), ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		currentPage += 1;
		dataRequest(new LoadingDialog(this), ONLOAD);
	}

	/**
	 * 刷新数据
	 */
	public void dataRequest(Dialog dialog, final int tag) {

		
		if(App.identity==0){
			MyPurseResquest.selectBill(dialog, 0, App.d_userInfo.id, currentPage, PAGESIZE, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					MyPurseResponse response = JsonHelper.jsonToObject(json, MyPurseResponse.class);
					// NORMAL and ONREFRESH replace the list, while ONLOAD appends to it.
					if (tag == NORMAL || tag == ONREFRESH) {
						list.clear();
					}
					Log.i("aa", "response:" + response);
					Log.i("aa", "response.bills:" + response.bills);
					// A full page of 10 means more may follow and turns load-more on; e.g. 7 bills
					// mark the last page and turn it off.
					if (response.bills.size() == PAGESIZE) {
						lv_bills.setPullLoadEnable(true);
					}
					else {
						lv_bills.setPullLoadEnable(false);
					}
					list.addAll(response.bills);
					adapter.notifyDataSetChanged();
					if (tag == ONREFRESH) {
						lv_bills.setRefreshTime(DateUtils.currentDateByFormat("MM-dd HH:mm:ss"));
						lv_bills.stopRefresh();
					}
					else if (tag == ONLOAD) {
						lv_bills.stopLoadMore();
					}
				}
	
				@Override
				public void onError(String msg) {
					if (tag == ONREFRESH) {
						lv_bills.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
						lv_bills.stopRefresh();
					}
					else if (tag == ONLOAD) {
						lv_bills.stopLoadMore();
						// onLoadMore has already advanced currentPage, so stepping back lets the
						// next load-more ask for the same page again.
						currentPage -= 1;
					}
				}
			});
		}
	}

}
