/*
 * Collects a six-digit payment password through an on-screen keypad and submits a withdrawal with
 * it. Intent extras supply the amount, the bank name, the bank id and the capacha value. Taps on
 * the keypad grid go to input or delete. input fills six non-focusable EditTexts from left to
 * right, and delete clears them from right to left. Filling the sixth box joins all six digits and
 * sends the withdrawal request chosen by App.identity. On success it opens CashDetailsActivity
 * with the amount and bank and finishes; on error it shows the message and clears every box so
 * entry starts over.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.widget.ShowGridView;

/**
 * 验证支付密码页面
 */
public class CashVerifyActivity extends BaseActivity {

	private View titlebar_left;
	private EditText tv_num1;
	private EditText tv_num2;
	private EditText tv_num3;
	private EditText tv_num4;
	private EditText tv_num5;
	private EditText tv_num6;
	private ShowGridView gv_input;
	/**
	 * Keypad labels in grid order: digits 1 to 9, then a blank cell at index 9, "0" at index 10,
	 * and index 11, which shows the delete icon instead of text.
	 */
	private String[] nums;
	private ImageView tv_direction;
	/**
	 * True while the keypad is shown; tapping tv_direction flips it together with the grid's
	 * visibility and the arrow icon.
	 */
	private boolean isDown = true;
	private String cashMoney;
	private String bank;
	/**
	 * The six digits joined once the last box is filled, e.g. taps 1,2,3,4,5,6 give "123456".
	 */
	private String pwd;
	private int bank_Id;
	private String capacha;
	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		cashMoney = intent.getStringExtra("cashMoney");
		bank = intent.getStringExtra("bank");
		// Holds -1 when the caller passed no bank_Id.
		bank_Id = intent.getIntExtra("bank_Id", -1);
		capacha  = intent.getStringExtra("capacha");
		setContentView(R.layout.k_activity_verifpaypwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
		nums = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "" };
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_num1 = (EditText) findViewById(R.id.tv_num1);
		tv_num2 = (EditText) findViewById(R.id.tv_num2);
		tv_num3 = (EditText) findViewById(R.id.tv_num3);
		tv_num4 = (EditText) findViewById(R.id.tv_num4);
		tv_num5 = (EditText) findViewById(R.id.tv_num5);
		tv_num6 = (EditText) findViewById(R.id.tv_num6);
		gv_input = (ShowGridView) findViewById(R.id.gv_input);
		tv_direction = (ImageView) findViewById(R.id.tv_direction);

		// The boxes are not focusable, so digits can come only from the grid keypad and not from
		// the system keyboard.
		tv_num1.setFocusable(false);
		tv_num2.setFocusable(false);
		tv_num3.setFocusable(false);
		tv_num4.setFocusable(false);
		tv_num5.setFocusable(false);
		tv_num6.setFocusable(false);

