/*
 * Withdrawal-record adapter: each row shows the time and the amount with a leading minus. Rows
 * whose bean has isShowMonth set also show a month header, which reads "本月" when the record's year
 * and month equal the current ones, otherwise the two-digit month plus "月".
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CashBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Withdrawal records, each with a month header shown when isShowMonth is set on the bean.
 */
public class CashRecordAdapter extends MyBaseAdapter {
	private List<CashBean> list;

	public CashRecordAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<CashBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_cashrecord, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.layout_month = (LinearLayout) convertView
					.findViewById(R.id.layout_month);
			holder.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CashBean bean = list.get(position);
		holder.tv_time.setText(bean.withdrawTime);
		// Every amount is shown as money out, e.g. 50 becomes "-50".
		holder.tv_money.setText("-" + bean.withdrawMoney);
		if (bean.isShowMonth) {
			holder.layout_month.setVisibility(View.VISIBLE);
			// withdrawTime is "yyyy-MM...", so characters 5 and 6 are the month
			String month = bean.withdrawTime.substring(5, 7);
			Calendar ca = Calendar.getInstance();
			// Calendar.MONTH counts from 0, hence the +1. Both parts are zero-padded so the string
			// matches the first seven characters of withdrawTime.
			if (String.format(Locale.US, "%04d-%02d", ca.get(Calendar.YEAR),
					ca.get(Calendar.MONTH) + 1)
					.equals(bean.withdrawTime.substring(0, 7))) {
				holder.tv_month.setText("本月");
			} else {
				// The month keeps its leading zero from the substring, so March shows "03月", and
				// the year is not shown.
				holder.tv_month.setText(month + "月");
			}
		} else {
			// The header is hidden explicitly because a recycled row may still show the header of
			// its previous record.
			holder.layout_month.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_time, tv_money, tv_month;
		LinearLayout layout_month;
	}
}
