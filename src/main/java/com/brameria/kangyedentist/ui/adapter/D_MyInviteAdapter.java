/*
 * Lists clinic invitations, one InviteBean per row. Each row shows the clinic's avatar, name and
 * address, the invite date cut to its first ten characters, and a status label for codes 0, 1 and
 * 2. Views are cached in a ViewHolder kept as the row's tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

/**
 * 我的邀请
 * 
 */
public class D_MyInviteAdapter extends MyBaseAdapter {

	private List<InviteBean> list;
	private int tag;

	public D_MyInviteAdapter(Context context, List<?> list) {
		super(context, list);
		this.list=(List<InviteBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;

		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.d_item_myinvite, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.iv_avatar=(ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_inviteDate=(TextView) convertView.findViewById(R.id.tv_inviteDate);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}

		// The avatar is requested by appending clinic.avatar to the file download query, so every
		// item needs a non-null clinic.
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + list.get(position).clinic.avatar, holder.iv_avatar);
		holder.tv_name.setText(list.get(position).clinic.name);
		holder.tv_address.setText("地址：" + list.get(position).clinic.address);
		// substring(0, 10) keeps the first ten characters of startDate, such as the date part of a
		// timestamp; a shorter string throws StringIndexOutOfBoundsException.
		holder.tv_inviteDate.setText("邀请时间：" + list.get(position).startDate.substring(0, 10));

		// Status 0 is pending, 1 succeeded and 2 failed; any other code sets no text, so the label
		// keeps whatever it held before.
		if (list.get(position).status == 0) { // 邀请中
			holder.tv_status.setText("邀请中");
		} else if (list.get(position).status == 1) { // 邀请成功 
			holder.tv_status.setText("邀请成功");
		}  else if (list.get(position).status == 2) { // 邀请失败 
			holder.tv_status.setText("邀请失败");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_status;
		ImageView iv_avatar;
		TextView tv_inviteDate;
	}
}
