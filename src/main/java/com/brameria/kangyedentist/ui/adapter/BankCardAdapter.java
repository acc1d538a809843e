/*
 * Binds BankCardBean items to rows with the bank name on one line and a masked card number on
 * another. Only the last four characters of the number appear, behind a fixed mask of three
 * starred groups.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.BankCardBean;

import java.util.List;

public class BankCardAdapter extends MyBaseAdapter {
	private List<BankCardBean> list;

	public BankCardAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<BankCardBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_bankcard, null);
			holder.tv_bankName = (TextView) convertView
					.findViewById(R.id.tv_bankName);
			holder.tv_cardNum = (TextView) convertView
					.findViewById(R.id.tv_cardNum);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String num = list.get(position).cardNum;
		holder.tv_bankName.setText(list.get(position).bankName);
		// With four or more characters only the tail is kept, so 12345678 shows as "**** **** ****
		// 5678"; a shorter number follows the mask whole.
		if (num.length() >= 4) {
			holder.tv_cardNum.setText("**** **** **** "
					+ num.substring(num.length() - 4, num.length()));
		} else {
			holder.tv_cardNum.setText("**** **** **** " + num);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_bankName;
		TextView tv_cardNum;
	}

}
