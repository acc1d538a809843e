/*
 * Shows each MessagesBean as a k_item_referralmessage row with its send time and title, reusing
 * rows through a ViewHolder kept in the view tag. Every row's check label calls one shared
 * ClickListener registered through setClickListener, and the callback receives no position.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.MessagesBean;

import java.util.List;

public class ReferralMessageAdapter extends MyBaseAdapter {
	private List<MessagesBean> list;

	public ReferralMessageAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<MessagesBean>) list;
	}

	private ClickListener listener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_referralmessage, null);
			holder.tv_sendTime = (TextView) convertView
					.findViewById(R.id.tv_sendTime);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_check = (TextView) convertView
					.findViewById(R.id.tv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_sendTime.setText(list.get(position).sendTime);
		holder.tv_title.setText(list.get(position).title);
		// A fresh handler replaces the previous one on each bind. setClickListener must have been
		// called before any tap reaches it.
		holder.tv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.listener();
			}
		});
		return convertView;
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Fired with no arguments when any row's check label is tapped, so it cannot tell which row it
	 * came from.
	 */
	public interface ClickListener {
		void listener();
	}

	class ViewHolder {
		TextView tv_sendTime;
		TextView tv_title;
		TextView tv_check;
	}
}
