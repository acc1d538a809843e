/*
 * Binds PrejectBean items to rows that each show a name and a checkbox. A tap anywhere on a row
 * flips both the checkbox and the bean's isSelect flag. Every bind redraws the checkbox from
 * isSelect, so the bean list returned by getList holds the user's choices.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.PrejectBean;

import java.util.List;

public class AdeptProjectAdapter extends MyBaseAdapter {
	private List<PrejectBean> list;

	public AdeptProjectAdapter(Context context, List<?> list) {
		super(context, list);
		// The cast is unchecked, so the list must hold PrejectBean items; otherwise reading a row
		// fails with a ClassCastException.
		this.list = (List<PrejectBean>) list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// holderRef is a final copy of holder so that the anonymous click listener below can reach
		// this row's views.
		final ViewHolder holderRef;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_adeptproject, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.cb_isAdd = (CheckBox) convertView
					.findViewById(R.id.cb_isAdd);
			holder.layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).name);
		holder.cb_isAdd.setChecked(list.get(position).isSelect);
		holderRef = holder;
		// The listener is replaced on every bind, so a recycled row writes to the bean at its
		// current position rather than the one it showed before.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holderRef.cb_isAdd.isChecked()) {
					holderRef.cb_isAdd.setChecked(false);
					list.get(position).isSelect = false;
				} else {
					holderRef.cb_isAdd.setChecked(true);
					list.get(position).isSelect = true;
				}
			}
		});
		return convertView;
	}

	public List<PrejectBean> getList() {
		return list;
	}

	class ViewHolder {
		LinearLayout layout_item;
		TextView tv_name;
		CheckBox cb_isAdd;
	}

}
