/*
 * Binds MessagesBean invitation messages to k_item_invitemessage rows, showing each message's send
 * time and title. Every row's check button calls one shared ClickListener set through
 * setClickListener.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.MessagesBean;

import java.util.List;

/**
 * 邀请消息适配器
 */
public class InviteMessageAdapter extends MyBaseAdapter {
	private List<MessagesBean> list;
	/**
	 * Must be set before any row's check button is tapped, because the click handler calls it
	 * directly.
	 */
	private ClickListener listener;
	
	public void setClickListener(ClickListener listener){
		this.listener=listener;
	}
	/**
	 * The callback takes no arguments, so the receiver cannot tell which row's button was pressed.
	 */
	public interface ClickListener{
		void listener();
	}

	public InviteMessageAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<MessagesBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_invitemessage, null);
			holder.layout_message = (LinearLayout) convertView
					.findViewById(R.id.layout_message);
			holder.tv_sendTime = (TextView) convertView
					.findViewById(R.id.tv_sendTime);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_check= (TextView) convertView.findViewById(R.id.tv_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text is set on every bind, so a recycled row always shows its current message.
		holder.tv_sendTime.setText(list.get(position).sendTime);
		holder.tv_title.setText(list.get(position).title);
		// A new click listener is attached each time a row is bound, replacing the one left from
		// the row's earlier item.
		holder.tv_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.listener();
			}
		});
		return convertView;
	}

	class ViewHolder {
		/**
		 * layout_message is looked up and cached alongside the text views.
		 */
		TextView tv_sendTime, tv_title,tv_check;
		LinearLayout layout_message;
	}
}
