/*
 * Collects a six-digit wallet password through an on-screen keypad grid and checks it with the
 * server before opening the add-bank-card screen. The six digit boxes cannot take focus, so the
 * only way to write to them is the grid: input fills the first empty box, and delete clears the
 * last filled one. When the sixth digit lands, the digits are joined and sent to the d_ or c_
 * password check, depending on App.identity. A match starts AddBankCardActivity and finishes this
 * screen, while a mismatch clears every box. The arrow button shows or hides the keypad, and the
 * grid's adapter reads nums, so nums must be filled before the adapter is built.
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
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PwdManagerRequest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.widget.ShowGridView;

public class AddBankVerifyActivity extends BaseActivity {

	/**
	 * One digit per box, from left to right. Until the sixth digit arrives, the box texts are the
	 * only record of what has been entered.
	 */
	private EditText tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6;

	private View titlebar_left;
	private ImageView tv_direction;

	private ShowGridView gv_input;

	private String[] nums;

	/**
	 * True while the keypad is visible and the arrow points down. Each tap on tv_direction flips
	 * it.
	 */
	private boolean isDown = true;
	/**
	 * The six digits joined in box order. It is set only when the sixth box gets filled.
	 */
	private String pwd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_verifpaypwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Twelve keys: digits sit at indexes 0-8 and 10, for example position 10 yields "0". Index
		// 9 is a blank cell, and index 11 is the delete key drawn as an image, so both hold empty
		// text.
		nums = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "",
				"0", "" };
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

		// With the boxes unfocusable, the system keyboard cannot edit them, and digits can only
		// arrive through input().
		tv_num1.setFocusable(false);
		tv_num2.setFocusable(false);
		tv_num3.setFocusable(false);
		tv_num4.setFocusable(false);
		tv_num5.setFocusable(false);
		tv_num6.setFocusable(false);

		titlebar_left.setOnClickListener(this);
		tv_direction.setOnClickListener(this);
	}

	/**
	 * Maps each entry of nums to a key cell and recycles cell views through a ViewHolder stored in
	 * the view's tag.
	 */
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
				convertView = LayoutInflater.from(AddBankVerifyActivity.this)
						.inflate(R.layout.k_item_input, null);

				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_num);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Position 9 hides both text and image, which leaves an empty cell. Position 11 hides
			// the text and shows the delete icon. Because cells are recycled, every branch sets
			// both visibilities explicitly, so a reused delete cell does not keep its icon at a
			// digit position.
			if (9 == position || 11 == position) {
				holder.tv.setVisibility(View.GONE);

				if (11 == position) {
					holder.iv.setImageResource(R.drawable.t_ui_delete);
					holder.iv.setVisibility(View.VISIBLE);
				} else {
					holder.iv.setVisibility(View.GONE);
				}
			} else {
				holder.iv.setVisibility(View.GONE);
				holder.tv.setVisibility(View.VISIBLE);
			}

			holder.tv.setText(nums[position]);

			return convertView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv;
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		gv_input.setAdapter(new MyAdapter());

		gv_input.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Taps on the blank cell at 9 are ignored, 11 deletes, and any other position
				// passes its digit string.
				if (9 != arg2) {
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
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			this.finish();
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

	/**
	 * Writes the digit into the first empty box, scanning from box 1 to box 6. For example, with
	 * boxes 1 and 2 filled, tapping "7" fills box 3. If all six are already full, nothing happens.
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
		} else if (TextUtils.isEmpty(num2)) {
			tv_num2.setText(num);
		} else if (TextUtils.isEmpty(num3)) {
			tv_num3.setText(num);
		} else if (TextUtils.isEmpty(num4)) {
			tv_num4.setText(num);
		} else if (TextUtils.isEmpty(num5)) {
			tv_num5.setText(num);
		} else if (TextUtils.isEmpty(num6)) {
			tv_num6.setText(num);

			// The local num6 was read while the box was still empty, so it must be re-read after
			// setText. Otherwise pwd would lose its last digit. For example, taps 1,2,3,4,5,6 give
			// pwd "123456".
			num6 = tv_num6.getText().toString();
			pwd = num1 + num2 + num3 + num4 + num5 + num6;
			// Identity 0 uses the d_ request with d_userInfo, and identity 1 uses the c_ request
			// with c_userInfo. Any other value sends nothing and leaves all six boxes filled.
			if (App.identity == 0) {
				PwdManagerRequest.d_checkWalletPwd(null, App.d_userInfo.id,
						pwd, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								MyPurseResponse response = JsonHelper
										.jsonToObject(json,
												MyPurseResponse.class);
								// isRight == 1 means the password was accepted. Any other value
								// clears all six boxes, so the next input() starts again at box 1.
								if (response.isRight == 1) {
									startActivity(new Intent(
											AddBankVerifyActivity.this,
											AddBankCardActivity.class));
									finish();
								} else {
									ToastUtils("验证密码错误");
									tv_num1.setText("");
									tv_num2.setText("");
									tv_num3.setText("");
									tv_num4.setText("");
									tv_num5.setText("");
									tv_num6.setText("");
								}

							}
						});
			} else if (App.identity == 1) {
				PwdManagerRequest.c_checkWalletPwd(
						new LoadingDialog(AddBankVerifyActivity.this),
						App.c_userInfo.id, pwd, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								MyPurseResponse response = JsonHelper
										.jsonToObject(json,
												MyPurseResponse.class);
								if (response.isRight == 1) {
									startActivity(new Intent(
											AddBankVerifyActivity.this,
											AddBankCardActivity.class));
									finish();
								} else {
									ToastUtils("验证密码错误");
									tv_num1.setText("");
									tv_num2.setText("");
									tv_num3.setText("");
									tv_num4.setText("");
									tv_num5.setText("");
									tv_num6.setText("");
								}
							}
						});
			}

		}
	}

	/**
	 * Clears the last non-empty box, scanning from box 6 back to box 1. For example, with boxes
	 * 1-3 filled, box 3 is cleared. When every box is already empty, a toast is shown instead.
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
