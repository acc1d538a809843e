/*
 * Binds each CommentBean to a d_item_comment row showing its user name, comment time and content
 * exactly as stored, with no formatting. The row's views are cached in a ViewHolder kept as its
 * tag, so recycled rows skip findViewById.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CommentBean;

import java.util.List;

public class D_CommentAdapter extends MyBaseAdapter {

	private List<CommentBean> list;

	public D_CommentAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<CommentBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.d_item_comment, null);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_commentTime = (TextView) convertView.findViewById(R.id.tv_commentTime);
			// The holder field tv_content maps to the view id tv_commentContent, unlike the other
			// fields, whose names match their ids.
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_commentContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three values are written on every bind, so a recycled row never keeps text from the
		// comment it showed before.
		holder.tv_userName.setText(list.get(position).userName);
		holder.tv_commentTime.setText(list.get(position).commentTime);
		holder.tv_content.setText(list.get(position).content);

		return convertView;
	}


	class ViewHolder {
		TextView tv_userName;
		TextView tv_commentTime;
		TextView tv_content;
	}
}
