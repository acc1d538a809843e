/*
 * Shows the clinic's "my" page. On each resume it fetches the clinic by App.c_userInfo.id, copies
 * its avatar, service time and address into the shared App.c_userInfo and fills the header views.
 * Clicks route to one sub-screen each, some with the clinic id as an extra. Logout clears the push
 * alias, opens the login screen and finishes the host activity. Both the fetch and the extras
 * require App.c_userInfo to be set before the fragment resumes.
 */
package com.brameria.kangyedentist.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.response.CommonResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.ui.my.baseInfo.C_BaseInfoActivity;
import com.brameria.kangyedentist.ui.my.clinicDoctor.C_ClinicDoctorActivity;
import com.brameria.kangyedentist.ui.my.comment.C_CommentActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.message.MessageActivity;
import com.brameria.kangyedentist.ui.my.orders.C_MyOrdersActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.C_PerfectInfoActivity;
import com.brameria.kangyedentist.ui.my.purse.C_MyPurseActivity;
import com.brameria.kangyedentist.ui.my.pwdmanager.PwdManagerActivity;
import com.brameria.kangyedentist.ui.my.setting.SetActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.Set;

@SuppressLint("NewApi")
public class C_MyFragment extends BaseFragment {

	private View titlebar_right;

	private LinearLayout layout_baseInfo;
	private Button bt_perfectInfo;
	private ImageView iv_avatar;
	private TextView tv_name;
	private TextView tv_businessTime;
	private TextView tv_address;
	private LevelLayout layout_priceSet;
	private LevelLayout layout_doctor;
	private LevelLayout layout_invite;
	private LevelLayout layout_order;
	private LevelLayout layout_purse;
	private LevelLayout layout_message;
	private LevelLayout layout_timeSet;
	private LevelLayout layout_pwdManager;
	private LevelLayout layout_evaluate;

