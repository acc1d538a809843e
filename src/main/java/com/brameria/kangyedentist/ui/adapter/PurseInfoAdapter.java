/*
 * Wallet bill adapter: each row shows the comment, the update time, the signed amount and the
 * balance prefixed "余额：", with rows reused through a ViewHolder tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.BillBean;

import java.util.List;

/**
 * Bill rows of the wallet: comment, time, amount (signed by type: 0 money in, 1 money out) and
 * the balance after it.
 */
public class PurseInfoAdapter extends MyBaseAdapter {
	private List<BillBean> list;

	public PurseInfoAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<BillBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_purseinfo, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_balance = (TextView) convertView
					.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillBean bean = list.get(position);
		holder.tv_content.setText(bean.comment);
		holder.tv_time.setText(bean.updatetime);
		// Only type 1 gets "-"; a null type or any other value, 0 included, gets "+". For money
		// 30, type 1 shows "-30" and type 0 shows "+30". The null test comes first because
		// comparing a null type with 1 would unbox it and throw.
		holder.tv_money.setText((bean.type != null && bean.type == 1 ? "-" : "+") + bean.money);
		holder.tv_balance.setText("余额：" + bean.remainMoney);
		return convertView;
	}

	class ViewHolder {
		TextView tv_content, tv_time, tv_money, tv_balance;
	}
}
