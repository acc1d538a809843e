/*
 * Lists selectable treatment items (PrejectBean) as check-box rows, each with a star level shown
 * when the item is checked. When built with isUpdata true, tapping a row toggles its box and
 * writes isChecked 1 or 0 back into the bean, so the caller reads the selection through getList.
 * Child views are looked up on every bind, not only when a row is inflated.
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
import com.brameria.kangyedentist.widget.StarLevelView;

import java.util.List;

public class SelectDentistItemsAdapter extends MyBaseAdapter {
	private List<PrejectBean> list;
	private boolean isUpdata;

	public SelectDentistItemsAdapter(Context context, List<?> list,
			boolean isUpdata) {
		super(context, list);
		this.list = (List<PrejectBean>) list;
		this.isUpdata = isUpdata;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_projectselect, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cb_id = (CheckBox) convertView.findViewById(R.id.cb_id);
		holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
		holder.layout_priject = (LinearLayout) convertView
				.findViewById(R.id.layout_priject);
		holder.lv_Leve = (StarLevelView) convertView.findViewById(R.id.lv_Leve);
		holder.tv_item.setText(list.get(position).item);
		// isChecked 1 checks the box and shows the level set from itemLevel. 0 unchecks it and
		// hides the level. Any other value leaves the row as it was.
		if (list.get(position).isChecked == 1) {
			holder.cb_id.setChecked(true);
			holder.lv_Leve.setVisibility(View.VISIBLE);
			holder.lv_Leve.setGrade(list.get(position).itemLevel);
		} else if (list.get(position).isChecked == 0) {
			holder.cb_id.setChecked(false);
			holder.lv_Leve.setVisibility(View.GONE);
		}

		// The click handler needs a final copy of the holder to reach the check box.
		final ViewHolder finalHolder = holder;

		// Without isUpdata no row listener is attached here, so taps do not change the selection.
		if (isUpdata) {
			holder.layout_priject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (finalHolder.cb_id.isChecked()) {
						finalHolder.cb_id.setChecked(false);
						list.get(position).isChecked = 0;
					} else {
						finalHolder.cb_id.setChecked(true);
						list.get(position).isChecked = 1;
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Returns the list passed to the constructor, carrying any isChecked changes made by row taps.
	 */
	public List<PrejectBean> getList() {
		return list;
	}

	class ViewHolder {
		TextView tv_item;
		StarLevelView lv_Leve;
		CheckBox cb_id;
		LinearLayout layout_priject;
	}
}
