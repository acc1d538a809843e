/*
 * Collects a six-digit wallet password from an on-screen number pad, checks it with the server as
 * the current password, and on a match hands it to UpdateNewPwdActivity to set a new one. The grid
 * adapter draws twelve keys from nums, and the grid's click listener sends digits to input and the
 * delete key to delete. Both methods treat the six boxes as a stack, filled left to right and
 * emptied right to left. input sends the check when the sixth box is filled, and a wrong password
 * clears all boxes so entry restarts.
 */
package com.brameria.kangyedentist.ui.my.pwdmanager;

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

/**
 * 修改提现密码
 * 
 */
public class ChangePwdActivity extends BaseActivity {
	private View titlebar_left;
	private ShowGridView gv_input;

	/**
	 * Key labels in grid order: index 9 is a blank key, 10 is zero and 11 is the delete key, whose
	 * label is empty and whose icon the adapter draws.
	 */
	private String[] nums;
	private EditText tv_num1;
	private EditText tv_num2;
	private EditText tv_num3;
	private EditText tv_num4;
	private EditText tv_num5;
	private EditText tv_num6;
	private ImageView tv_direction;
	/**
	 * True while the number pad is shown; tapping tv_direction toggles it.
	 */
	private boolean isDown = true;
	/**
	 * The six digits joined once entry is complete, kept in a field so the success callback can
	 * pass them on.
	 */
	private String oldPwd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_updatepaypwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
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

		// The boxes can't take focus, so digits arrive only through the grid.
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
		MyAdapter adapter = new MyAdapter();
		gv_input.setAdapter(adapter);

		gv_input.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 9 is the empty key and does nothing
				if (9 != arg2) {
					if (11 == arg2) {
						// 点击了删除
						delete();
					} else {
						// 表示点击了其他数字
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
			finish();
			break;
		case R.id.tv_direction:
			// Flips the arrow icon and hides or shows the grid; digits already entered are kept.
			if (isDown) {
				isDown = false;
				tv_direction.setImageResource(R.drawable.t_arrows_up);
				gv_input.setVisibility(View.GONE);
			} else {
				isDown = true;
				tv_direction.setImageResource(R.drawable.t_arrows_down);
				gv_input.setVisibility(View.VISIBLE);
			}
		default:
			break;
		}

	}

	public void input(String num) {
		String num1 = tv_num1.getText().toString();
		String num2 = tv_num2.getText().toString();
		String num3 = tv_num3.getText().toString();
		String num4 = tv_num4.getText().toString();
		String num5 = tv_num5.getText().toString();
		String num6 = tv_num6.getText().toString();
		// Fills the first empty box; once all six hold a digit no branch matches, so further key
		// presses are ignored.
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
			// Read again because num6 was taken while the sixth box was still empty.
			num6 = tv_num6.getText().toString();
			// Example: pressing keys 1, 2, 3, 4, 5, 6 gives oldPwd "123456".
			oldPwd = num1 + num2 + num3 +num4+ num5 + num6;
			// Identity 0 checks with no dialog and identity 1 with a loading dialog; any other
			// value sends nothing and leaves all six boxes filled.
			if(App.identity == 0){
				PwdManagerRequest.d_checkWalletPwd(null, App.d_userInfo.id, oldPwd, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						MyPurseResponse response=JsonHelper.jsonToObject(json, MyPurseResponse.class);
						// An isRight of 1 means the password matched. Type 1 marks the path where
						// a password already existed (PwdManagerActivity sends 0 when none is
						// set), and oldPwd goes along with it. This screen finishes so that going
						// back skips it.
						if(response.isRight == 1){
							Intent intent = new Intent(ChangePwdActivity.this,
									UpdateNewPwdActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("oldPwd", oldPwd);
							startActivity(intent);
							finish();
						}else{
							// Any other value shows an error and empties every box so the user
							// starts over.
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
			}else if(App.identity == 1){
				PwdManagerRequest.c_checkWalletPwd(new LoadingDialog(this), App.c_userInfo.id, oldPwd, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						MyPurseResponse response=JsonHelper.jsonToObject(json, MyPurseResponse.class);
						if(response.isRight == 1){
							Intent intent = new Intent(ChangePwdActivity.this,
									UpdateNewPwdActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("oldPwd", oldPwd);
							startActivity(intent);
							finish();
						}else{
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

	public void delete() {
		String num1 = tv_num1.getText().toString();
		String num2 = tv_num2.getText().toString();
		String num3 = tv_num3.getText().toString();
		String num4 = tv_num4.getText().toString();
		String num5 = tv_num5.getText().toString();
		String num6 = tv_num6.getText().toString();
		// Clears the last filled box, checking from the sixth back to the first; when all are
		// empty it only shows a message.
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

	/**
	 * Supplies the twelve keys to gv_input, reusing item views through a ViewHolder kept in each
	 * view's tag.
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
				convertView = LayoutInflater.from(ChangePwdActivity.this)
						.inflate(R.layout.k_item_input, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions 9 and 11 both hide the label, and only 11 shows the delete icon. Every
			// branch sets both visibilities because a recycled view still holds the previous key's
			// state.
			if (9 == position || 11 == position) {
				// 表示空的然后隐藏了内容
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
			ImageView iv;
			TextView tv;
		}

	}
}
