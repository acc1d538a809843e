/*
 * Binds transfer records into k_item_transferrecord rows showing time, amount and an optional
 * month header. The amount chosen depends on the global App.identity. The header shows the
 * this-month text when the record's year and month match the current date, otherwise the record's
 * two month digits followed by the month character.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.TransferRecordsBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TransferRecordAdapter extends MyBaseAdapter {
	private List<TransferRecordsBean> list;

	public TransferRecordAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<TransferRecordsBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_transferrecord, null);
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

		TransferRecordsBean bean = list.get(position);
		holder.tv_time.setText(bean.transferTime);
		// Identity 0 shows the dentist's share and 1 the clinic's, both prefixed with a plus sign;
		// any other identity leaves the amount unchanged.
		if (App.identity == 0) {
			holder.tv_money.setText("+" + bean.moneyDentist);
		} else if (App.identity == 1) {
			holder.tv_money.setText("+" + bean.moneyClinic);
		}
		// isShowMonth is not computed here; it only decides whether the header is shown.
		if (bean.isShowMonth) {
			holder.layout_month.setVisibility(View.VISIBLE);
		} else {
			holder.layout_month.setVisibility(View.GONE);
		}

		// transferTime must start with a four-digit year, a dash and a two-digit month. A null or
		// shorter value skips this block and leaves the month text unchanged.
		if (bean.transferTime != null && bean.transferTime.length() >= 7) {
			// Calendar.MONTH counts from 0, hence the +1 when the current year-month is built.
			Calendar ca = Calendar.getInstance();
			// the month in transferTime is two digits, e.g. "05"
			if (String.format(Locale.US, "%04d-%02d", ca.get(Calendar.YEAR),
					ca.get(Calendar.MONTH) + 1)
					.equals(bean.transferTime.substring(0, 7))) {
				holder.tv_month.setText("本月");
			} else {
				// Characters 5 and 6 are the month digits, so a time starting with year-03 shows
				// 03 followed by the month character.
				holder.tv_month.setText(bean.transferTime.subSequence(5, 7)
						+ "月");
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_time, tv_money, tv_month;
		LinearLayout layout_month;
	}
}
