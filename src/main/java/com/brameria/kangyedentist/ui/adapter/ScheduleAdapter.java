/*
 * Binds each appointment (OrderBean) into a k_item_schedule row showing patient name, sex,
 * description, time, appointment item and avatar, reusing rows through a ViewHolder kept in the
 * view tag. The time text depends on appType and the item text on appType and isFirstAppt. An
 * empty name, description or time field is replaced by placeholder or empty text.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

public class ScheduleAdapter extends MyBaseAdapter {
	private List<OrderBean> list;

	public ScheduleAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<OrderBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_schedule, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_appItem = (TextView) convertView
					.findViewById(R.id.tv_appItem);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(list.get(position).user.nickname)) {
			holder.tv_name.setText(list.get(position).user.nickname);
		} else {
			holder.tv_name.setText("暂无姓名");
		}

		if (list.get(position).user.sex == 0) {
			holder.tv_sex.setText("男");
		} else if (list.get(position).user.sex == 1) {
			holder.tv_sex.setText("女");
		}
		if (!TextUtils.isEmpty(list.get(position).medicalRecord.sickDescp)) {
			holder.tv_desc.setText(list.get(position).medicalRecord.sickDescp);
		} else {
			holder.tv_desc.setText("");
		}

		// appType 0 shows only the start time, while types 1 and 2 show start-end only when both
		// parts are non-empty. Type 3 shows the arrange-offline text. For example, type 1 with
		// start 09:00 and an empty end shows the no-time placeholder. Any other type leaves the
		// time text unchanged.
		if (list.get(position).appType == 0) {
			if (!TextUtils.isEmpty(list.get(position).arrangment.startTime)) {
				holder.tv_time.setText(list.get(position).arrangment.startTime);
			} else {
				holder.tv_time.setText("暂无时间");
			}
		} else if (list.get(position).appType == 1
				|| list.get(position).appType == 2) {
			if (!TextUtils.isEmpty(list.get(position).arrangment.startTime)
					&& !TextUtils.isEmpty(list.get(position).arrangment.endTime)) {
				holder.tv_time.setText(list.get(position).arrangment.startTime
						+ "-" + list.get(position).arrangment.endTime);
			} else {
				holder.tv_time.setText("暂无时间");
			}
		} else if (list.get(position).appType == 3) {
			holder.tv_time.setText("时间线下沟通");
		}

		// Type 3 always shows the out-of-town visit label whatever isFirstAppt holds. Otherwise 0
		// shows the first-visit label, 1 shows the item after its prefix, and other values leave
		// the text unchanged.
		if (list.get(position).appType == 3) {
			holder.tv_appItem.setText("异地出诊");
		} else {
			if (list.get(position).isFirstAppt ==0) {
				// 是否是初诊 是否是第一次着就诊标记，0-第一次  1-否
				holder.tv_appItem.setText("初诊");
			} else if (list.get(position).isFirstAppt ==1) {
				holder.tv_appItem.setText("项目："+list.get(position).appItem);
			}
		}

		// The patient's avatar file name is appended to the file-download address, with the
		// default icon passed in.
		PicassoUtils
				.load(context,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
								+ list.get(position).user.avatar,
						holder.iv_avatar, R.drawable.k_icon_default_side_1);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_sex, tv_age, tv_appItem, tv_time, tv_desc;
		ImageView iv_avatar;
	}
}
