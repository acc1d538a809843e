/*
 * Shows orders as rows built from OrderBean. Each row holds the order number, the patient's
 * nickname and sex, status text from CommonTools.orderStatus, the item, the illness description,
 * the arrangement time range and the appointment time. Each row's view button reports its position
 * to the ClickListener given to setClickListener, which must be set before the first tap. Views
 * are cached in a ViewHolder kept as the row's tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.CommonTools;

import java.util.List;

public class D_MyOrdersAdapter extends MyBaseAdapter {

	private List<OrderBean> list;

	public D_MyOrdersAdapter(Context context, List<?> list) {
		super(context, list);
		this.list=(List<OrderBean>) list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;

		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.d_item_myorders, null);
			holder.tv_orderNum=(TextView) convertView.findViewById(R.id.tv_orderNum);
			holder.tv_nickname=(TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_sex=(TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_orderStatus=(TextView) convertView.findViewById(R.id.tv_orderStatus);
			holder.tv_appItem=(TextView) convertView.findViewById(R.id.tv_appItem);
			holder.tv_sickDescp=(TextView) convertView.findViewById(R.id.tv_sickDescp);
			holder.tv_arrangment=(TextView) convertView.findViewById(R.id.tv_arrangment);
			holder.tv_appTime=(TextView) convertView.findViewById(R.id.tv_appTime);
			holder.bt_look=(Button) convertView.findViewById(R.id.bt_look);

			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}

		// Order number and item get fixed label prefixes; the nickname, description and
		// appointment time are shown raw.
		holder.tv_orderNum.setText("订单号：" + list.get(position).orderNum);
		holder.tv_nickname.setText(list.get(position).user.nickname);
		// Sex 0 is male and 1 female; any other value sets nothing, so a recycled row keeps its
		// earlier text.
		if (list.get(position).user.sex == 0) {
			holder.tv_sex.setText("男");
		} else if (list.get(position).user.sex == 1) {
			holder.tv_sex.setText("女");
		}
		// intValue() unboxes orderStatus, so a null status throws NullPointerException before any
		// status text is set.
		CommonTools.orderStatus(holder.tv_orderStatus, list.get(position).orderStatus.intValue());
		holder.tv_appItem.setText("项目：" + list.get(position).appItem);
		holder.tv_sickDescp.setText(list.get(position).medicalRecord.sickDescp);
		// Joins start and end with a dash, so "14:00" and "15:00" give "14:00-15:00"; a null part
		// is printed as "null".
		holder.tv_arrangment.setText(list.get(position).arrangment.startTime + "-"
				+ list.get(position).arrangment.endTime);
		holder.tv_appTime.setText(list.get(position).appTime);
		// A new listener per bind captures this row's final position; keeping an old one on a
		// recycled row would report the position it showed before.
		holder.bt_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.listener(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_orderNum;
		TextView tv_nickname;
		TextView tv_sex;
		TextView tv_orderStatus;
		TextView tv_appItem;
		TextView tv_sickDescp;
		TextView tv_arrangment;
		TextView tv_appTime;
		Button bt_look;
	}

	/**
	 * The one receiver for every row's view button; it is null until setClickListener is called.
	 */
	private ClickListener listener;

	public interface ClickListener {
		public void listener(int position);
	}

	public void setClickListener(ClickListener listener) {
		this.listener=listener;
	}
}
