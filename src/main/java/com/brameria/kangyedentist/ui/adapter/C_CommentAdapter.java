/*
 * Binds CommentBean items to rows showing the commenter, the comment time, an optional
 * item-and-price line and the comment text. Each field is set on every bind, including clearing
 * the price line, so recycled rows never show another comment's data.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CommentBean;

import java.util.List;

public class C_CommentAdapter extends MyBaseAdapter {

	private List<CommentBean> list;
	
	public C_CommentAdapter(Context context, List<?> list) {
		super(context, list);
		// The cast is unchecked; the list must hold CommentBean items, or reading a row fails with
		// a ClassCastException.
		this.list = (List<CommentBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_item_comment, null);
			holder.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.tv_commentTime = (TextView) convertView
					.findViewById(R.id.tv_commentTime);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_commentContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_userName.setText(list.get(position).userName);
		holder.tv_commentTime.setText(list.get(position).commentTime);
		// The price line appears only when item is non-empty, e.g. item Cleaning with price 100
		// shows "Cleaning:¥100元". Otherwise the text is set to empty so a recycled row drops its
		// old price.
		if(!TextUtils.isEmpty(list.get(position).item)){
			holder.tv_price.setText(list.get(position).item+":¥"+list.get(position).price+"元");
		} else {
			holder.tv_price.setText("");
		}
		holder.tv_content.setText(list.get(position).content);
		return convertView;
	}

	class ViewHolder {
		TextView tv_userName;
		TextView tv_commentTime;
		TextView tv_price;
		TextView tv_content;
	}

}
