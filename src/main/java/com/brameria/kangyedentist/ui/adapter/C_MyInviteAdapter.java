/*
 * Fills one c_item_myinviter row per InviteBean with avatar, real name, technical title, star
 * grade and the date the invitation started. Rows passed back by the ListView are reused, and
 * their child views come from a ViewHolder stored as the view's tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.StarLevelView;

import java.util.List;

/**
 * @description 我的邀请列表adapter
 */
public class C_MyInviteAdapter extends MyBaseAdapter
{
	private List<InviteBean> list;

	public C_MyInviteAdapter(Context context, List<?> list)
	{
		super(context, list);
		this.list = (List<InviteBean>) list;
	}

	/**
	 * Every holder field is rewritten on each bind, so recycled rows show nothing stale. startDate
	 * must be at least ten characters long, since only its first ten follow the 邀请时间 prefix.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.c_item_myinviter, null);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_realname = (TextView) convertView.findViewById(R.id.tv_realname);
			holder.tv_technical_title = (TextView) convertView.findViewById(R.id.tv_technical_title);
			holder.sv_grade = (StarLevelView) convertView.findViewById(R.id.sv_grade);
			holder.tv_inviteDate = (TextView) convertView.findViewById(R.id.tv_inviteDate);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// 头像
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + list.get(position).avatar, holder.iv_avatar);
		// 真实姓名
		holder.tv_realname.setText(list.get(position).realname);
		// 职称
		holder.tv_technical_title.setText(list.get(position).technical_title);
		// 评分
		holder.sv_grade.setGrade(list.get(position).dentist_level);
		// 邀请时间
		holder.tv_inviteDate.setText("邀请时间：" + list.get(position).startDate.substring(0, 10));
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and reused on later binds.
	 */
	class ViewHolder
	{
		public ImageView iv_avatar;
		public TextView tv_realname;
		public TextView tv_technical_title;
		public StarLevelView sv_grade;
		public TextView tv_inviteDate;
	}
}
