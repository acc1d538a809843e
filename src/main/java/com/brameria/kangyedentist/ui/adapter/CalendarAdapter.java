/*
 * Renders each DateInfo as one calendar cell labelled with the value of its date.getDate(), and
 * reuses inflated rows through a ViewHolder stored as the view's tag. Colour depends on two flags:
 * a current date gets white text over the k_bg_currentdate drawable whether or not it is outmoded.
 * Other dates get grey text if not outmoded and blue text if outmoded, each on a white background.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DateInfo;

import java.util.List;

public class CalendarAdapter extends MyBaseAdapter{

	private List<DateInfo> list;
	
	public CalendarAdapter(Context context, List<?> list) {
		super(context, list);
		// Unchecked cast: the caller must pass a list of DateInfo, because a wrong element type
		// only fails with ClassCastException when getView reads it.
		this.list=(List<DateInfo>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Inflates only when no recycled view is offered; otherwise the holder kept in the tag
		// spares the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.k_item_calendar, null);
			holder.tv_solar = (TextView) convertView.findViewById(R.id.tv_solar);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		//当前月的日期
		if (!list.get(position).isOutmoded) {
			//判断是否是当前的日期
			if (list.get(position).isCurrentDate) {
				holder.tv_solar.setTextColor(Color.parseColor("#ffffff"));
				holder.tv_solar.setBackgroundResource(R.drawable.k_bg_currentdate);
			} else {
				holder.tv_solar.setTextColor(Color.parseColor("#93A0AB"));
				// The background is reset on every bind because a recycled cell may still carry
				// the highlight drawable from a current-date position.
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
		// The label is written last and on every call, so a recycled cell never keeps the previous
		// day number.
		holder.tv_solar.setText(String.valueOf(list.get(position).date.getDate()));
		return convertView;
	}
	
	
	class ViewHolder {
		TextView tv_solar;
		LinearLayout layout_item;
	}
}
