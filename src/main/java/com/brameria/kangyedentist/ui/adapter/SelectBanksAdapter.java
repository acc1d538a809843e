/*
 * Adapter that shows each BankBean's name in a k_item_bank row, reusing rows through a ViewHolder
 * tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.BankBean;

import java.util.List;

/**
 * The banks to choose from, one name per row (the bank row layout of BankAdapter).
 */
public class SelectBanksAdapter extends MyBaseAdapter {
	private List<BankBean> list;

	public SelectBanksAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<BankBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_bank, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes the same list that MyBaseAdapter counts, so the rows stay aligned
		// with the caller's list.
		holder.tv_name.setText(list.get(position).name);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
