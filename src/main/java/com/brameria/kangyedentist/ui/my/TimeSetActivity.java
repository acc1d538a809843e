/*
 * Shows a month calendar grid and the schedule entries for one chosen date. dealLogicAfterInitView
 * builds the grid from CalendarUtil, flags each day, and loads the schedule through requestDate.
 * Tapping an allowed day, returning from CalendarActivity with a new month, or deleting an entry
 * each changes the selection or reloads, then calls requestDate again. The field today holds the
 * selected date and is shared by all these paths, so it must be set before requestDate runs;
 * listSchedule is the list the schedule adapter shows and requestDate refills.
 */
package com.brameria.kangyedentist.ui.my;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.DateInfo;
import com.brameria.kangyedentist.bean.ScheduleBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.ScheduleRequest;
import com.brameria.kangyedentist.net.response.ScheduleResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.ArrangmentTimeAdapter;
import com.brameria.kangyedentist.ui.adapter.CalendarAdapter;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.calendar.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeSetActivity extends BaseActivity {

	private View titlebar_left, titlebar_right;
	private GridView gv_calendar;
	private TextView tv_selectDate;
	private ListView lv_arrangment;
	private Button bt_addTime;

	private List<DateInfo> listCalendar;
	private List<ScheduleBean> listSchedule;

	private CalendarAdapter adapterCalendar;
	private ArrangmentTimeAdapter adapterSchedule;

	private String chineseDate;
	/**
	 * Despite its name, holds the currently selected date, and every requestDate call queries this
	 * value.
	 */
	private Date today;
	/**
	 * Captured once when the activity is created and used as the reference point for the
	 * isOutmoded flags.
	 */
	private Calendar calToday = Calendar.getInstance();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_timeset);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// listCalendar is later replaced by the list from CalendarUtil.getInfo, while listSchedule
		// stays the same object handed to the schedule adapter.
		listCalendar = new ArrayList<DateInfo>();
		listSchedule = new ArrayList<ScheduleBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		tv_selectDate = (TextView) findViewById(R.id.tv_selectDate);
		lv_arrangment = (ListView) findViewById(R.id.lv_arrangment);
		bt_addTime = (Button) findViewById(R.id.bt_addTime);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		bt_addTime.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		Calendar calendar = Calendar.getInstance();
		chineseDate = CalendarUtil.chineseDate(calendar.getTime());
		today = calendar.getTime();
		tv_selectDate.setText(chineseDate);

		listCalendar = CalendarUtil.getInfo(calendar);
		for (int i = 0; i < listCalendar.size(); i++) {
			// Date.equals compares to the millisecond, so only an entry holding exactly this
			// timestamp is marked as selected.
			if (today.equals(listCalendar.get(i).date)) {
				listCalendar.get(i).isCurrentDate = true;
			} else {
				listCalendar.get(i).isCurrentDate = false;
			}
			// isOutmoded is only ever set to true here, never cleared, for entries where
			// CalendarUtil.compare returns true against the creation time.
			if (CalendarUtil.compare(listCalendar.get(i).date, calToday.getTime())) {
				listCalendar.get(i).isOutmoded = true;
			}
		}
		adapterCalendar = new CalendarAdapter(this, listCalendar);
		gv_calendar.setAdapter(adapterCalendar);
		adapterSchedule = new ArrangmentTimeAdapter(this, listSchedule);
		adapterSchedule.setSymbolDat(CalendarUtil.simpleDate(today));
		lv_arrangment.setAdapter(adapterSchedule);
		
		requestDate(new LoadingDialog(this));

		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only entries flagged isOutmoded can be chosen; any other tap shows a toast and
				// leaves the selection unchanged.
				if (listCalendar.get(position).isOutmoded) {
					for (int i = 0; i < listCalendar.size(); i++) {
						if (i == position) {
							listCalendar.get(i).isCurrentDate = true;
						} else {
							listCalendar.get(i).isCurrentDate = false;
						}
					}
					adapterCalendar.notifyDataSetChanged();
					// today must be updated before requestDate, which reads it to build the query.
					today = listCalendar.get(position).date;
					tv_selectDate.setText(CalendarUtil.chineseDate(today));
					requestDate(new LoadingDialog(TimeSetActivity.this));
				} else {
					ToastUtils("对不起，您选择的日期已过时");
				}
			}
		});

		adapterSchedule.setRefresh(new ArrangmentTimeAdapter.Refresh() {
			@Override
			public void refresh(Integer id) {
				ScheduleRequest.deleteArrangment(new LoadingDialog(TimeSetActivity.this), id,
						new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						// After the server confirms the delete, the list is reloaded so the
						// removed row disappears.
						requestDate(null);
					}
				});
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra("type", 1);
			// Request code 10000 is the one onActivityResult checks for.
			startActivityForResult(intent, 10000);
			break;
		case R.id.bt_addTime:
			ScheduleBean bean = new ScheduleBean();
			// Adds a blank row on screen only; nothing is sent to the server here.
			listSchedule.add(bean);
			adapterSchedule.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Proceeds only for the request started from the title bar with result code 10001; any
		// other result leaves the screen unchanged.
		if (requestCode == 10000 && resultCode == 10001 && data != null) {
			List<DateInfo> list = (List<DateInfo>) data.getSerializableExtra("listDate");
			DateInfo date = (DateInfo) data.getSerializableExtra("date");
			// Clearing and refilling keeps the same list object that adapterCalendar was built
			// with, so notifyDataSetChanged shows the new month.
			listCalendar.clear();
			listCalendar.addAll(list);
			for (int i = 0; i < listCalendar.size(); i++) {
				Log.i("aa", "listCalendar:" + JsonHelper.objectToJson(listCalendar.get(i)));
			}
			for (int i = 0; i < listCalendar.size(); i++) {
				// Matches by day of month only, so if the list held day 5 of two adjacent months,
				// both entries would be flagged as selected.
				if (date.date.getDate() == listCalendar.get(i).date.getDate()) {
					listCalendar.get(i).isCurrentDate = true;
				} else {
					listCalendar.get(i).isCurrentDate = false;
				}
				if (CalendarUtil.compare(listCalendar.get(i).date, calToday.getTime())) {
					listCalendar.get(i).isOutmoded = true;
				}
			}
			today = date.date;
			adapterCalendar.notifyDataSetChanged();
			tv_selectDate.setText(CalendarUtil.chineseDate(date.date));
			requestDate(new LoadingDialog(this));
		}
	}

	public void requestDate(LoadingDialog dialog) {
		// Only identity 0 users get a request; for any other identity the schedule list stays as
		// it is.
		if (App.identity == 0) {
			ScheduleRequest.d_selectArrangment(dialog, App.d_userInfo.id,
					CalendarUtil.simpleDate(today), new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							// Replaces the whole list with the server response, so rows added by
							// bt_addTime are dropped on each reload.
							listSchedule.clear();
							ScheduleResponse response = JsonHelper.jsonToObject(json,
									ScheduleResponse.class);
							listSchedule.addAll(response.arrs);

							for (int i = 0; i < listSchedule.size(); i++) {
								// Loaded entries are all marked isLaunch, while rows added locally
								// keep the ScheduleBean default.
								listSchedule.get(i).isLaunch = true;
							}
							adapterSchedule.notifyDataSetChanged();
							// Tells the adapter which date the shown rows belong to.
							adapterSchedule.setSymbolDat(CalendarUtil.simpleDate(today));
						}
					});
		}
	}

}
