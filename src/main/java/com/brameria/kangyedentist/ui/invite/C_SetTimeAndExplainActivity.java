/*
 * Collects a start date, an end date and a comment for inviting the dentist whose id and real name
 * arrive in the launching intent, then sends the invitation. Each date picker opened by showDialog
 * fills both the integer year, month and day fields used by compare and a zero-padded
 * year-month-day string that is sent to the server. A tap on the invite button first requires both
 * dates and a comment. It then requires the start date not to be earlier than today and the end
 * date not to be earlier than the start. invite also requires the agreement checkbox to be ticked;
 * on success it opens the invite list and closes this screen.
 */
package com.brameria.kangyedentist.ui.invite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.callBack.DateSelectCallBack;
import com.brameria.kangyedentist.dialog.DataSelectorDialog;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyInviteRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.C_AgreementActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_MyInviteActivity;
import com.brameria.kangyedentist.utils.calendar.CalendarUtil;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.Calendar;

/*
 * 功能描述:工作时间界面
 */
public class C_SetTimeAndExplainActivity extends BaseActivity {
	// 标题栏
	private View titlebar_left;

	// 邀请按钮
	private TextView tv_invite;

	// 工作时间
	private LevelLayout layout_startTime, layout_entTime;

	// 日历
	private Calendar calToday = Calendar.getInstance();

	// 留言
	private EditText et_comment;

	// 真实姓名
	private LevelLayout layout_realname;

	/**
	 * A value of -1 means that part has not been chosen yet. The empty checks on startTime and
	 * endTime run before compare reads these numbers, so compare only sees values that a picker
	 * has set.
	 */
	private int startYear = -1, startMonth = -1, startDay = -1, endYear = -1,
			endMonth = -1, endDay = -1, todayYear = -1, todayMonth = -1,
			todayDay = -1;

	/**
	 * startTime and endTime stay null until a date is picked; the invite handler tests them with
	 * TextUtils.isEmpty.
	 */
	private String startTime, endTime, realname, comment;

	private int id;// 邀请牙医的id
	
	private LinearLayout layout_agreement;
	
	private CheckBox cb_agreement;
	
	private TextView tv_agreement;
	
	private LinearLayout  layout_clause;
	

