/*
 * Adapter that shows each string of the list as one question row, reusing recycled rows through a
 * ViewHolder stored as the view's tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

import java.util.List;

/**
 * One common question per row.
 */
public class CommonIssueAdapter extends MyBaseAdapter {
	private List<String> list;

	public CommonIssueAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<String>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById happen only for a new row; a recycled row brings its holder
		// in the tag, which skips the lookup on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.t_item_commonissue, null);
			holder.tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_question.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv_question;
	}
}
