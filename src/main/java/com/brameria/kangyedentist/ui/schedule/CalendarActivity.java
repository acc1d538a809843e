/*
 * Shows a month calendar grid above a list of schedule entries for the selected day, and can
 * return a chosen date to its caller. setContentLayout reads the "type" and "dentistId" extras,
 * dealLogicBeforeInitView creates the shared lists and time adapter, initView binds views and
 * click listeners, and dealLogicAfterInitView fills the grid for the current month and selects
 * today. Tapping a day cell or opening the screen calls selectArrangment, which fetches that day's
 * entries and refills arrs. The arrow buttons rebuild the grid for the previous or next month, and
 * the right title-bar button returns the selected date.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.DateInfo;
import com.brameria.kangyedentist.bean.ScheduleBean;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.ScheduleRequest;
import com.brameria.kangyedentist.net.response.ScheduleResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.CalendarGridViewAdapter;
import com.brameria.kangyedentist.ui.adapter.TimeListAdapter;
import com.brameria.kangyedentist.utils.calendar.CalendarUtil;
import com.brameria.kangyedentist.utils.calendar.GetCalendarUtils;
import com.brameria.kangyedentist.widget.ShowGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends BaseActivity implements
		View.OnTouchListener {

	private TextView mDayMessage;

	GestureDetector mGesture = null;

	private ShowGridView gv_calendar;// 上半部分日历
	private ImageView mPreMonthImg;// 上一个月日历
	private ImageView mNextMonthImg;// 下一个月日历
	private View titlebar_left;// 标题栏左边
	private View titlebar_right;// 标题栏右边
	/**
	 * DateInfo cells of the displayed month; this same list object is given to
	 * currentGridAdapter.setList and is later refilled in place with clear/addAll, never replaced.
	 */
	private List<DateInfo> list;
	/**
	 * Repositioned by the month navigation methods, which set day, month and year together before
	 * building the next grid.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * The selected cell; selectArrangment and the confirm button read info.date, so it must be set
	 * before either runs.
	 */
	private DateInfo info;// 当前选择的date

	/**
	 * Zero-based like Calendar.MONTH, kept within 0..11 by the wrap-around in setPrevViewItem and
	 * setNextViewItem.
	 */
	private int mMonthViewCurrentMonth;
	private int mMonthViewCurrentYear = 0;

	private ShowGridView gv_time;// 下半时间日历
	private TimeListAdapter time_adapter;
	/**
	 * Shared with time_adapter; onSuccess callbacks clear and refill it, then notify the adapter.
	 */
	private List<ScheduleBean> arrs;
	private CalendarGridViewAdapter currentGridAdapter;

	private int type;// 0 日程安排时调用日历，1 出诊安排时调用日历 2 我的日程调用日历
	/**
	 * Stays -1 when the extra is absent, and then type 2 loads nothing.
	 */
	private int dentistId;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.k_activity_calendar);
		Intent intent = getIntent();
		// Defaults to -1, which matches no branch in selectArrangment or the confirm button, so
		// neither does anything.
		type = intent.getIntExtra("type", -1);
		dentistId = intent.getIntExtra("dentistId", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
		arrs = new ArrayList<ScheduleBean>();
		time_adapter = new TimeListAdapter(CalendarActivity.this, arrs);
		list = new ArrayList<DateInfo>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		mDayMessage = (TextView) findViewById(R.id.day_message);
		gv_calendar = (ShowGridView) findViewById(R.id.gv_calendar);
		mPreMonthImg = (ImageView) findViewById(R.id.left_img);
		mNextMonthImg = (ImageView) findViewById(R.id.right_img);

		gv_time = (ShowGridView) findViewById(R.id.gv_time);

		mPreMonthImg.setOnClickListener(this);
		mNextMonthImg.setOnClickListener(this);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (type == 2) {
			titlebar_right.setVisibility(View.GONE);
		}

		gv_time.setAdapter(time_adapter);

		// A local Calendar set to now; the field of the same name is left for the navigation
		// methods.
		Calendar calStartDate = Calendar.getInstance();
		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		GetCalendarUtils currentUtils = new GetCalendarUtils(calStartDate);
		list.addAll(currentUtils.getDates());

		// 默认是当前日期
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isCurrentDate)
				info = list.get(i);
		}

		currentGridAdapter = new CalendarGridViewAdapter(this);
		currentGridAdapter.setMonth(mMonthViewCurrentMonth);
		currentGridAdapter.setList(list);

		// Must follow the loop above, since the request is built from info.date.
		selectArrangment();

		gv_calendar.setAdapter(currentGridAdapter);

		// Month is shown one-based, so Calendar month 0 appears as 1月.
		String DayMessage = new StringBuilder()
				.append(mMonthViewCurrentYear).append("年")
				.append((mMonthViewCurrentMonth + 1)).append("月").toString();
		mDayMessage.setText(DayMessage);
		gv_calendar
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						// Keeps exactly one cell flagged: the tapped position becomes true and
						// every other cell false, so isCurrentDate doubles as the selection mark.
						for (int i = 0; i < list.size(); i++) {
							if (i == pos) {
								info = list.get(i);
								list.get(i).isCurrentDate = true;
							} else {
								list.get(i).isCurrentDate = false;
							}
						}

						selectArrangment();
						currentGridAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			// Type 0 returns the selection unconditionally; type 1 only when info.isOutmoded is
			// true, otherwise it shows a toast; type 2 has the button hidden.
			if (type == 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(info.date);
				// The list built from the selected date travels with it in the result Intent under
				// "listDate", with the DateInfo itself under "date".
				List<DateInfo> listDate = CalendarUtil.getInfo(calendar);
				Intent i = new Intent();
				i.putExtra("listDate", (Serializable) listDate);
				i.putExtra("date", info);
				setResult(10001, i);
				finish();
			} else if (type == 1) {
				if (info.isOutmoded == true) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(info.date);
					List<DateInfo> listDate = CalendarUtil.getInfo(calendar);
					Intent i = new Intent();
					i.putExtra("listDate", (Serializable) listDate);
					i.putExtra("date", info);
					setResult(10001, i);
					finish();
				} else {
					ToastUtils("对不起,您选择的日期已过时");
				}
			}
			break;
		case R.id.left_img:
			setPrevViewItem();
			break;

		case R.id.right_img:
			setNextViewItem();
			break;
		}
	}

	/**
	 * Steps back one month with year wrap: month 0 of year Y becomes month 11 of year Y-1.
	 */
	private void setPrevViewItem() {
		mMonthViewCurrentMonth--;

		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		// Day is set to 1 before month and year, so a day like 31 cannot roll a lenient Calendar
		// into the following month when the new month is shorter.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

		GetCalendarUtils currentUtils = new GetCalendarUtils(calStartDate);
		// Clearing and refilling the same list keeps the adapter's data current; only
		// notifyDataSetChanged follows, setList is not called again.
		list.clear();
		list.addAll(currentUtils.getDates());

		currentGridAdapter.setMonth(mMonthViewCurrentMonth);
		currentGridAdapter.notifyDataSetChanged();

		String DayMessage = new StringBuilder()
				.append(mMonthViewCurrentYear).append("年")
				.append((mMonthViewCurrentMonth + 1)).append("月").toString();
		mDayMessage.setText(DayMessage);
	}

	private void setNextViewItem() {
		mMonthViewCurrentMonth++;
		// Month 11 becomes 12 here and wraps to month 0 of the next year.
		if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

		GetCalendarUtils currentUtils = new GetCalendarUtils(calStartDate);
		list.clear();
		list.addAll(currentUtils.getDates());

		currentGridAdapter.setMonth(mMonthViewCurrentMonth);
		currentGridAdapter.notifyDataSetChanged();

		String DayMessage = new StringBuilder()
				.append(mMonthViewCurrentYear).append("年")
				.append((mMonthViewCurrentMonth + 1)).append("月").toString();
		mDayMessage.setText(DayMessage);
	}

	@SuppressWarnings("unused")
	private void updateStartDateForMonth() {
		// Moves calStartDate back to the start of its week; only the Monday branch applies because
		// iStartDay is fixed to MONDAY. Example: Wednesday (4) minus MONDAY (2) gives 2, so it
		// goes back two days; Sunday (1) gives -1, replaced by 6.
		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;

		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * Requests schedule entries for info.date formatted by CalendarUtil.simpleDate: types 0 and 1
	 * use the logged-in user's id only when App.identity is 0, type 2 uses dentistId only when it
	 * is not -1; other cases send nothing.
	 */
	public void selectArrangment() {
		if (type == 0 || type == 1) {
			if (App.identity == 0) {
				ScheduleRequest.d_selectArrangment(null, App.d_userInfo.id,
						CalendarUtil.simpleDate(info.date),
						new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								// Clears old entries only after a successful reply, so a failed
								// request leaves the previous day's list on screen.
								arrs.clear();
								ScheduleResponse response = JsonHelper
										.jsonToObject(json,
												ScheduleResponse.class);
								arrs.addAll(response.arrs);
								time_adapter.notifyDataSetChanged();
							}
						});
			}
		} else if (type == 2) {
			if (dentistId != -1) {
				ScheduleRequest.d_selectArrangment(null, dentistId,
						CalendarUtil.simpleDate(info.date),
						new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								arrs.clear();
								ScheduleResponse response = JsonHelper
										.jsonToObject(json,
												ScheduleResponse.class);
								arrs.addAll(response.arrs);
								time_adapter.notifyDataSetChanged();
							}
						});
			}
		}
	}

}
