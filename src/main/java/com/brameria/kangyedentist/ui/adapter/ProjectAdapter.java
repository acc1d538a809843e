/*
 * Adapter that shows the name of each PrejectBean in one row, reusing recycled rows through a
 * ViewHolder tag; it sets no click handling itself.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.PrejectBean;

import java.util.List;

/**
 * Project names to choose from; the caller handles the row taps.
 */
public class ProjectAdapter extends MyBaseAdapter {
	private List<PrejectBean> list;

	/**
	 * MyBaseAdapter counts this same list, so the caller changes it in place and then calls
	 * notifyDataSetChanged for the rows to match.
	 */
	public ProjectAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<PrejectBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_projectname, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).name);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
