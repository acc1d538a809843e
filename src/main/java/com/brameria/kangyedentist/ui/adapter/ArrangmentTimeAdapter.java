/*
 * Shows one time slot per ScheduleBean and lets the user pick its start and end times, switch it
 * on, or long-press to delete it. A row tap opens a bottom time dialog whose callback writes
 * zero-padded HH:mm strings into both the bean and the row. Switching on checks the slot against
 * symbolDate and the current time, then sends it through ScheduleRequest, and marks the bean
 * launched only on success. Deletion is handed to the Refresh listener, so setSymbolDat and
 * setRefresh must be called before the user acts on a row.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.ScheduleBean;
import com.brameria.kangyedentist.callBack.AppointmentTimeCallBack;
import com.brameria.kangyedentist.dialog.AppointmentTimeDialog;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.ScheduleRequest;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ServiceCast")
public class ArrangmentTimeAdapter extends MyBaseAdapter {
	private List<ScheduleBean> list;
	private Activity context;
	/**
	 * Captured once when the adapter is created, so the same-day check compares against this
	 * instant and not the moment of the tap.
	 */
	private Calendar calToday = Calendar.getInstance();
	public Refresh refresh;
	/**
	 * The selected day as text; compareYear reads year, month and day from characters 0-4, 5-7 and
	 * 8-10, so it must begin in yyyy-MM-dd form.
	 */
	private String symbolDate;

	public void setSymbolDat(String symbolDate) {
		this.symbolDate = symbolDate;
	}

	public ArrangmentTimeAdapter(Context context, List<?> list) {
		super(context, list);
		// The context must be an Activity or this cast fails; it is used for the toasts and
		// dialogs below.
		this.context = (Activity) context;
		this.list = (List<ScheduleBean>) list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holderRef;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_arrangment, null);
			holder.layout_time = (LinearLayout) convertView
					.findViewById(R.id.layout_time);
			holder.tv_startTime = (TextView) convertView
					.findViewById(R.id.tv_startTime);
			holder.tv_endTime = (TextView) convertView
					.findViewById(R.id.tv_endTime);
			holder.tb_switch = (ToggleButton) convertView
					.findViewById(R.id.tb_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_startTime.setText(list.get(position).startTime);
		holder.tv_endTime.setText(list.get(position).endTime);
		// Both branches leave the time texts non-clickable; only the switch state differs.
		if (list.get(position).isLaunch) {
			holder.tb_switch.setChecked(true);
			holder.tv_startTime.setClickable(false);
			holder.tv_endTime.setClickable(false);
		} else {
			holder.tb_switch.setChecked(false);
			holder.tv_startTime.setClickable(false);
			holder.tv_endTime.setClickable(false);
		}
		holderRef = holder;
		holder.tb_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A ToggleButton flips its own state before onClick runs, so a slot that is
				// already launched is forced back on here; removal goes through the long-press
				// instead.
				if (list.get(position).isLaunch) {
					holderRef.tb_switch.setChecked(true);
				} else {

					String startTime = holderRef.tv_startTime.getText()
							.toString();
					String endTime = holderRef.tv_endTime.getText().toString();

					if (TextUtils.isEmpty(startTime)) {
						Toast.makeText(context, "请先选择开始时间", Toast.LENGTH_SHORT).show();
						holderRef.tb_switch.setChecked(false);
					} else if (TextUtils.isEmpty(endTime)) {
						Toast.makeText(context, "请先选择结束时间", Toast.LENGTH_SHORT).show();
						holderRef.tb_switch.setChecked(false);
					} else {
						// -1 marks a part not read; parsing happens only for five-character text,
						// with the hour taken from characters 0-2 and the minute from 3-5.
						int start_hour = -1;
						int start_minute = -1;
						int end_hour = -1;
						int end_minute = -1;
						if (!TextUtils.isEmpty(startTime)
								&& startTime.length() == 5) {
							start_hour = (Integer.valueOf(startTime.substring(
									0, 2)));
							start_minute = (Integer.valueOf(startTime
									.substring(3, 5)));
						}
						if (!TextUtils.isEmpty(endTime) && endTime.length() == 5) {
							end_hour = (Integer.valueOf(endTime
									.substring(0, 2)));
							end_minute = (Integer.valueOf(endTime.substring(3,
									5)));
						}
						if (start_hour != -1 && start_minute != -1
								&& end_hour != -1 && end_minute != -1) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							String today = sdf.format(calToday.getTime());
							// The current hour and minute sit at characters 11-13 and 14-16 of the
							// yyyy-MM-dd HH:mm text.
							int hour = Integer
									.valueOf(today.substring(11, 13));
							int minute = Integer.valueOf(today.substring(14,
									16));
							// Times become minutes since midnight; for example, 09:30 to 11:00
							// gives 570 and 660, a 90-minute slot that passes every length check.
							long startNumber = start_hour * 60 + start_minute;
							long endNumber = end_hour * 60 + end_minute;
							long todayNumber = hour * 60 + minute;
							// A result of 1 means the selected day is after today, so only the
							// slot is checked: the end must follow the start, and the length must
							// be 30 to 180 minutes.
							if (compareYear(symbolDate, today) == 1) {
								if (endNumber < startNumber) {
									Toast.makeText(context, "开始时间不能大于结束时间", Toast.LENGTH_SHORT)
											.show();
									holderRef.tb_switch.setChecked(false);
								} else if (endNumber == startNumber) {
									Toast.makeText(context, "开始时间不能等于结束时间", Toast.LENGTH_SHORT)
											.show();
									holderRef.tb_switch.setChecked(false);
								} else if ((endNumber - startNumber) > 180) {
									Toast.makeText(context, "时间段不超过3小时", Toast.LENGTH_SHORT)
											.show();
									holderRef.tb_switch.setChecked(false);
								} else if ((endNumber - startNumber) < 30) {
									Toast.makeText(context, "时间段不低于30分钟", Toast.LENGTH_SHORT)
											.show();
									holderRef.tb_switch.setChecked(false);
								} else {
									// 访问网络，添加预约时间
									ScheduleRequest.d_addArrangment(null,
											App.d_userInfo.id, symbolDate,
											startTime, endTime,
											new ErrorCallBack() {

												// Only on success is the bean marked launched and
												// the d_isAddPerfectInfoTime flag saved to shared
												// preferences.
												@Override
												public void onSuccess(
														String msg) {
													Toast.makeText(context,
															"添加预约时间成功", Toast.LENGTH_SHORT)
															.show();
													holderRef.tb_switch
															.setChecked(true);
													holderRef.tv_startTime
															.setClickable(false);
													holderRef.tv_endTime
															.setClickable(false);
													list.get(position).isLaunch = true;
													SharedPrefUtils
															.saveBoolean(
																	"d_isAddPerfectInfoTime",
																	true);
												}

												@Override
												public void onError(String error) {
													// On failure the returned message is shown and the
													// switch goes back off, leaving isLaunch false.
													Toast.makeText(context,
															error, Toast.LENGTH_SHORT).show();
													holderRef.tb_switch
															.setChecked(false);
												}
											});
								}
							} else if (compareYear(symbolDate, today) == 2) {
								// On the same day, a slot starting at or before the current minute
								// is refused before the length checks run.
								if (startNumber <= todayNumber) {
									Toast.makeText(context,
											"当前选择时间已过时，请重新选择", Toast.LENGTH_SHORT).show();
									holderRef.tb_switch.setChecked(false);
								} else {
									if (endNumber < startNumber) {
										Toast.makeText(context, "开始时间不能大于结束时间",
												Toast.LENGTH_SHORT).show();
										holderRef.tb_switch.setChecked(false);
									} else if (endNumber == startNumber) {
										Toast.makeText(context, "开始时间不能等于结束时间",
												Toast.LENGTH_SHORT).show();
										holderRef.tb_switch.setChecked(false);
									} else if ((endNumber - startNumber) > 180) {
										Toast.makeText(context, "时间段不超过3小时", Toast.LENGTH_SHORT)
												.show();
										holderRef.tb_switch.setChecked(false);
									} else if ((endNumber - startNumber) < 30) {
										Toast.makeText(context, "时间段不低于30分钟", Toast.LENGTH_SHORT)
												.show();
										holderRef.tb_switch.setChecked(false);
									} else {
										// 访问网络，添加预约时间
										ScheduleRequest.d_addArrangment(null,
												App.d_userInfo.id, symbolDate,
												startTime, endTime,
												new ErrorCallBack() {

													@Override
													public void onSuccess(
															String msg) {
														Toast.makeText(context,
																"添加预约时间成功", Toast.LENGTH_SHORT)
																.show();
														holderRef.tb_switch
																.setChecked(true);
														holderRef.tv_startTime
																.setClickable(false);
														holderRef.tv_endTime
																.setClickable(false);
														list.get(position).isLaunch = true;
														SharedPrefUtils
																.saveBoolean(
																		"d_isAddPerfectInfoTime",
																		true);
													}

													@Override
													public void onError(
															String error) {
														Toast.makeText(context,
																error, Toast.LENGTH_SHORT)
																.show();
														holderRef.tb_switch
																.setChecked(false);
													}
												});
									}
								}
							} else {
								// Any other result (3) means the selected day is already past, so
								// the slot is refused.
								holderRef.tb_switch.setChecked(false);
								Toast.makeText(context, "当前选择时间已过时，请重新选择", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}
			}
		});
		holder.layout_time.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Only a slot whose switch is on offers the delete dialog; the long press is
				// consumed either way.
				if (holderRef.tb_switch.isChecked()) {
					new ContentDialog(context, "是否删除预约时间",
							new ContentCallBack() {

								@Override
								public void onCommit() {
									// Rows whose id is -1 are skipped; otherwise the id goes to
									// the Refresh listener set through setRefresh.
									if (list.get(position).id != -1) {
										refresh.refresh(list.get(position).id);
									}
								}
							}).show();
				}
				return true;
			}
		});
		holder.layout_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(new AppointmentTimeCallBack() {

					@Override
					public void value(String startTime_hour,
							String startTime_minute, String endTime_hour,
							String endTime_minute) {
						// Values below 10 get a leading zero, so hour 9 and minute 5 become 09:05,
						// the five-character form the switch handler parses.
						if (Integer.valueOf(startTime_hour) < 10) {
							startTime_hour = "0" + startTime_hour;
						}
						if (Integer.valueOf(startTime_minute) < 10) {
							startTime_minute = "0" + startTime_minute;
						}
						if (Integer.valueOf(endTime_hour) < 10) {
							endTime_hour = "0" + endTime_hour;
						}
						if (Integer.valueOf(endTime_minute) < 10) {
							endTime_minute = "0" + endTime_minute;
						}

						// The picked times go into the bean as well as the row, so they come back
						// when the row is rebound.
						list.get(position).startTime = startTime_hour + ":"
								+ startTime_minute;
						holderRef.tv_startTime.setText(startTime_hour + ":"
								+ startTime_minute);

						list.get(position).endTime = endTime_hour + ":"
								+ endTime_minute;
						holderRef.tv_endTime.setText(endTime_hour + ":"
								+ endTime_minute);
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Opens the time picker at the bottom of the screen, widened to the display width, with the
	 * mystyle window animation.
	 */
	public void showDialog(AppointmentTimeCallBack callBack) {
		AppointmentTimeDialog dialog = new AppointmentTimeDialog(context,
				callBack);
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	/**
	 * date1 大于 date2 返回1 date1 小于 date2 返回3 date1 同一天 返回 2
	 * */

	public int compareYear(String date1, String date2) {
		// Compares year, then month, then day, ignoring any time part of date2. backNumber stays 1
		// unless date1 is found equal or earlier. With the same year and month, day 10 against day
		// 9 returns 1, day 9 against day 10 returns 3, and equal days return 2.
		int x = 0, y = 0, z = 0;
		int m = 0, n = 0, o = 0;
		int backNumber = 1;
		x = Integer.valueOf(date1.substring(0, 4));
		y = Integer.valueOf(date1.substring(5, 7));
		z = Integer.valueOf(date1.substring(8, 10));
		m = Integer.valueOf(date2.substring(0, 4));
		n = Integer.valueOf(date2.substring(5, 7));
		o = Integer.valueOf(date2.substring(8, 10));
		// 年比较
		if (x <= m) {
			if (x == m) {
				// 月比较
				if (y <= n) {
					if (y == n) {
						// 日比较
						if (z <= o) {
							if (z == o) {
								backNumber = 2;
							} else if (z < o) {
								backNumber = 3;
							}
						}
					} else if (y < n) {
						backNumber = 3;
					}
				}
			} else if (x < m) {
				backNumber = 3;
			}
		}
		return backNumber;
	}

	/**
	 * Must be set before a delete is confirmed, because onCommit calls refresh directly.
	 */
	public void setRefresh(Refresh refresh) {
		this.refresh = refresh;
	}

	class ViewHolder {
		LinearLayout layout_time;
		TextView tv_startTime;
		TextView tv_endTime;
		ToggleButton tb_switch;
	}

	/**
	 * Receives the id of a slot whose deletion was confirmed in the dialog.
	 */
	public interface Refresh {
		public void refresh(Integer id);
	}

}
