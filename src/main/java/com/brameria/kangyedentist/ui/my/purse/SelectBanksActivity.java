/*
 * Loads the bank list from the server and returns the bank the user taps to the calling activity.
 * The adapter is created only after the request succeeds. A tap then puts that bank's name and id
 * into the result intent under result code 10000 and finishes.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.BankBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.SelectBanksAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行（控制器）
 */
public class SelectBanksActivity extends BaseActivity {

	private View titlebar_left;
	private ListView lv_banks;
	/**
	 * Filled by the bank request, and item taps index into it by list position.
	 */
	private List<BankBean> list;
	private SelectBanksAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_selectbanks);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<BankBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_banks = (ListView) findViewById(R.id.lv_banks);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		MyPurseResquest.selectBanks(new LoadingDialog(this), new ErrorCallBack() {
			
			@Override
			public void onSuccess(String json) {
				MyPurseResponse response = JsonHelper.jsonToObject(json, MyPurseResponse.class);
				// Appends to the list created in dealLogicBeforeInitView, and the adapter then
				// shares that same list.
				list.addAll(response.banks);
				adapter = new SelectBanksAdapter(SelectBanksActivity.this, list);
				lv_banks.setAdapter(adapter);
			}
		});
		
		lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("bank", list.get(position).name);
				intent.putExtra("id", list.get(position).id);
				// Callers must check for result code 10000 and read the extras "bank" and "id".
				setResult(10000, intent);
				finish();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
}
