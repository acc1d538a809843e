/*
 * Binds failed-referral OrderBean records to k_item_referral rows, each showing the patient, the
 * appointment and a dentist avatar. The referral direction is decided by comparing the logged-in
 * user's id in App.d_userInfo with transferedDentistId. A different id means this user referred
 * the patient out; an equal id means the patient was referred to this user. appStatus values 5 and
 * 6 pick the status text and colours within each direction. A long press on a row reports its
 * position to the OnDeleteListener. A tap opens DefeatedDetailsActivity for that record.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.brameria.kangyedentist.ui.Referral.defeatedReferral.DefeatedDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

/**
 * 转诊失败适配器
 */
public class DefeatedReferralAdapter extends MyBaseAdapter {
	private List<OrderBean> list;
	/**
	 * The long-press handler calls this listener directly, so setDeleteListener must be called
	 * before any row can be long-pressed.
	 */
	private OnDeleteListener listener;

	public void setDeleteListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the adapter position of the long-pressed row; what happens next is left to the
	 * implementer.
	 */
	public interface OnDeleteListener {
		void getPosition(int position);
	}

	public DefeatedReferralAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<OrderBean>) list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Compares the current user's id against the receiving dentist's id. When they differ, the
		// row is a referral this user sent to someone else.
		if (!App.d_userInfo.id.equals(list.get(position).transferedDentistId)) {// 转诊给别人的
			holder.tv_type.setText("我转诊的");
			holder.tv_type.setTextColor(Color.parseColor("#ff861f"));
			// Status 5 means waiting for the dentist to confirm; status 6 means waiting for the
			// patient. Status 6 also recolours the direction label to match the status text.
			if (list.get(position).appStatus == 5) {
				holder.tv_isAffirm.setText("等待医生确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#ff861f"));
			} else if (list.get(position).appStatus == 6) {
				holder.tv_type.setTextColor(Color.parseColor("#f9b52c"));
				holder.tv_isAffirm.setText("等待患者确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#f9b52c"));
			}
		} else {// 转诊给自己的
			// When the current user is the receiving dentist, the same two statuses use a blue and
			// green palette instead of orange and yellow.
			holder.tv_type.setText("转诊给我的");
			holder.tv_type.setTextColor(Color.parseColor("#1f88e4"));
			if (list.get(position).appStatus == 5) {
				holder.tv_isAffirm.setText("等待医生确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#1f88e4"));
			} else if (list.get(position).appStatus == 6) {
				holder.tv_type.setTextColor(Color.parseColor("#31bf87"));
				holder.tv_isAffirm.setText("等待患者确认");
				holder.tv_isAffirm.setTextColor(Color.parseColor("#31bf87"));
			}
		}
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ list.get(position).user.avatar, holder.iv_avatar,
				R.drawable.k_icon_default_side_1);
		if (!TextUtils.isEmpty(list.get(position).user.nickname)) {
			holder.tv_nickname.setText(list.get(position).user.nickname);
		} else {
			holder.tv_nickname.setText("暂无姓名");
		}
		// Only sex values 0 and 1 set a label.
		if (list.get(position).user.sex == 0) {
			holder.tv_sex.setText("男");
		} else if (list.get(position).user.sex == 1) {
			holder.tv_sex.setText("女");
		}
		// Shows the arranged slot as start time and end time joined by a hyphen.
		holder.tv_time.setText(list.get(position).arrangment.startTime + "-"
				+ list.get(position).arrangment.endTime);
		holder.tv_appItem.setText(list.get(position).appItem);
		if (!TextUtils.isEmpty(list.get(position).medicalRecord.sickDescp)) {
			holder.tv_sickDescp.setText(list.get(position).medicalRecord.sickDescp);
		} else {
			holder.tv_sickDescp.setText("");
		}
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ list.get(position).dentist.avatar, holder.iv_doctorAvatar,
				R.drawable.k_icon_default_side_1);
		// Both listeners are re-attached on every bind. This way a recycled row captures the final
		// position of the item it now shows, not the one it showed before.
		holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				listener.getPosition(position);
				// Returning true consumes the long press, so the click listener is not also
				// triggered.
				return true;
			}
		});
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DefeatedDetailsActivity.class);
				intent.putExtra("appId", list.get(position).id);
				// Adds type 1 only for referrals this user sent. For referrals received, the extra
				// is left out and the receiving activity sees its default.
				if (!App.d_userInfo.id.equals(list.get(position).transferedDentistId)) {
					intent.putExtra("type", 1);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_nickname, tv_sex, tv_time, tv_appItem,
				tv_sickDescp, tv_type, tv_isAffirm;
		ImageView iv_avatar, iv_doctorAvatar;
		LinearLayout layout_item;
	}
}