		titlebar_left.setOnClickListener(this);
		tv_direction.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		gv_input.setAdapter(new MyAdapter());
		gv_input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Index 9 is the blank cell, so a tap on it changes nothing; index 11 deletes, and
				// every other index enters its label.
				if (9 == arg2) {

				} else {
					if (11 == arg2) {
						delete();
					} else {
						input(nums[arg2]);
					}
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.tv_direction:
			if (isDown) {
				isDown = false;
				tv_direction.setImageResource(R.drawable.t_arrows_up);
				gv_input.setVisibility(View.GONE);
			} else {
				isDown = true;
				tv_direction.setImageResource(R.drawable.t_arrows_down);
				gv_input.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return nums.length;
		}

		@Override
		public Object getItem(int position) {
			return nums[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CashVerifyActivity.this).inflate(R.layout.k_item_input, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cell views are recycled, so each branch sets the visibility of both the text and the
			// icon again instead of relying on the inflated defaults.
			if (9 == position) {
				holder.tv.setVisibility(View.GONE);
				holder.iv.setVisibility(View.GONE);

			} else {
				if (11 == position) {
					holder.tv.setVisibility(View.GONE);
					holder.iv.setImageResource(R.drawable.t_ui_delete);
					holder.iv.setVisibility(View.VISIBLE);
				} else {
					holder.iv.setVisibility(View.GONE);
					holder.tv.setVisibility(View.VISIBLE);
				}
			}
			// Text is set for every cell; at indexes 9 and 11 the label is empty and the TextView
			// is hidden anyway.
			holder.tv.setText(nums[position]);
			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tv;
		}
	}

	/**
	 * Puts num into the first empty box, and each earlier branch returns so one tap fills exactly
	 * one box. When all six boxes are already full, no branch matches and the tap is ignored.
	 */
	public void input(String num) {
		String num1 = tv_num1.getText().toString();
		String num2 = tv_num2.getText().toString();
		String num3 = tv_num3.getText().toString();
		String num4 = tv_num4.getText().toString();
		String num5 = tv_num5.getText().toString();
		String num6 = tv_num6.getText().toString();

		if (TextUtils.isEmpty(num1)) {
			tv_num1.setText(num);
			return;
		} else if (TextUtils.isEmpty(num2)) {
			tv_num2.setText(num);
			return;
		} else if (TextUtils.isEmpty(num3)) {
			tv_num3.setText(num);
			return;
		} else if (TextUtils.isEmpty(num4)) {
			tv_num4.setText(num);
			return;
		} else if (TextUtils.isEmpty(num5)) {
			tv_num5.setText(num);
			return;
		} else if (TextUtils.isEmpty(num6)) {
			tv_num6.setText(num);
			// Read again because num6 was captured as empty before setText ran.
			num6 = tv_num6.getText().toString();
			pwd = num1+num2+num3+num4+num5+num6;
			// Identity 0 uses the d_ request with d_userInfo, and identity 1 uses the c_ request
			// with c_userInfo; any other value sends nothing.
			if(App.identity == 0){
				// cashMoney arrives as a string extra and is parsed to a double here, and a new
				// LoadingDialog is passed along with the request.
				MyPurseResquest.d_insertWithdraw(new LoadingDialog(this), App.d_userInfo.id, pwd,Double.valueOf(cashMoney), bank_Id, capacha, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						ToastUtils("提现成功");
						Intent intent = new Intent(CashVerifyActivity.this,CashDetailsActivity.class);
						intent.putExtra("cashMoney", cashMoney);
						intent.putExtra("bank", bank);
						startActivity(intent);
						finish();
					}
					@Override
					public void onError(String msg) {
						ToastUtils(msg);
						// Clearing all six boxes makes the next tap start again at box one.
						tv_num1.setText("");
						tv_num2.setText("");
						tv_num3.setText("");
						tv_num4.setText("");
						tv_num5.setText("");
						tv_num6.setText("");
					}
				});
			} else if(App.identity == 1){
				MyPurseResquest.c_insertWithdraw(new LoadingDialog(this),App.c_userInfo.id, pwd, Double.valueOf(cashMoney), bank_Id, capacha, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						ToastUtils("提现成功");
						Intent intent = new Intent(CashVerifyActivity.this,CashDetailsActivity.class);
						intent.putExtra("cashMoney", cashMoney);
						intent.putExtra("bank", bank);
						startActivity(intent);
						finish();
					}
					@Override
					public void onError(String msg) {
						ToastUtils(msg);
						tv_num1.setText("");
						tv_num2.setText("");
						tv_num3.setText("");
						tv_num4.setText("");
						tv_num5.setText("");
						tv_num6.setText("");
					}
				});
			}
		}
	}

	/**
	 * Clears the last non-empty box, scanning from the sixth back to the first, and shows a toast
	 * only when all six boxes are already empty.
	 */
	public void delete() {
		String num1 = tv_num1.getText().toString();
		String num2 = tv_num2.getText().toString();
		String num3 = tv_num3.getText().toString();
		String num4 = tv_num4.getText().toString();
		String num5 = tv_num5.getText().toString();
		String num6 = tv_num6.getText().toString();

		if (!"".equals(num6)) {
			tv_num6.setText("");
		} else if (!"".equals(num5)) {
			tv_num5.setText("");
		} else if (!"".equals(num4)) {
			tv_num4.setText("");
		} else if (!"".equals(num3)) {
			tv_num3.setText("");
		} else if (!"".equals(num2)) {
			tv_num2.setText("");
		} else if (!"".equals(num1)) {
			tv_num1.setText("");
		} else {
			ToastUtils("已经删除完了");
		}
	}
}
