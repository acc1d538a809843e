/*
 * Read-only adapter that pairs each PrejectBean's item text with a StarLevelView set from
 * itemLevel, reusing rows through a ViewHolder tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.widget.StarLevelView;

import java.util.List;

/**
 * Read-only rows of a dentist's service items: the item name and its star level.
 */
public class ProjectInfodapter extends MyBaseAdapter {
	private List<PrejectBean> list;

	public ProjectInfodapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<PrejectBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_projectinfo, null);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			holder.lv_Leve = (StarLevelView) convertView
					.findViewById(R.id.lv_Leve);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrejectBean bean = list.get(position);
		holder.tv_item.setText(bean.item);
		// setGrade is called only when itemLevel is non-null; otherwise the star view is left as
		// it already is.
		if (bean.itemLevel != null) {
			holder.lv_Leve.setGrade(bean.itemLevel);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_item;
		StarLevelView lv_Leve;
	}
}
