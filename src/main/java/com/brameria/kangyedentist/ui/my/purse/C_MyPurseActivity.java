/*
 * Shows the wallet balance and a paged list of bills, with pull-to-refresh and load-more, plus
 * links to cash-out, cash and transfer records, and bank card management. onResume fetches the
 * balance and reloads page 1, onRefresh also resets to page 1, and onLoadMore advances
 * currentPage. All three go through dataRequest, whose tag decides whether the list is replaced or
 * appended and which list indicator gets stopped. Both network paths run only when App.identity is
 * 1, so for other identities the balance and bills stay empty.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.app.Dialog;
import android.content.Intent;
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

public class C_MyPurseActivity extends BaseActivity implements XListView.IXListViewListener {

	private View titlebar_left;
	private View titlebar_right;

	private Button bt_cash;
	private TextView tv_balance;
	private TextView tv_cashRecord;
	private TextView tv_transferRecord;
	/**
	 * Balance text from the latest wallet response, forwarded to CashActivity. It stays null until
	 * the first wallet response arrives.
	 */
	private String remainMoney;

	private XListView lv_bills;
	private PurseInfoAdapter adapter;
	private List<BillBean> list;

	/**
	 * The 1-based page number of the most recent bill request. The tag handlers keep it consistent
	 * with what the list holds.
	 */
	private int currentPage;
	private final int PAGESIZE = 10;
	/**
	 * Tags passed to dataRequest. NORMAL and ONREFRESH replace the list, while ONLOAD appends to
	 * it.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_mypurse);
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
		// Load-more starts disabled and is switched on only after a full page of bills has
		// arrived.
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

		// The adapter wraps this same list object, and dataRequest mutates it before calling
		// notifyDataSetChanged.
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
			startActivity(new Intent(C_MyPurseActivity.this,
					BankManagerActivity.class));
			break;
		case R.id.tv_transferRecord:
			startActivity(new Intent(C_MyPurseActivity.this,
					TransferRecordActivity.class));
			break;

		case R.id.bt_cash:
			Intent intent = new Intent(C_MyPurseActivity.this,
					CashActivity.class);
			// If the button is tapped before the wallet response returns, the extra is null.
			intent.putExtra("remainMoney", remainMoney);
			startActivity(intent);
			break;
		case R.id.tv_cashRecord:
			startActivity(new Intent(C_MyPurseActivity.this,
					CashRecordActivity.class));
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (App.identity == 1) {
			MyPurseResquest.c_selectWallet(null, App.c_userInfo.id,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									json, MyPurseResponse.class);
							remainMoney = response.wallet.remainMoney;
							tv_balance.setText(response.wallet.remainMoney);
						}
					});
		}

		// Every resume starts over from page 1 with the NORMAL tag, which clears the list so pages
		// are not duplicated.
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
		// The page is advanced before the request is sent. If the request fails, onError steps it
		// back.
		currentPage++;
		dataRequest(new LoadingDialog(this), ONLOAD);
	}

	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 1) {
			MyPurseResquest.selectBill(dialog, 1, App.c_userInfo.id,
					currentPage, PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									json, MyPurseResponse.class);

							// Loads tagged NORMAL or ONREFRESH discard earlier rows, and ONLOAD
							// keeps them.
							if (tag == NORMAL || tag == ONREFRESH) {
								list.clear();
							}

							// A full page suggests more rows may follow. For example, 10 bills
							// enable load-more, while 7 disable it, ending paging.
							if (response.bills.size() == PAGESIZE) {
								lv_bills.setPullLoadEnable(true);
							} else {
								lv_bills.setPullLoadEnable(false);
							}

							list.addAll(response.bills);
							adapter.notifyDataSetChanged();

							// Only the gesture that started the request has its indicator stopped.
							// A NORMAL load stops nothing.
							if (tag == ONREFRESH) {
								lv_bills.setRefreshTime(DateUtils
										.currentDateByFormat("MM-dd HH:mm:ss"));
								lv_bills.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_bills.stopLoadMore();
							}

						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_bills.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_bills.stopRefresh();
							} else if (tag == ONLOAD) {
								// Undoing the increment means the next load-more asks for the same
								// page again. For example, if page 3 fails, currentPage returns to
								// 2, and the next onLoadMore requests 3.
								currentPage--;
								lv_bills.stopLoadMore();
							}
						}
					});
		}
	}

}
