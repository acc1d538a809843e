/*
 * Binds DentistInfo items to rows showing an avatar, the real name and the technical title. The
 * avatar is requested through PicassoUtils from a file-service address built from the item's
 * avatar value.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DentistInfo;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

public class C_ClinicDoctorAdapter extends MyBaseAdapter {

	private List<DentistInfo> list;
	
	public C_ClinicDoctorAdapter(Context context, List<?> list) {
		super(context, list);
		// The cast is unchecked; the list must hold DentistInfo items, or reading a row fails with
		// a ClassCastException.
		this.list = (List<DentistInfo>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_item_clinicdoctor, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_technicalTitle = (TextView) convertView.findViewById(R.id.tv_technicalTitle);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The avatar value is appended as the filename query parameter of a fixed address, and
		// k_icon_default_side_1 is passed along as the default image resource.
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+list.get(position).avatar, holder.iv_avatar, R.drawable.k_icon_default_side_1);
		holder.tv_name.setText(list.get(position).realname);
		holder.tv_technicalTitle.setText(list.get(position).technicalTitle);
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_technicalTitle;
		ImageView iv_avatar;
	}

}
