/*
 * Binds OrderBean items to c_item_precontrac rows for appointment lists, with the same date and
 * subsection grouping and status wording as the history list but with no row click handling. A row
 * gets a date header when isShowDate is set. It gets a subsection header at the first row or when
 * its subsection differs from the row above. The value given to setTag picks the status wording. A
 * null user is handled: name, avatar and sex use fallbacks instead of reading its fields.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

public class C_PrecontracAdapter extends MyBaseAdapter {
	/**
	 * Same list object handed to the base class; the unchecked cast requires each element to be an
	 * OrderBean.
	 */
	private List<OrderBean> list;

	// 列表类型标记
	private int tag;

	/**
	 * Zero labels non-first visits by project kind. Any other value labels them by order status,
	 * except remote visits.
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Keeps a typed reference to the list for field access in getView.
	 */
	public C_PrecontracAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<OrderBean>) list;
	}

	/**
	 * Reuses convertView with its tagged ViewHolder when the ListView recycles a row. Each
	 * visibility is set in every branch so a recycled row carries no header state from its
	 * previous position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A null parent means the XML root layout params are not applied to the row.
			convertView = View.inflate(context, R.layout.c_item_precontrac,
					null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_payState = (TextView) convertView
					.findViewById(R.id.tv_payState);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_appItem = (TextView) convertView
					.findViewById(R.id.tv_appItem);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_sickDescp = (TextView) convertView
					.findViewById(R.id.tv_sickDescp);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			// clinic
			holder.layout_clinic = (LinearLayout) convertView
					.findViewById(R.id.layout_clinic);
			holder.layout_subsection = (LinearLayout) convertView
					.findViewById(R.id.layout_subsection);
			holder.tv_subsection = (TextView) convertView
					.findViewById(R.id.tv_subsection);
			holder.tv_clinicName = (TextView) convertView
					.findViewById(R.id.tv_clinicName);
			// Lets later binds of this row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 是否显示日期
		if (list.get(position).isShowDate) {
			// A date header also opens a subsection group unless appType is 3. Type 3 uses the
			// first ten characters of treatment_time, which must be at least that long.
			holder.tv_date.setVisibility(View.VISIBLE);
			if (list.get(position).appType != 3) {

				holder.tv_date.setText(list.get(position).arrangment.day);
				holder.layout_subsection.setVisibility(View.VISIBLE);
				holder.tv_subsection.setText(list.get(position).subsection);
			} else {
				holder.tv_date.setText(list.get(position).treatment_time
						.substring(0, 10));
				holder.layout_subsection.setVisibility(View.GONE);
			}
		} else {
			holder.tv_date.setVisibility(View.GONE);
			// Without a date header, the subsection header shows at position 0 and wherever the
			// subsection differs from the previous row. For example, subsections A, A, B show it
			// on rows 0 and 2. If either of the two compared subsections is empty, the header is
			// hidden.
			if (list.get(position).appType != 3) {
				if (position == 0) {
					holder.layout_subsection.setVisibility(View.VISIBLE);
					holder.tv_subsection.setText(list.get(position).subsection);
				} else if (!TextUtils.isEmpty(list.get(position).subsection)
						&& !TextUtils.isEmpty(list.get(position - 1).subsection)) {
					if (!list.get(position).subsection
							.equals(list.get(position - 1).subsection)) {
						holder.layout_subsection.setVisibility(View.VISIBLE);
						holder.tv_subsection.setText(list.get(position).subsection);
					} else {
						holder.layout_subsection.setVisibility(View.GONE);
					}
				} else {
					holder.layout_subsection.setVisibility(View.GONE);
				}
			} else {
				holder.layout_subsection.setVisibility(View.GONE);
			}
		}
		// 患者姓名
		if (list.get(position).user != null && !TextUtils.isEmpty(list.get(position).user.nickname)) {
			holder.tv_name.setText(list.get(position).user.nickname);
		} else {
			// Used when the user is null or its nickname is null or empty.
			holder.tv_name.setText("暂无姓名");
		}
		// 头像
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ (list.get(position).user != null ? list.get(position).user.avatar : null), holder.iv_avatar,R.drawable.k_icon_default_side_1);
		// 性别
		holder.tv_sex.setText("");
		// The text is cleared just before this, so a null user or a sex value other than 0 or 1
		// leaves the field blank instead of showing the previous row's text.
		if (list.get(position).user != null) {
			if (list.get(position).user.sex == 0) {
				holder.tv_sex.setText("男");
			} else if (list.get(position).user.sex == 1) {
				holder.tv_sex.setText("女");
			}
		}
		// 订单状态(初诊/非初诊)
		if (tag == 0) {
			// 0-初诊,1-非初诊
			if (list.get(position).isFirstAppt == 0) {
				// For tag 0, later visits are named by appType: 0 regular, 1 or 2 expert, 3
				// remote.
				holder.tv_payState.setText(Html
						.fromHtml("<font color='#F39800'>初诊</font>"));
			} else if (list.get(position).isFirstAppt == 1) {
				// 常规项目
				if (list.get(position).appType == 0) {
					holder.tv_payState.setText(Html
							.fromHtml("<font color='#F39800'>常规项目</font>"));
				}
				// 专家项目
				else if (list.get(position).appType == 1
						|| list.get(position).appType == 2) {
					holder.tv_payState.setText(Html
							.fromHtml("<font color='#F39800'>专家项目</font>"));
				}
				// 异地出诊
				else if (list.get(position).appType == 3) {
					holder.tv_payState.setText(Html
							.fromHtml("<font color='#F39800'>异地出诊</font>"));
				}
			}
		} else {
			// 0-初诊,1-非初诊
			if (list.get(position).isFirstAppt == 0) {
				// For other tags, later visits other than remote ones get colored status text from
				// CommonTools.orderStatus_Color.
				holder.tv_payState.setText(Html
						.fromHtml("<font color='#F39800'>初诊</font>"));
			} else {
				// 异地出诊
				if (list.get(position).appType == 3) {
					holder.tv_payState.setText(Html
							.fromHtml("<font color='#F39800'>异地出诊</font>"));
				} else {
					CommonTools.orderStatus_Color(holder.tv_payState,
							list.get(position).orderStatus);
				}
			}
		}
		// 预约项目
		holder.tv_appItem.setText(list.get(position).appItem);
		// appType 0 shows startTime alone, and 3 shows text saying the time is arranged offline.
		// Other types show a range, e.g. "09:00-10:00".
		if (list.get(position).appType == 0) {
			// 时间
			holder.tv_time.setText(list.get(position).arrangment.startTime);
		} else if (list.get(position).appType == 3) {
			// 时间
			holder.tv_time.setText("时间线下沟通");
		} else {
			// 时间
			holder.tv_time.setText(list.get(position).arrangment.startTime
					+ "-" + list.get(position).arrangment.endTime);
		}
		// Cleared when empty so recycled rows lose the old description. The clinic name set after
		// this comes from App.c_userInfo and is the same on every row.
		if (!TextUtils
				.isEmpty(list.get(position).medicalRecord.sickDescp)) {
			holder.tv_sickDescp.setText(list.get(position).medicalRecord.sickDescp);
		} else {
			holder.tv_sickDescp.setText("");
		}
		// 诊所名称
		holder.tv_clinicName.setText(App.c_userInfo.name);
		return convertView;
	}

	/**
	 * Child views found once per inflated row and stored as its tag.
	 */
	class ViewHolder {
		public TextView tv_name;
		public TextView tv_payState;// 订单状态
		public TextView tv_sex;
		public TextView tv_age;
		public TextView tv_appItem;
		public TextView tv_date;
		public TextView tv_time;
		public TextView tv_sickDescp;
		public ImageView iv_avatar;
		public LinearLayout layout_clinic;
		public LinearLayout layout_subsection;
		public TextView tv_subsection;
		public TextView tv_clinicName;
	}
}
