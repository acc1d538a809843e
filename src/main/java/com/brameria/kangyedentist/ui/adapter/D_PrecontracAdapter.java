/*
 * Binds OrderBean appointment records to d_item_precontrac rows for a list view, caching each
 * row's child views in a ViewHolder kept in the row's tag. A row shows a date header when the
 * bean's isShowDate flag is set. It shows a section header on the first row, and on any later row
 * whose subsection differs from the row above. The tag field, set through setTag, decides whether
 * a payment-state label can appear. Records with appType 3 take their own path: the date comes
 * from treatment_time, there is no section header and no pay state, and fixed text replaces the
 * arranged times.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.utils.PicassoUtils;

import java.util.List;

/**
 * 预约适配器
 */
public class D_PrecontracAdapter extends MyBaseAdapter {
	/**
	 * Holds the same list given to the base class, cast once so OrderBean fields can be read
	 * directly in getView.
	 */
	private List<OrderBean> list;
	/**
	 * A value of 0 hides tv_payState on every row. Any other value lets orderStatus style it,
	 * except on appType 3 rows.
	 */
	private int tag;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public D_PrecontracAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<OrderBean>) list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a fresh row is inflated. A recycled row takes its holder
		// from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_item_precontrac, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_payState = (TextView) convertView
					.findViewById(R.id.tv_payState);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_appItem = (TextView) convertView
					.findViewById(R.id.tv_appItem);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_sickDescp = (TextView) convertView
					.findViewById(R.id.tv_sickDescp);
			holder.tv_clinicName = (TextView) convertView
					.findViewById(R.id.tv_clinicName);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.layout_clinic = (LinearLayout) convertView
					.findViewById(R.id.layout_clinic);
			holder.layout_subsection = (LinearLayout) convertView
					.findViewById(R.id.layout_subsection);
			holder.tv_subsection = (TextView) convertView
					.findViewById(R.id.tv_subsection);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch below sets the visibility of the date and section views explicitly, because
		// a recycled row still carries whatever state its previous item left.
		if (list.get(position).isShowDate) {
			holder.tv_date.setVisibility(View.VISIBLE);
			if (list.get(position).appType != 3) {
				holder.tv_date.setText(list.get(position).arrangment.day);
				holder.layout_subsection.setVisibility(View.VISIBLE);
				holder.tv_subsection.setText(list.get(position).subsection);
			} else {
				// Keeps only the first ten characters of treatment_time as the date text.
				holder.tv_date.setText(list.get(position).treatment_time
						.substring(0, 10));
				holder.layout_subsection.setVisibility(View.GONE);
			}
		} else {
			holder.tv_date.setVisibility(View.GONE);
			if (list.get(position).appType != 3) {
				// The first row has no row above it to compare with, so its section header is
				// always shown.
				if (position == 0) {
					holder.layout_subsection.setVisibility(View.VISIBLE);
					holder.tv_subsection.setText(list.get(position).subsection);
				} else {
					// Shows a header only when the section changes. For subsections A, A, B the
					// header appears on rows 0 and 2. This assumes rows of one section sit next to
					// each other in the list.
					if (!(list.get(position).subsection.equals(list.get(
							position - 1).subsection))) {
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

		if (!TextUtils.isEmpty(list.get(position).user.nickname)) {
			holder.tv_name.setText(list.get(position).user.nickname);
		} else {
			holder.tv_name.setText("暂无姓名");
		}
		PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ list.get(position).user.avatar, holder.iv_avatar,
				R.drawable.k_icon_default_side_1);
		// A sex of 0 gives one label; every other value gives the other label.
		if (list.get(position).user.sex == 0) {
			holder.tv_sex.setText("男");
		} else {
			holder.tv_sex.setText("女");
		}
		if (tag == 0) {
			holder.tv_payState.setVisibility(View.GONE);
		} else {
			// Even when pay states are enabled, appType 3 rows hide the label. Other rows hand the
			// label and orderStatus to CommonTools for text and colour.
			if (list.get(position).appType == 3) {
				holder.tv_payState.setVisibility(View.GONE);
			} else {
				CommonTools.orderStatus_Color(holder.tv_payState,
						list.get(position).orderStatus);
			}
		}
		holder.tv_appItem.setText(list.get(position).appItem);
		if (list.get(position).appType != 3) {
			// appType 0 shows only the start time. Other types except 3 show the start and end
			// times joined by a hyphen.
			if (list.get(position).appType == 0) {
				holder.tv_time
						.setText(list.get(position).arrangment.startTime);
			} else {
				holder.tv_time.setText(list.get(position).arrangment.startTime
						+ "-" + list.get(position).arrangment.endTime);
			}
		} else {
			holder.tv_time.setText("时间线下沟通");
		}
		if (!TextUtils.isEmpty(list.get(position).medicalRecord.sickDescp)) {
			holder.tv_sickDescp.setText(list.get(position).medicalRecord.sickDescp);
		} else {
			// Sets empty text explicitly so a recycled row does not keep the previous patient's
			// description.
			holder.tv_sickDescp.setText("");
		}
		holder.tv_clinicName.setText(list.get(position).clinic.name);

		return convertView;
	}

	/**
	 * Caches the row's child views so getView can skip repeated lookups on recycled rows.
	 */
	class ViewHolder {
		TextView tv_name, 
				tv_payState,
				tv_age,
				tv_sex, 
				tv_appItem, 
				tv_date, 
				tv_time, 
				tv_sickDescp,
				tv_clinicName,
				tv_subsection;
		ImageView iv_avatar;
		LinearLayout layout_clinic,layout_subsection;
	}

}
