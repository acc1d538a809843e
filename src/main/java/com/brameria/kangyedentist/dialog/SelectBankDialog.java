/*
 * Bank-card picker dialog: the given list feeds a BankAdapter in a 280dp-wide ListView, and a row
 * tap reads the card at that position from the same list, hands its bankName, cardNum and id to
 * the callback, then dismisses.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.BankCardBean;
import com.brameria.kangyedentist.callBack.BankCallBack;
import com.brameria.kangyedentist.ui.adapter.BankAdapter;
import com.brameria.kangyedentist.utils.DensityUtils;

import java.util.List;

/**
 * Lists the user's bank cards; a tap returns the bank name, the card number and the card id.
 */
public class SelectBankDialog extends Dialog {
	private View view;
	private ListView lv_bank;
	private List<BankCardBean> list;
	private BankCallBack callBack;

	public SelectBankDialog(Context context, List<BankCardBean> list,
			BankCallBack callBack) {
		// This dialog stays cancelable, so back closes it without calling the callback.
		super(context, R.style.dialog_style);
		// The click handler indexes this list by row position, so it must be the same list handed
		// to the adapter.
		this.list = list;
		this.callBack = callBack;
		view = View.inflate(context, R.layout.k_dialog_selectbank, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		lv_bank = (ListView) findViewById(R.id.lv_bank);
		lv_bank.setAdapter(new BankAdapter(context, list));
		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BankCardBean bean = SelectBankDialog.this.list.get(position);
				SelectBankDialog.this.callBack.value(bean.bankName,
						bean.cardNum, bean.id);
				// Dismiss follows the callback, so one tap both reports the card and closes the
				// picker.
				dismiss();
			}
		});
	}
}
