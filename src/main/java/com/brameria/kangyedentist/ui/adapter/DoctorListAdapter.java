/*
 * Binds InviteDoctorBean entries to k_item_choosedoctors rows, showing each dentist's avatar, real
 * name, technical title, star grade, number of patients treated and speciality. Child views are
 * looked up once per inflated row and then reused from a ViewHolder kept in the view tag.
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
import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.StarLevelView;

import java.util.List;

public class DoctorListAdapter extends MyBaseAdapter {
	private List<InviteDoctorBean> list;

	public DoctorListAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<InviteDoctorBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched. A recycled row gets its cached views back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_choosedoctors, null);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_technicalTitle = (TextView) convertView
					.findViewById(R.id.tv_technicalTitle);
			holder.sv_level = (StarLevelView) convertView
					.findViewById(R.id.sv_level);
			holder.tv_curedNum = (TextView) convertView
					.findViewById(R.id.tv_curedNum);
			holder.tv_speciality = (TextView) convertView
					.findViewById(R.id.tv_speciality);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Builds the image URL by appending the bean's avatar file name to the file-download
		// endpoint. PicassoUtils shows the default side icon as the placeholder.
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ list.get(position).avatar, holder.iv_avatar,R.drawable.k_icon_default_side_1);
		// An empty or null real name is replaced by placeholder text.
		if (!TextUtils.isEmpty(list.get(position).realname)) {
			holder.tv_name.setText(list.get(position).realname);
		} else {
			holder.tv_name.setText("暂无姓名");
		}
		holder.tv_technicalTitle.setText(list.get(position).technicalTitle);
		// Passes the dentist_level value unchanged to StarLevelView, which decides how it is
		// drawn.
		holder.sv_level.setGrade(list.get(position).dentist_level);
		// Each label is prefixed with fixed text. Java string concatenation turns a null field
		// into the word null.
		holder.tv_curedNum.setText("完成治疗人数：" + list.get(position).cured_num);
		holder.tv_speciality.setText("专长：" + list.get(position).speciality);

		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_technicalTitle, tv_speciality, tv_curedNum;
		StarLevelView sv_level;
		ImageView iv_avatar;
	}
}
