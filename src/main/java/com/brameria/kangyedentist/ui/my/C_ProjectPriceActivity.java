/*
 * Shows the clinic's project prices in a ListView and reloads them from the server each time the
 * screen resumes. The overridden hooks split setup: dealLogicBeforeInitView creates the backing
 * list, and initView binds the views and sends title-bar clicks to onClickEvent. onResume calls
 * dataRequest, whose success callback refills that shared list and attaches a new adapter. The
 * right title-bar button opens C_AddProjectPriceActivity, and coming back from it goes through
 * onResume again, which loads a fresh list.
 */
package com.brameria.kangyedentist.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.ProjectPriceAdapter;

import java.util.ArrayList;
import java.util.List;

public class C_ProjectPriceActivity extends BaseActivity {

	private View titlebar_left;
	private View titlebar_right;
	private ListView lv_projectprice;
	private ProjectPriceAdapter adapter;
	private List<PrejectBean> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_projectprice);

	}

	@Override
	public void dealLogicBeforeInitView() {
		// The list is created once and reused: each successful response clears and refills it
		// rather than replacing it, so it must exist before any dataRequest callback runs.
		list = new ArrayList<PrejectBean>();

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		lv_projectprice = (ListView) findViewById(R.id.lv_projectprice);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes items added in C_AddProjectPriceActivity appear once
		// that screen closes.
		dataRequest(new LoadingDialog(C_ProjectPriceActivity.this));
	}

	public void dataRequest(Dialog loadingDialog) {
		// Only identity 1 sends a request; for any other identity nothing is loaded and the list
		// keeps whatever it held.
		if (App.identity == 1) {
			PerfectInfoRequest.c_selectClinicItems(loadingDialog,
					App.c_userInfo.id, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							// Clearing first stops repeated resumes from piling up items: two
							// loads of 3 items each leave 3 rows, not 6.
							list.clear();
							PerfectInfoResponse response = JsonHelper
									.jsonToObject(json,
											PerfectInfoResponse.class);
							list.addAll(response.items);

							// A new adapter is built and set on every successful load, each one
							// wrapping the same list instance.
							adapter = new ProjectPriceAdapter(
									C_ProjectPriceActivity.this, list);
							lv_projectprice.setAdapter(adapter);
						}
					});

		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			startActivity(new Intent(C_ProjectPriceActivity.this,
					C_AddProjectPriceActivity.class));
			break;
		}

	}
}
