/*
 * Renders each OrderBean as a c_item_myorders row showing order number, patient nickname and sex,
 * status text, visit item, illness description, scheduled time and creation time. The row's look
 * button forwards its position to the ClickListener set through setClickListener. The caller then
 * decides what to do with that position, such as opening order details.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.CommonTools;

import java.util.List;

public class C_MyOrdersAdapter extends MyBaseAdapter
{
	private List<OrderBean> list;

	public C_MyOrdersAdapter(Context context, List<?> list)
	{
		super(context, list);
		this.list = (List<OrderBean>) list;
	}

	/**
	 * Recycles rows through a ViewHolder stored as the view tag. orderStatus is unboxed with
	 * intValue, so it must not be null for any order, and user, medicalRecord and arrangment must
	 * be present as well.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.c_item_myorders, null);
			holder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);
			holder.tv_appItem = (TextView) convertView.findViewById(R.id.tv_appItem);
			holder.tv_sickDescp = (TextView) convertView.findViewById(R.id.tv_sickDescp);
			holder.tv_arrangment = (TextView) convertView.findViewById(R.id.tv_arrangment);
			holder.tv_appTime = (TextView) convertView.findViewById(R.id.tv_appTime);
			holder.bt_look = (Button) convertView.findViewById(R.id.bt_look);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// 订单号
		holder.tv_orderNum.setText("订单号：" + list.get(position).orderNum);
		// 用户昵称
		holder.tv_nickname.setText(list.get(position).user.nickname);
		// 性别
		if (list.get(position).user.sex == 0)
		{
			holder.tv_sex.setText("男");
		}
		else if (list.get(position).user.sex == 1)
		{
			holder.tv_sex.setText("女");
		}
		// 订单状态
		CommonTools.orderStatus(holder.tv_orderStatus, list.get(position).orderStatus.intValue());
		// 就诊项目
		// 0-初诊,1-非初诊
		if (list.get(position).isFirstAppt == 0)
		{
			// First visits show 初诊 instead of the item name. isFirstAppt 1 shows the item after
			// the 项目： prefix.
			holder.tv_appItem.setText("初诊");
		}
		else if (list.get(position).isFirstAppt == 1)
		{
			holder.tv_appItem.setText("项目：" + list.get(position).appItem);
		}
		// 病情描述
		holder.tv_sickDescp.setText(list.get(position).medicalRecord.sickDescp);
		// 预约时间
		if (list.get(position).appType == 0)
		{
			// appType 0 shows startTime alone. Every other type, including 3, shows a range, e.g.
			// 14:00 and 15:00 give "14:00-15:00".
			holder.tv_arrangment.setText(list.get(position).arrangment.startTime);
		}
		else
		{
			holder.tv_arrangment.setText(list.get(position).arrangment.startTime + "-"
					+ list.get(position).arrangment.endTime);
		}
		// 订单生成时间
		holder.tv_appTime.setText(list.get(position).appTime);
		// A new listener is set on each bind, replacing the one left from the position this
		// recycled button last showed, so a click reports the current position.
		holder.bt_look.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Requires setClickListener to have been called before the button is pressed.
				listener.listener(position);
			}
		});
		return convertView;
	}

	class ViewHolder
	{
		public TextView tv_orderNum;
		public TextView tv_nickname;
		public TextView tv_sex;
		public TextView tv_orderStatus;
		public TextView tv_appItem;
		public TextView tv_sickDescp;
		public TextView tv_arrangment;
		public TextView tv_appTime;
		public Button bt_look;
	}

	// 查看订单详情的监听
	private ClickListener listener;

	public void setClickListener(ClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Receives the position of the row whose look button was pressed.
	 */
	public interface ClickListener
	{
		public void listener(int position);
	}
}
