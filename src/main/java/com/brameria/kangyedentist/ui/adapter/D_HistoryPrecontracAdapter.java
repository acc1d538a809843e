/*
 * Builds history appointment rows from OrderBean items, with date and subsection headers whose
 * visibility is chosen per position from isShowDate, appType and the previous item's subsection.
 * Each row shows the patient's name, avatar and sex, the item, the time, the illness description,
 * the clinic, and a status label when tag is nonzero. A long press reports the position to the
 * listener given to setDeleteListener. A click opens D_HistoryDetailsActivity with the order id
 * under "appId". Items with appType 3 take their date from treatment_time and show no subsection
 * or time.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.ui.precontrac.historyprecontrac.D_HistoryDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

/**
 * 历史预约
 * 
 */
public class D_HistoryPrecontracAdapter extends MyBaseAdapter {

	private List<OrderBean> list;
	/**
	 * Zero hides the status label on every row; any other value shows it for items whose appType
	 * is not 3.
	 */
	private int tag;
	private D_OnDeleteListener listener;

	public D_HistoryPrecontracAdapter(Context context, List<?> list) {
		super(context, list);
		this.list=(List<OrderBean>) list;
	}

	public void setTag(int i) {
		this.tag=i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;

		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.d_item_precontrac, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_payState=(TextView) convertView.findViewById(R.id.tv_payState);
			holder.tv_sex=(TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_age=(TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_appItem=(TextView) convertView.findViewById(R.id.tv_appItem);
			holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_sickDescp=(TextView) convertView.findViewById(R.id.tv_sickDescp);
			holder.tv_clinicName=(TextView) convertView.findViewById(R.id.tv_clinicName);
			holder.iv_avatar=(ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.layout_clinic=(LinearLayout) convertView.findViewById(R.id.layout_clinic);
			holder.layout_subsection=(LinearLayout) convertView.findViewById(R.id.layout_subsection);
			holder.tv_subsection=(TextView) convertView.findViewById(R.id.tv_subsection);

			holder.layout_item=(LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}

		// Items flagged isShowDate show the date header. Scheduled items take it from
		// arrangment.day with the subsection header beside it. Items with appType 3 use the first
		// ten characters of treatment_time, which must therefore be at least ten characters long.
		if (list.get(position).isShowDate) {
			holder.tv_date.setVisibility(View.VISIBLE);
			if (list.get(position).appType != 3) {
				holder.tv_date.setText(list.get(position).arrangment.day);
				holder.layout_subsection.setVisibility(View.VISIBLE);
				holder.tv_subsection.setText(list.get(position).subsection);
			} else {
				holder.tv_date.setText(list.get(position).treatment_time.substring(0, 10));
				holder.layout_subsection.setVisibility(View.GONE);
			}
		} else {
			holder.tv_date.setVisibility(View.GONE);
			if (list.get(position).appType != 3) {
				// Without a date header, the subsection header appears at position 0 and wherever
				// the subsection differs from the previous item. For example, subsections A, A, B
				// give headers at positions 0 and 2.
				if (position == 0) {
					holder.layout_subsection.setVisibility(View.VISIBLE);
					holder.tv_subsection.setText(list.get(position).subsection);
				} else {
					// Logs the current and previous items under the tag "aa" on every such bind;
					// subsection must be non-null for the equals comparison below.
					Log.i("aa", "!list.get(position):" + list.get(position));
					Log.i("aa", "list.get(position).subsection:" + list.get(position).subsection);

					Log.i("aa", "list.get(position-1):" + list.get(position - 1));
					Log.i("aa", "list.get(position-1).subsection:" + list.get(position - 1).subsection);

					// Show the subsection header only when it differs from the previous item
					if (!list.get(position).subsection.equals(list.get(position - 1).subsection)) {
						holder.layout_subsection.setVisibility(View.VISIBLE);
						holder.tv_subsection.setText(list.get(position).subsection);
					} else {
						holder.layout_subsection.setVisibility(View.GONE);
					}
				}
			} else {
				holder.layout_subsection.setVisibility(View.GONE);
			}
		}


		// TextUtils.isEmpty covers both null and "", so either falls back to the placeholder name.
		if (!TextUtils.isEmpty(list.get(position).user.nickname)) {
			holder.tv_name.setText(list.get(position).user.nickname);
		} else {
			holder.tv_name.setText("暂无姓名");
		}
		// The avatar is requested by appending the stored file name to the download query, with
		// k_icon_default_side_1 passed as the default image.
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + list.get(position).user.avatar, holder.iv_avatar,
				R.drawable.k_icon_default_side_1);
		// Sex 0 shows male; every other value shows female.
		if (list.get(position).user.sex == 0) {
			holder.tv_sex.setText("男");
		} else {
			holder.tv_sex.setText("女");
		}
		if (tag == 0) {
			holder.tv_payState.setVisibility(View.GONE);
		} else {
			if (list.get(position).appType == 3) {
				holder.tv_payState.setVisibility(View.GONE);
			} else {
				// Status text and colour for non-appType-3 items are delegated to
				// CommonTools.orderStatus_Color with the raw orderStatus.
				CommonTools.orderStatus_Color(holder.tv_payState, list.get(position).orderStatus);
			}
		}
		holder.tv_appItem.setText(list.get(position).appItem);
		// appType 0 shows only startTime; other scheduled types join start and end, so "09:00" and
		// "10:00" give "09:00-10:00"; appType 3 shows the no-time placeholder.
		if (list.get(position).appType != 3) {
			if (list.get(position).appType == 0) {
				holder.tv_time.setText(list.get(position).arrangment.startTime);
			} else {
				holder.tv_time.setText(list.get(position).arrangment.startTime + "-"
						+ list.get(position).arrangment.endTime);
			}
		} else {
			holder.tv_time.setText("暂无时间");
		}
		// An empty string is written rather than skipping the call, so a recycled row never shows
		// the previous item's description.
		if (!TextUtils.isEmpty(list.get(position).medicalRecord.sickDescp)) {
			holder.tv_sickDescp.setText(list.get(position).medicalRecord.sickDescp);
		} else {
			holder.tv_sickDescp.setText("");
		}
		holder.tv_clinicName.setText(list.get(position).clinic.name);

		// Listeners are rebuilt on each bind so the captured final position matches this item.
		// Returning true consumes the long press, so the click handler does not also fire. The
		// delete listener must be set before any long press.
		holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.getPosition(position);
				return true;
			}
		});

		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(context, D_HistoryDetailsActivity.class);
				intent.putExtra("appId", list.get(position).id);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Receives the long-pressed adapter position, which indexes the list passed to the
	 * constructor.
	 */
	public interface D_OnDeleteListener {
		public void getPosition(int position);
	}

	public void setDeleteListener(D_OnDeleteListener listener) {
		this.listener=listener;
	}

	class ViewHolder {
		LinearLayout layout_item;
		TextView tv_name;
		TextView tv_date;
		TextView tv_payState;
		TextView tv_sex;
		TextView tv_age;
		TextView tv_appItem;
		TextView tv_subsection;
		TextView tv_time;
		TextView tv_sickDescp;
		TextView tv_clinicName;
		ImageView iv_avatar;

		LinearLayout layout_clinic;
		LinearLayout layout_subsection;
	}
}
