/*
 * Lists the user's bank cards and decides where the add-card action leads. Each onResume reloads
 * the cards through the d_ or c_ selectCards request, chosen by App.identity, and refills the
 * shared list. Tapping add first asks the server whether a wallet password exists. If none exists,
 * it opens UpdateNewPwdActivity with type 0; if one exists, it opens AddBankVerifyActivity. Coming
 * back from those screens runs onResume again, so a newly added card shows up in the list.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.BankCardBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.net.request.PwdManagerRequest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.BankCardAdapter;
import com.brameria.kangyedentist.ui.my.pwdmanager.UpdateNewPwdActivity;
import com.brameria.kangyedentist.widget.ShowListView;

import java.util.ArrayList;
import java.util.List;

public class BankManagerActivity extends BaseActivity {

	private LinearLayout titlebar_left;
	private LinearLayout layout_addBank;
	private ShowListView lv_bankcard;

	/**
	 * Created once before the views are set up. Each load clears it and refills it in place, and
	 * it is the same list handed to every BankCardAdapter.
	 */
	private List<BankCardBean> list;
	private BankCardAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_bankmanager);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<BankCardBean>();
	}

	@Override
	public void initView() {
		titlebar_left = (LinearLayout) findViewById(R.id.titlebar_left);
		layout_addBank = (LinearLayout) findViewById(R.id.layout_addBank);
		lv_bankcard = (ShowListView) findViewById(R.id.lv_bankcard);

		titlebar_left.setOnClickListener(this);
		layout_addBank.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			this.finish();
			break;
		case R.id.layout_addBank:
			// The user id comes from d_userInfo or c_userInfo according to identity 0 or 1. Any
			// other identity makes the tap do nothing.
			if (App.identity == 0) {
				PwdManagerRequest.d_checkWalletPwdExist(null,
						App.d_userInfo.id, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								MyPurseResponse response = JsonHelper
										.jsonToObject(json,
												MyPurseResponse.class);
								// settting is read by that name from the response. 0 means no
								// wallet password exists, so the user is sent to set one with type
								// 0. 1 means one exists, so the user goes to verification. Any
								// other value opens nothing.
								if (response.settting == 0) {

									Intent intent = new Intent(
											BankManagerActivity.this,
											UpdateNewPwdActivity.class);
									intent.putExtra("type", 0);
									startActivity(intent);

								} else if (response.settting == 1) {
									Intent intent = new Intent(
											BankManagerActivity.this,
											AddBankVerifyActivity.class);
									startActivity(intent);
								}
							}
						});
			} else if (App.identity == 1) {
				PwdManagerRequest.c_checkWalletPwdExist(null,
						App.c_userInfo.id, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								MyPurseResponse response = JsonHelper
										.jsonToObject(json,
												MyPurseResponse.class);
								if (response.settting == 0) {
									Intent intent = new Intent(
											BankManagerActivity.this,
											UpdateNewPwdActivity.class);
									intent.putExtra("type", 0);
									startActivity(intent);
								} else if (response.settting == 1) {
									Intent intent = new Intent(
											BankManagerActivity.this,
											AddBankVerifyActivity.class);
									startActivity(intent);
								}
							}
						});
			}

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload runs on every resume rather than once, so changes made in screens opened from
		// here are picked up on return.
		if (App.identity == 0) {
			MyPurseResquest.d_selectCards(
					new LoadingDialog(BankManagerActivity.this),
					App.d_userInfo.id, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									json, MyPurseResponse.class);
							// Clearing and then adding keeps the same list object. The whole
							// response replaces any earlier contents rather than being appended,
							// and a fresh adapter is attached on each load.
							list.clear();
							list.addAll(response.cards);
							adapter = new BankCardAdapter(
									BankManagerActivity.this, list);
							lv_bankcard.setAdapter(adapter);
						}
					});
		} else if (App.identity == 1) {
			MyPurseResquest.c_selectCards(
					new LoadingDialog(BankManagerActivity.this),
					App.c_userInfo.id, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							MyPurseResponse response = JsonHelper.jsonToObject(
									json, MyPurseResponse.class);
							list.clear();
							list.addAll(response.cards);
							adapter = new BankCardAdapter(
									BankManagerActivity.this, list);
							lv_bankcard.setAdapter(adapter);
						}
					});
		}
	}

}