	private Button bt_exit;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.c_fragment_my, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView(View view) {
		titlebar_right = view.findViewById(R.id.titlebar_right);

		layout_baseInfo = (LinearLayout) view
				.findViewById(R.id.layout_baseInfo);
		bt_perfectInfo = (Button) view.findViewById(R.id.bt_perfectInfo);
		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_businessTime = (TextView) view.findViewById(R.id.tv_businessTime);
		tv_address = (TextView) view.findViewById(R.id.tv_address);

		layout_priceSet = (LevelLayout) view.findViewById(R.id.layout_priceSet);
		layout_doctor = (LevelLayout) view.findViewById(R.id.layout_doctor);
		layout_invite = (LevelLayout) view.findViewById(R.id.layout_invite);
		layout_order = (LevelLayout) view.findViewById(R.id.layout_order);
		layout_purse = (LevelLayout) view.findViewById(R.id.layout_purse);
		layout_message = (LevelLayout) view.findViewById(R.id.layout_message);
		layout_timeSet = (LevelLayout) view.findViewById(R.id.layout_timeSet);
		layout_pwdManager = (LevelLayout) view
				.findViewById(R.id.layout_pwdManager);
		layout_evaluate = (LevelLayout) view.findViewById(R.id.layout_evaluate);

		bt_exit = (Button) view.findViewById(R.id.bt_exit);

		titlebar_right.setOnClickListener(this);

		layout_baseInfo.setOnClickListener(this);
		bt_perfectInfo.setOnClickListener(this);

		layout_doctor.setOnClickListener(this);
		layout_invite.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_purse.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		layout_timeSet.setOnClickListener(this);
		layout_pwdManager.setOnClickListener(this);
		layout_priceSet.setOnClickListener(this);
		layout_evaluate.setOnClickListener(this);

		bt_exit.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so edits made in the sub-screens opened below show up on return.
		// null is passed where the activities pass a LoadingDialog.
		CommonRequest.selectClinicById(null, App.c_userInfo.id,
				new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						// Assumes the response has a clinic object; its avatar, service time and
						// address are both shown and copied into the shared App.c_userInfo.
						CommonResponse response = JsonHelper.jsonToObject(json,
								CommonResponse.class);

						App.c_userInfo.avatar = response.clinic.avatar;

						// The image URL is a fixed file endpoint plus the avatar filename, with
						// k_icon_default_side_1 passed as the default image.
						PicassoUtils.load(getActivity(),
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
										+ response.clinic.avatar, iv_avatar,
								R.drawable.k_icon_default_side_1);

						tv_name.setText(response.clinic.name);

						// An empty or null service time shows the label with 无, while e.g.
						// "9:00-18:00" shows 营业时间：9:00-18:00.
						App.c_userInfo.serviceTime = response.clinic.serviceTime;
						// 营业时间
						if (!TextUtils.isEmpty(response.clinic.serviceTime)) {
							tv_businessTime.setText("营业时间："
									+ response.clinic.serviceTime);
						} else {
							tv_businessTime.setText("营业时间：无");
						}

						// An empty or null address is replaced by a prompt to complete the
						// profile.
						App.c_userInfo.address = response.clinic.address;
						// 详细地址
						if (!TextUtils.isEmpty(response.clinic.address)) {
							tv_address.setText(response.clinic.address);
						} else {
							tv_address.setText("请完善资料");
						}
					}
				});
	}

	@Override
	public void onClickEvent(View v) {
		// Each view registered in initView opens one screen; only the doctor list and the comments
		// screen get extras.
		switch (v.getId()) {
		case R.id.layout_doctor:
			Intent intent = new Intent(getActivity(), C_ClinicDoctorActivity.class);
			// The doctor list gets type 0 and the clinic id; the comments screen below gets the
			// same clinicId.
			intent.putExtra("type", 0);
			intent.putExtra("clinicId", App.c_userInfo.id);
			startActivity(intent);
			break;

		case R.id.titlebar_right:
			getActivity().startActivity(
					new Intent(getActivity(), SetActivity.class));
			break;

		case R.id.layout_baseInfo:
			getActivity().startActivity(
					new Intent(getActivity(), C_BaseInfoActivity.class));
			break;

		case R.id.bt_perfectInfo:
			Intent intentInfo = new Intent(getActivity(),
					C_PerfectInfoActivity.class);
			getActivity().startActivity(intentInfo);
			break;

		case R.id.layout_invite:
			getActivity().startActivity(
					new Intent(getActivity(), C_MyInviteActivity.class));
			break;

		case R.id.layout_order:
			getActivity().startActivity(
					new Intent(getActivity(), C_MyOrdersActivity.class));
			break;

		case R.id.layout_purse:
			getActivity().startActivity(
					new Intent(getActivity(), C_MyPurseActivity.class));
			break;

		case R.id.layout_message:
			getActivity().startActivity(
					new Intent(getActivity(), MessageActivity.class));
			break;

		case R.id.layout_priceSet:
			getActivity().startActivity(
					new Intent(getActivity(), C_ProjectPriceActivity.class));
			break;

		case R.id.layout_timeSet:
			getActivity().startActivity(
					new Intent(getActivity(), SetTimeActivity.class));
			break;

		case R.id.layout_pwdManager:
			getActivity().startActivity(
					new Intent(getActivity(), PwdManagerActivity.class));
			break;

		case R.id.layout_evaluate:
			Intent intentComment = new Intent(getActivity(),
					C_CommentActivity.class);
			intentComment.putExtra("clinicId", App.c_userInfo.id);
			startActivity(intentComment);
			break;

		case R.id.bt_exit:
			// 退出登录时清空推送别名
			JPushInterface.setAlias(getActivity(), "",
					new TagAliasCallback() {

						// The result arrives in a callback that only logs when the code is 0; the
						// navigation below does not wait for it.
						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							if (0 == arg0) {
								Log.i("aa", "医生端设置别名成功");
							}
						}
					});
			// The host activity is finished after login opens, so back from login does not return
			// here. App.c_userInfo is not cleared at this point.
			getActivity()
					.startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			break;
		}
	}
}
