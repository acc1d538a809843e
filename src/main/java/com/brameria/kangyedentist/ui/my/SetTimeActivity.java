/*
 * Lets the user pick a daily service start time and end time as "HH:mm" strings, shows them in two
 * LevelLayout rows, and saves them as a single range. Tapping a row opens a full-width
 * DoctorSelectorDialog at the bottom of the screen, and its callback zero-pads the hour and minute
 * into that row. The confirm button checks that both rows are filled and that start is strictly
 * earlier than end. Then requeset sends "start-end" to the server; on success it sets a
 * shared-preference flag and closes the screen.
 */
package com.brameria.kangyedentist.ui.my;

import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.callBack.TimeSelectCallBack;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.DoctorSelectorDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 设置服务时间
 *
 */
public class SetTimeActivity extends BaseActivity {

	private View titlebar_left;
	private LevelLayout layout_startTime;
	private LevelLayout layout_endTime;
	private Button bt_confirm;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_settime);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_startTime = (LevelLayout) findViewById(R.id.layout_startTime);
		layout_endTime = (LevelLayout) findViewById(R.id.layout_endTime);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		titlebar_left.setOnClickListener(this);
		layout_startTime.setOnClickListener(this);
		layout_endTime.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The stored value is read as "HH:mm-HH:mm": for "09:00-18:30", characters 0–4 give
		// "09:00" and 6–10 give "18:30". Empty or shorter values leave both rows blank.
		String serviceTime = App.c_userInfo.serviceTime;
		if(!TextUtils.isEmpty(serviceTime)&&serviceTime.length()>=11){
			layout_startTime.setContent(serviceTime.substring(0, 5));
			layout_endTime.setContent(serviceTime.substring(6,11));
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		
		//返回
		case R.id.titlebar_left:
			finish();
			break;
		//确定
		case R.id.bt_confirm:
			String startTime = layout_startTime.getContent();
			String endTime = layout_endTime.getContent();
			if(TextUtils.isEmpty(startTime)){
				ToastUtils("请选择开始时间");
				return;
			}
			if(TextUtils.isEmpty(endTime)){
				ToastUtils("请选择结束时间");
				return;
			}
			
			//开始时间与结束时间判断
			String starHouer = startTime.substring(0, 2);
			String starMinute = startTime.substring(3, 5);
			String endHouer = endTime.substring(0, 2);
			String endMinute = endTime.substring(3, 5);
			if(Integer.valueOf(starHouer)>Integer.valueOf(endHouer)){
				ToastUtils("开始时间不能大于结束时间");
				return;
			}else if(Integer.valueOf(starHouer)==Integer.valueOf(endHouer)){
				if(Integer.valueOf(starMinute)>Integer.valueOf(endMinute)){
					ToastUtils("开始时间不能大于结束时间");
					return;
				}else if(Integer.valueOf(starMinute)==Integer.valueOf(endMinute)){
					ToastUtils("开始时间不能等于结束时间");
					return;
				}else{
					requeset(startTime,endTime);
				}
			}else{
				requeset(startTime,endTime);
			}
			break;
			
		//开始时间
		case R.id.layout_startTime:
			showDialog("设定开始时间", new TimeSelectCallBack() {
				
				@Override
				public void value(String value1, String value2) {
					// Single digits are padded so every part has two digits: hour "9" and minute
					// "5" become "09:05". The substring checks in the confirm branch depend on
					// this.
					if(Integer.valueOf(value1)<10){
						value1 = "0"+value1;
					}
					if(Integer.valueOf(value2)<10){
						value2 = "0"+value2;
					}
					layout_startTime.setContent(value1+":"+value2);
				}
			});
			break;
			
		//结束时间	
		case R.id.layout_endTime:
			showDialog("设定结束时间", new TimeSelectCallBack() {
				
				@Override
				public void value(String value1, String value2) {
					if(Integer.valueOf(value1)<10){
						value1 = "0"+value1;
					}
					if(Integer.valueOf(value2)<10){
						value2 = "0"+value2;
					}
					layout_endTime.setContent(value1+":"+value2);
				}
			});
			break;
		}
		
	}
	
	
	public void requeset(String startTime,String endTime){
		// Start and end are joined with "-" into one value, the same layout that
		// dealLogicAfterInitView reads back.
		PerfectInfoRequest.c_modifyInfo(new LoadingDialog(SetTimeActivity.this), App.c_userInfo.id, startTime+"-"+endTime, new ErrorCallBack() {
			
			@Override
			public void onSuccess(String json) {
				ToastUtils("设置成功");
				// The "c_isSetTime" flag is set only after the server accepts the change;
				// App.c_userInfo.serviceTime itself is not updated here.
				SharedPrefUtils.saveBoolean("c_isSetTime", true);
				SetTimeActivity.this.finish();
			}
		});
	}
	
	public void showDialog(String title,TimeSelectCallBack callBack){
		DoctorSelectorDialog timeSelectorDialog = new DoctorSelectorDialog(SetTimeActivity.this,title,
				callBack);

		WindowManager wm = SetTimeActivity.this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		// The window width is set to the display width and the gravity to bottom before show(), so
		// the dialog opens as a full-width sheet at the bottom of the screen with the mystyle
		// animations.
		WindowManager.LayoutParams p = timeSelectorDialog.getWindow().getAttributes();
		p.width = d.getWidth();
		timeSelectorDialog.getWindow().setAttributes(p);
		Window wd = timeSelectorDialog.getWindow();
		wd.setGravity(Gravity.BOTTOM);
		wd.setWindowAnimations(R.style.mystyle);
		timeSelectorDialog.show();
	}

}
