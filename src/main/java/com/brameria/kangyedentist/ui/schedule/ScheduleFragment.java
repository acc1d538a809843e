/*
 * Shows a strip of calendar dates in a grid and, under it, a paged list of appointments for the
 * chosen date, which the user can pull to refresh or extend. dealLogicAfterInitView relies on the
 * views bound in initView and the lists made in dealLogicBeforeInitView. It builds the date grid
 * and sends the first request. A tap on a grid cell, a date returned from CalendarActivity, a pull
 * to refresh and a load-more all set the shared toDay and currentPage fields and then call
 * dataRequest. dataRequest chooses the dentist or customer query by App.identity and fills the
 * shared list that ScheduleAdapter displays.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.DateInfo;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.ScheduleRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.CalendarAdapter;
import com.brameria.kangyedentist.ui.adapter.ScheduleAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.utils.calendar.CalendarUtil;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class ScheduleFragment extends BaseFragment implements XListView.IXListViewListener {
	private View titlebar_right;
	private GridView gv_calendar;
	private XListView lv_schedule;
	private List<DateInfo> listCalendar;
	private CalendarAdapter cAdapter;
	private ScheduleAdapter adapter;
	private List<OrderBean> list;
	private TextView tv_selectDate;
	private String chineseDate;
	/**
	 * Holds the currently selected date rather than always the real today; every request sends it,
	 * and grid taps and the calendar result overwrite it.
	 */
	private Date toDay;
	/**
	 * One-based page index: reset to 1 for a new date or a refresh, raised by load-more, and
	 * lowered again when a load-more fails.
	 */
	private int currentPage;
	private final int PAGESIZE = 10;
	/**
	 * Tags passed to dataRequest: NORMAL and ONREFRESH replace the list contents, ONLOAD appends,
	 * and only ONREFRESH and ONLOAD stop a list animation.
	 */
	private final int NORMAL = 0, ONREFRESH = 1, ONLOAD = 2;
	/**
	 * Captured once when the fragment is created; dates for which CalendarUtil.compare against
	 * this moment is true get flagged isOutmoded.
	 */
	private Calendar calToday = Calendar.getInstance();

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_schedule, container,
				false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		listCalendar = new ArrayList<DateInfo>();
		list = new ArrayList<OrderBean>();
	}

	@Override
	public void initView(View view) {
		titlebar_right = view.findViewById(R.id.titlebar_right);
		gv_calendar = (GridView) view.findViewById(R.id.gv_calendar);
		lv_schedule = (XListView) view.findViewById(R.id.lv_schedule);
		lv_schedule.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only after a response returns a full page of
		// PAGESIZE items.
		lv_schedule.setPullLoadEnable(false);
		lv_schedule.setXListViewListener(this);
		tv_selectDate = (TextView) view.findViewById(R.id.tv_selectDate);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		Calendar calendar = Calendar.getInstance();
		chineseDate = CalendarUtil.chineseDate(calendar.getTime());
		toDay = calendar.getTime();
		tv_selectDate.setText(chineseDate);
		listCalendar = CalendarUtil.getInfo(calendar);
		for (int i = 0; i < listCalendar.size(); i++) {
			// Only the day of the month is compared, so any entry whose day number equals today's
			// gets marked as current.
			if (toDay.getDate() == listCalendar.get(i).date.getDate()) {
				listCalendar.get(i).isCurrentDate = true;
			} else {
				listCalendar.get(i).isCurrentDate = false;
			}
			// isOutmoded is only ever set to true here, which works because getInfo has just
			// produced fresh entries.
			if (CalendarUtil.compare(listCalendar.get(i).date,
					calToday.getTime())) {
				listCalendar.get(i).isOutmoded = true;
			}
		}
		cAdapter = new CalendarAdapter(getActivity(), listCalendar);
		gv_calendar.setAdapter(cAdapter);

		lv_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// identity 0: dentist, 1: customer
				if (App.identity == 0) {
					Intent intent = new Intent(getActivity(),
							D_ScheduleDetailsActivity.class);
					// The first data row sits at position 1 behind the list's header row, hence
					// the offset of one into list.
					intent.putExtra("object", (Serializable) list.get(position - 1));
					startActivity(intent);
				} else if (App.identity == 1) {
					// Customers see a first-visit screen when isFirstAppt is 0; otherwise appType
					// 0, 1 or 2, and 3 pick the screen, and any other appType opens nothing.
					if (list.get(position - 1).isFirstAppt == 0) {
						Intent intent = new Intent(getActivity(),
								C_ScheduleDetailsActivity_first.class);
						intent.putExtra("object", (Serializable) list.get(position - 1));
						startActivity(intent);
					} else {
						if (list.get(position - 1).appType == 0) {
							Intent intent = new Intent(getActivity(),
									C_ScheduleDetailsActivity_0.class);
							intent.putExtra("object", (Serializable) list.get(position - 1));
							startActivity(intent);
						} else if (list.get(position - 1).appType == 1
								|| list.get(position - 1).appType == 2) {
							Intent intent = new Intent(getActivity(),
									C_ScheduleDetailsActivity_1.class);
							intent.putExtra("object", (Serializable) list.get(position - 1));
							startActivity(intent);
						} else if (list.get(position - 1).appType == 3) {
							Intent intent = new Intent(getActivity(),
									C_ScheduleDetailsActivity_3.class);
							intent.putExtra("object", (Serializable) list.get(position - 1));
							startActivity(intent);
						}
					}
				}

			}
		});

		// The page is reset before the first load so that the request asks for page 1 of the
		// current date.
		currentPage = 1;
		dataRequest(new LoadingDialog(getActivity()), NORMAL);

		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single selection: only the tapped cell is flagged current and every
				// other cell is cleared before the grid redraws.
				for (int i = 0; i < listCalendar.size(); i++) {
					if (i == position) {
						listCalendar.get(i).isCurrentDate = true;
					} else {
						listCalendar.get(i).isCurrentDate = false;
					}
				}
				cAdapter.notifyDataSetChanged();
				chineseDate = CalendarUtil
						.chineseDate(listCalendar.get(position).date);
				tv_selectDate.setText(chineseDate);
				// The tapped date becomes the date sent to the server, and the list restarts at
				// page 1 with a loading dialog.
				toDay = listCalendar.get(position).date;
				currentPage = 1;
				dataRequest(new LoadingDialog(getActivity()), NORMAL);
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_right:// 跳转到日历界面
			Intent intent = new Intent(getActivity(), CalendarActivity.class);
			intent.putExtra("type", 0);
			// The result is handled in onActivityResult only when it comes back with request code
			// 10000 and result code 10001.
			startActivityForResult(intent, 10000);
			break;
		default:
			break;
		}
	}

	public void setValue(List<DateInfo> listDateInfo, DateInfo info) {
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		currentPage = 1;
		// No dialog is passed here because the pull header already shows progress; ONREFRESH makes
		// the success path clear the list.
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		currentPage++;
		dataRequest(null, ONLOAD);
	}

	/**
	 * tag decides whether results replace or extend list and which animation to stop. An identity
	 * of 0 queries with the dentist id, 1 queries with the customer id, and any other value sends
	 * no request.
	 */
	public void dataRequest(Dialog dialog, final int tag) {
		if (App.identity == 0) {
			ScheduleRequest.d_selectAppsByConditionDentist(dialog,
					App.d_userInfo.id, CalendarUtil.simpleDate(toDay),
					1, currentPage,
					PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							OrderResponse response = JsonHelper.jsonToObject(
									json, OrderResponse.class);
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							// With PAGESIZE 10, a page of 10 enables load-more and a page of 7
							// disables it; a final page of exactly 10 leaves it enabled until a
							// later load returns fewer.
							if (response.apps.size() == PAGESIZE) {
								lv_schedule.setPullLoadEnable(true);
							} else {
								lv_schedule.setPullLoadEnable(false);
							}
							list.addAll(response.apps);
							// The adapter wraps this same list object, so after the first bind, or
							// if the list view has no adapter, a change notice is enough.
							if (adapter == null || lv_schedule.getAdapter() == null) {
								adapter = new ScheduleAdapter(getActivity(), list);
								lv_schedule.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// NORMAL requests show the passed dialog instead, so only the refresh
							// header or load-more footer animations need stopping here.
							if (tag == ONREFRESH) {
								lv_schedule.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_schedule.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_schedule.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_schedule.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_schedule.stopRefresh();
							} else if (tag == ONLOAD) {
								// Undoes the increment from onLoadMore so the failed page is
								// requested again on the next load-more.
								currentPage--;
								lv_schedule.stopLoadMore();
							}
						}
					});
		} else if (App.identity == 1) {
			// Same handling as the dentist branch, but the query uses the customer endpoint and
			// the customer's id.
			ScheduleRequest.c_selectAppsByCondition(dialog,
					App.c_userInfo.id, CalendarUtil.simpleDate(toDay),
					1, currentPage,
					PAGESIZE, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							OrderResponse response = JsonHelper.jsonToObject(
									json, OrderResponse.class);
							if (tag == ONREFRESH || tag == NORMAL) {
								list.clear();
							}
							if (response.apps.size() == PAGESIZE) {
								lv_schedule.setPullLoadEnable(true);
							} else {
								lv_schedule.setPullLoadEnable(false);
							}
							list.addAll(response.apps);
							if (adapter == null || lv_schedule.getAdapter() == null) {
								adapter = new ScheduleAdapter(getActivity(), list);
								lv_schedule.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							if (tag == ONREFRESH) {
								lv_schedule.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_schedule.stopRefresh();
							} else if (tag == ONLOAD) {
								lv_schedule.stopLoadMore();
							}
						}

						@Override
						public void onError(String msg) {
							if (tag == ONREFRESH) {
								lv_schedule.setRefreshTime(DateUtils
										.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								lv_schedule.stopRefresh();
							} else if (tag == ONLOAD) {
								currentPage--;
								lv_schedule.stopLoadMore();
							}
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match what onClickEvent sent and what the calendar screen returns;
		// otherwise the grid and list stay unchanged.
		if (requestCode == 10000 && resultCode == 10001) {
			if (data == null) {
				return;
			}
			if (data != null) {
				List<DateInfo> list = (List<DateInfo>) data
						.getSerializableExtra("listDate");
				DateInfo date = (DateInfo) data.getSerializableExtra("date");
				// The existing list is cleared and refilled instead of replaced, because it is the
				// same object that was handed to CalendarAdapter.
				listCalendar.clear();
				for (int i = 0; i < list.size(); i++) {
					if (date.date.getDate() == list.get(i).date.getDate()) {// 标记选中的日期
						list.get(i).isCurrentDate = true;
					} else {
						list.get(i).isCurrentDate = false;
					}

					if (CalendarUtil.compare(list.get(i).date,
							calToday.getTime())) {
						list.get(i).isOutmoded = true;
					}
				}
				// The returned date becomes the queried date, and paging restarts from page 1 with
				// a loading dialog.
				toDay = date.date;
				listCalendar.addAll(list);
				cAdapter.notifyDataSetChanged();
				tv_selectDate.setText(CalendarUtil.chineseDate(toDay));
				currentPage = 1;
				dataRequest(new LoadingDialog(getActivity()), NORMAL);
			}
		}
	}
}