	/*
	 * (non-Javadoc)读取传入参数并设置布局
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#setContentLayout()
	 */
	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		realname = intent.getStringExtra("realname");
		// id becomes -1 when the launching intent carries no "id" extra.
		id = intent.getIntExtra("id", -1);
		setContentView(R.layout.k_activity_settime);

	}

	/*
	 * (non-Javadoc)初始化数据
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#dealLogicBeforeInitView()
	 */
	@Override
	public void dealLogicBeforeInitView() {
	}

	/*
	 * (non-Javadoc)取得布局
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		layout_startTime = (LevelLayout) findViewById(R.id.layout_startTime);
		layout_entTime = (LevelLayout) findViewById(R.id.layout_entTime);
		et_comment = (EditText) findViewById(R.id.et_comment);
		layout_realname = (LevelLayout) findViewById(R.id.layout_realname);
		layout_agreement = (LinearLayout) findViewById(R.id.layout_agreement);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		layout_clause = (LinearLayout) findViewById(R.id.layout_clause);

		titlebar_left.setOnClickListener(this);
		tv_invite.setOnClickListener(this);
		layout_startTime.setOnClickListener(this);
		layout_entTime.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
 
 
	}

	/*
	 * (non-Javadoc)显示真实姓名
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#dealLogicAfterInitView()
	 */
	@Override
	public void dealLogicAfterInitView() {
		layout_realname.setContent(realname);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brameria.kangyedentist.ui.BaseActivity#onClickEvent(android.view.View)
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.tv_agreement:
			startActivity(new Intent(this, C_AgreementActivity.class));
			break;
		case R.id.titlebar_left:// 退出返回
			finish();
			break;
		case R.id.layout_startTime:// 开始
			showDialog(null, new DateSelectCallBack() {

				@Override
				public void value(String year, String month, String day) {
					// The integer parts are kept for compare, while the strings below are padded
					// for display and upload; for example, month "3" and day "7" become "03" and
					// "07".
					startYear = Integer.valueOf(year);
					startMonth = Integer.valueOf(month);
					startDay = Integer.valueOf(day);
					// These locals shadow the int fields of the same name, so padding the strings
					// leaves the numeric fields unchanged.
					String startMonth = month;
					String startDay = day;
					if (month.length() == 1) {
						startMonth = "0" + month;
					}
					if (day.length() == 1) {
						startDay = "0" + day;
					}
					startTime = year + "-" + startMonth + "-" + startDay;
					layout_startTime.setContent(startTime);
				}
			});
			break;
		case R.id.layout_entTime:// 结束
			showDialog(null, new DateSelectCallBack() {

				@Override
				public void value(String year, String month, String day) {
					endYear = Integer.valueOf(year);
					endMonth = Integer.valueOf(month);
					endDay = Integer.valueOf(day);
					// The names are reused from the start-date handler, but here they hold the
					// padded end-date parts.
					String startMonth = month;
					String startDay = day;
					if (month.length() == 1) {
						startMonth = "0" + month;
					}
					if (day.length() == 1) {
						startDay = "0" + day;
					}
					endTime = year + "-" + startMonth + "-" + startDay;
					layout_entTime.setContent(endTime);

				}
			});
			break;
		case R.id.tv_invite:// 邀请
			comment = et_comment.getText().toString();
			// Today's year, month and day are read from fixed character positions 0–4, 5–7 and
			// 8–10 of the formatted date.
			todayYear = Integer.valueOf(CalendarUtil.simpleDate(
					calToday.getTime()).substring(0, 4));
			todayMonth = Integer.valueOf(CalendarUtil.simpleDate(
					calToday.getTime()).substring(5, 7));
			todayDay = Integer.valueOf(CalendarUtil
					.simpleDate(calToday.getTime()).substring(8, 10));
			if (TextUtils.isEmpty(startTime)) {
				ToastUtils("请先选择开始日期");
			} else if (TextUtils.isEmpty(endTime)) {
				ToastUtils("请先选择结束日期");
			} else if (TextUtils.isEmpty(comment)) {
				ToastUtils("请输入备注信息");
			} else {
				// The start date is compared with today: a result of 2 means the start is earlier
				// than today and is rejected, while 1 or 3 lets it be later than or equal to
				// today.
				int type = compare(startYear, startMonth, startDay, todayYear,
						todayMonth, todayDay);
				if (type == 2) {
					ToastUtils("开始日期应该小于结束日期");
				} else if (type == 1 || type == 3) {
					// The end date is compared with the start: 3 means the same day, which is
					// allowed, and 2 means the end is earlier, which is rejected.
					int type2 = compare(endYear, endMonth, endDay, startYear,
							startMonth, startDay);
					if (type2 == 2) {
						ToastUtils("开始日期应该小于结束日期");
					} else if (type2 == 1 || type2 == 3) {
						invite();
					}
				}
			}
			break;
		case R.id.layout_agreement:
			// Tapping anywhere on the agreement row flips the checkbox, so the user is not limited
			// to hitting the box itself.
			if(cb_agreement.isChecked())
			{
				cb_agreement.setChecked(false);
			}
			else
			{
				cb_agreement.setChecked(true);
			}
		}

	}

	/**
	 * 比较年月日的大小
	 * 
	 * @param startyear
	 * @param startmonth
	 * @param startday
	 * @param endyear
	 * @param endmonth
	 * @param endday
	 * @return 1代表startTime大 2代表 endTime大 3代表 两个日期相同
	 */
	public int compare(int startyear, int startmonth, int startday,
			int endyear, int endmonth, int endday) {
		// Years are checked first, then months, then days; for example (y, 5, 1) against (y, 4,
		// 30) returns 1 at the month step without looking at the days. Every int ordering is
		// covered by a branch, so the final return 0 is not reached.
		if (startyear > endyear) {// 判断startTime如果年份数比endTime的大，那么startTime的时间大
			return 1;
		} else if (startyear == endyear) {
			if (startmonth > endmonth) {// 如果年份相同，那么比较月份
				return 1;
			} else if (startmonth == endmonth) {// 如果月份相同，那么比较天数
				if (startday > endday) {
					return 1;
				} else if (startday == endday) {
					return 3;
				} else if (startday < endday) {
					return 2;
				}
			} else if (startmonth < endmonth) {
				return 2;
			}
		} else if (startyear < endyear) {
			return 2;
		}
		return 0;
	}

	/**
	 * 
	 * 发出邀请时间请求
	 */
	public void invite() {
		// The request is sent only after the agreement is accepted; otherwise a prompt asks the
		// user to read the agreement.
		if(cb_agreement.isChecked())
		{
			// App.c_userInfo.id is sent as the inviting user and the intent's id as the invited
			// dentist, together with the two padded date strings and the comment.
			MyInviteRequest.c_inviteDentist(new LoadingDialog(
					C_SetTimeAndExplainActivity.this), App.c_userInfo.id, id,
					startTime, endTime, comment, new ErrorCallBack() {
						@Override
						public void onSuccess(String responseString) {
							ToastUtils("邀请成功");
							Intent intent = new Intent(
									C_SetTimeAndExplainActivity.this,
									C_MyInviteActivity.class);
							// finish runs after opening the invite list, so pressing back does not
							// return to this filled-in form.
							startActivity(intent);
							finish();
		
						}
					});
		}
		else
		{
			ToastUtils("请先阅读《牙医馆医生协议》");
		}
	}

	/**
	 * 出时间日历
	 * 
	 * @param content
	 * @param selectCallBack
	 */
	public void showDialog(String content, DateSelectCallBack selectCallBack) {
		// The dialog's window is stretched to the full screen width, anchored to the bottom and
		// given the mystyle animation before it is shown.
		DataSelectorDialog dialog = new DataSelectorDialog(this, content,
				selectCallBack);

		// 获取屏幕
		@SuppressWarnings("deprecation")
		Display d = getWindowManager().getDefaultDisplay();
		// 获取对话框当前的参数值
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		// 宽度为屏幕宽度
		p.width = d.getWidth();
		// 为获取的dialog设置属性
		dialog.getWindow().setAttributes(p);
		// 位置在底部
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 动画
		dialogWindow.setWindowAnimations(R.style.mystyle);

		dialog.show();
	}
}
