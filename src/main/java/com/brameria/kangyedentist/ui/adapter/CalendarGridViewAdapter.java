/*
 * Drives a month grid in which setList and setMonth must be called before the grid lays out, since
 * getCount and getView read both without null checks. A cell shows its day number only when the
 * item's month equals the configured month. Cells from other months stay in the grid but are made
 * invisible, so the grid keeps its alignment. Colour follows the same isOutmoded and isCurrentDate
 * flags as the list-based calendar adapter.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DateInfo;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
	private Activity activity;
	private int iDay = 0;
	/**
	 * Compared with date.getMonth() of each item, so the caller must use the same numbering that
	 * method returns.
	 */
	private int month;
	private List<DateInfo> list;

	public CalendarGridViewAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setIDay(int day) {
		iDay = day;
	}

	public void setList(List<DateInfo> list) {
		this.list = list;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	@Override
	public int getCount() {
		// The list starts null, so calling this before setList throws NullPointerException.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.k_item_calendar, null);
			holder.tv_solar = (TextView) convertView.findViewById(R.id.tv_solar);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//当前月
		if (month == list.get(position).date.getMonth()) {
			holder.tv_solar.setVisibility(View.VISIBLE);
			holder.tv_solar.setText(String.valueOf(list.get(position).date.getDate()));
		}else {
			//其他月
			holder.tv_solar.setVisibility(View.INVISIBLE);
		}

			//当前月的日期
			if (!list.get(position).isOutmoded) {
				// Grey is set first so the non-current branch keeps it; the current-date branch
				// then overrides it with white.
				holder.tv_solar.setTextColor(Color.parseColor("#93A0AB"));
				//判断是否是当前的日期
				if (list.get(position).isCurrentDate) {
					holder.tv_solar.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_solar.setBackgroundResource(R.drawable.k_bg_currentdate);
				} else {
					holder.tv_solar.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			} else {//非当前月的日期
				//判断是否是当前的日期
				if (list.get(position).isCurrentDate) {
					holder.tv_solar.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_solar.setBackgroundResource(R.drawable.k_bg_currentdate);
				} else {
					holder.tv_solar.setTextColor(Color.parseColor("#1D84E2"));
					holder.tv_solar.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_solar;
		LinearLayout layout_item;
	}

}
