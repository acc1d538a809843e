/*
 * Adapter that shows each ScheduleBean as one cell reading startTime, a hyphen and endTime,
 * reusing cells through a ViewHolder tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.ScheduleBean;

import java.util.List;

/**
 * The day's working sessions, one "startTime-endTime" cell each.
 */
public class TimeListAdapter extends MyBaseAdapter {
	private List<ScheduleBean> list;

	public TimeListAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<ScheduleBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_time, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScheduleBean bean = list.get(position);
		// Both values are joined as given, e.g. "09:00" and "12:00" give "09:00-12:00"; string
		// concatenation prints a null value as "null".
		holder.tv_time.setText(bean.startTime + "-" + bean.endTime);
		return convertView;
	}

	class ViewHolder {
		TextView tv_time;
	}
}
