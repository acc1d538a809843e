/*
 * Binds each referral order from a list of OrderBean items into a k_item_referral row for an
 * Android list view. getView inflates a row only when none is offered for reuse, caches its child
 * views in a ViewHolder kept as the row's tag, and on every call rebinds text, colours and two
 * avatar images from the order at that position. Whether the logged-in dentist sent or received
 * the referral comes from comparing the user id held in App with the order's transferedDentistId.
 * setTag sets a mode that decides whether the confirmation label is made visible.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

public class ReferralAdapter extends MyBaseAdapter {
	private List<OrderBean> list;
	/**
	 * Mode flag set through setTag; only the value 0 is tested in getView.
	 */
	private int tag;

	public ReferralAdapter(Context context, List<?> list) {
		super(context, list);
		// Unchecked cast: getView reads every element as OrderBean, so the list must hold only
		// that type.
		this.list = (List<OrderBean>) list;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are looked up once; otherwise the cached holder is taken back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_referral, null);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_appItem = (TextView) convertView
					.findViewById(R.id.tv_appItem);
			holder.tv_sickDescp = (TextView) convertView
					.findViewById(R.id.tv_sickDescp);
			holder.tv_isAffirm = (TextView) convertView
					.findViewById(R.id.tv_isAffirm);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.iv_doctorAvatar = (ImageView) convertView
					.findViewById(R.id.iv_doctorAvatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tag 0 makes the confirmation label visible; other values leave its visibility unchanged.
		if (tag == 0) {
			holder.tv_isAffirm.setVisibility(View.VISIBLE);
		}

		// App.d_userInfo and its id must be set before any row is bound. A differing id marks a
		// referral this user sent, a matching id one sent to them.
		if (!App.d_userInfo.id.equals(list.get(position).transferedDentistId)) {
			holder.tv_type.setText("我转诊的");
			holder.tv_type.setTextColor(Color.parseColor("#ff861f"));
			// Status 5 shows the awaiting-doctor text and status 6 the awaiting-patient text, also
			// recolouring the type label to match; any other status leaves the status label's text
			// and colour as they were.
			if (list.get(position).appStatus == 5) {

				holder.tv_isAffirm.setText("等待医生确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#ff861f"));

			} else if (list.get(position).appStatus == 6) {
				holder.tv_type.setTextColor(Color.parseColor("#f9b52c"));
				holder.tv_isAffirm.setText("等待患者确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#f9b52c"));
			}
		} else {
			holder.tv_type.setText("转诊给我的");
			holder.tv_type.setTextColor(Color.parseColor("#1f88e4"));
			// Same status rule as the sent branch, using the colour set for received referrals.
			if (list.get(position).appStatus == 5) {

				holder.tv_isAffirm.setText("等待医生确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#1f88e4"));

			} else if (list.get(position).appStatus == 6) {
				holder.tv_type.setTextColor(Color.parseColor("#31bf87"));
				holder.tv_isAffirm.setText("等待患者确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#31bf87"));
			}
		}

		// The patient's avatar file name is appended to the file-download address;
		// k_icon_default_side_1 is passed as the default image.
		PicassoUtils
				.load(context,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
								+ list.get(position).user.avatar,
						holder.iv_avatar, R.drawable.k_icon_default_side_1);

		// TextUtils.isEmpty covers both null and "", so either falls back to the no-name
		// placeholder.
		if (!TextUtils.isEmpty(list.get(position).user.nickname)) {
			holder.tv_nickname.setText(list.get(position).user.nickname);
		} else {
			holder.tv_nickname.setText("暂无姓名");
		}

		// Sex 0 shows the male label and 1 the female label; any other value leaves the text
		// unchanged.
		if (list.get(position).user.sex == 0) {
			holder.tv_sex.setText("男");
		} else if (list.get(position).user.sex == 1) {
			holder.tv_sex.setText("女");
		}

		// Start and end are joined with a hyphen, e.g. 09:00 and 10:00 give 09:00-10:00.
		holder.tv_time.setText(list.get(position).arrangment.startTime + "-"
				+ list.get(position).arrangment.endTime);
		holder.tv_appItem.setText(list.get(position).appItem);
		// An empty description clears the text left from a recycled row.
		if (!TextUtils.isEmpty(list.get(position).medicalRecord.sickDescp)) {
			holder.tv_sickDescp
					.setText(list.get(position).medicalRecord.sickDescp);
		} else {
			holder.tv_sickDescp.setText("");
		}
		// The second image is the dentist's avatar, loaded the same way from the order's dentist
		// record.
		PicassoUtils
				.load(context,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
								+ list.get(position).dentist.avatar,
						holder.iv_doctorAvatar,
						R.drawable.k_icon_default_side_1);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView tv_type, tv_nickname, tv_sex, tv_time, tv_appItem,tv_sickDescp,
				tv_isAffirm;
		LinearLayout layout_item;
		ImageView iv_avatar,iv_doctorAvatar;
	}
}
