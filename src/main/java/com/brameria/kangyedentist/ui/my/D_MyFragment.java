/*
 * Builds the dentist's personal-center tab: a header with avatar, real name and technical title,
 * plus rows that each open another screen. Every time the fragment resumes, it fetches the dentist
 * record by the id in App.d_userInfo. It copies the avatar, sex and technical title back into that
 * shared object and refreshes the header views. Clicks from all bound views go to onClickEvent,
 * which switches on the view id. Logging out sends a new push alias, opens the login screen and
 * finishes the hosting activity.
 */
package com.brameria.kangyedentist.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.brameria.kangyedentist.ui.my.baseInfo.D_BaseInfoActivity;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.message.MessageActivity;
import com.brameria.kangyedentist.ui.my.orders.D_MyOrdersActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.D_PerfectInfoActivity;
import com.brameria.kangyedentist.ui.my.purse.D_MyPurseActivity;
import com.brameria.kangyedentist.ui.my.pwdmanager.PwdManagerActivity;
import com.brameria.kangyedentist.ui.my.setting.SetActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.Set;

@SuppressLint("NewApi")
public class D_MyFragment extends BaseFragment {

	private View titlebar_right;
	private LinearLayout layout_baseInfo;
	private Button bt_perfectInfo;
	private ImageView iv_avatar;
	private TextView tv_realname;
	private TextView tv_technicalTitle;
	/**
	 * The seven LevelLayout rows from here down are used only as click targets in this class;
	 * nothing is read from them or written to them.
	 */
	private LevelLayout layout_order;
	private LevelLayout layout_purse;
	private LevelLayout layout_message;
	private LevelLayout layout_timeSet;
	private LevelLayout layout_pwdManager;
	private LevelLayout layout_invite;
	private LevelLayout layout_evaluate;
	private Button bt_exit;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.d_fragment_my, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView(View view) {
		// Views are looked up in the view that setContentLayout inflated and that is passed in
		// here.
		titlebar_right = view.findViewById(R.id.titlebar_right);

		layout_baseInfo = (LinearLayout) view.findViewById(R.id.layout_baseInfo);
		bt_perfectInfo = (Button) view.findViewById(R.id.bt_perfectInfo);

		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		tv_realname = (TextView) view.findViewById(R.id.tv_realname);
		tv_technicalTitle = (TextView) view.findViewById(R.id.tv_technicalTitle);

		layout_order = (LevelLayout) view.findViewById(R.id.layout_order);
		layout_purse = (LevelLayout) view.findViewById(R.id.layout_purse);
		layout_message = (LevelLayout) view.findViewById(R.id.layout_message);
		layout_timeSet = (LevelLayout) view.findViewById(R.id.layout_timeSet);
		layout_pwdManager = (LevelLayout) view.findViewById(R.id.layout_pwdManager);
		layout_invite = (LevelLayout) view.findViewById(R.id.layout_invite);
		layout_evaluate = (LevelLayout) view.findViewById(R.id.layout_evaluate);
		bt_exit = (Button) view.findViewById(R.id.bt_exit);

		// The fragment is the listener for all eleven views below, and each of their ids has its
		// own case in onClickEvent's switch.
		titlebar_right.setOnClickListener(this);
		layout_baseInfo.setOnClickListener(this);
		bt_perfectInfo.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_purse.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		layout_timeSet.setOnClickListener(this);
		layout_pwdManager.setOnClickListener(this);
		layout_invite.setOnClickListener(this);
		layout_evaluate.setOnClickListener(this);
		bt_exit.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so edits made on the info screens show in the header after those
		// screens close. The first argument is null, so no loading dialog is passed for this
		// request.
		CommonRequest.selectDentistById(null, App.d_userInfo.id, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				CommonResponse response = JsonHelper.jsonToObject(json, CommonResponse.class);

				// The fetched values are written back into the shared App.d_userInfo, so later
				// code that reads it sees the server's current avatar, sex and technical title.
				App.d_userInfo.avatar = response.dentist.avatar;
				// The avatar field holds a file name, which is appended as the filename query
				// parameter of the download address. The view and a default drawable are passed
				// along with it.
				PicassoUtils.load(getActivity(), "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+response.dentist.avatar, iv_avatar, R.drawable.k_icon_default_side_1);

				// The real name is only displayed; unlike sex and technical title, it is not
				// stored back into App.d_userInfo.
				tv_realname.setText(response.dentist.realname);

				App.d_userInfo.sex = response.dentist.sex;
				App.d_userInfo.technicalTitle = response.dentist.technicalTitle;
				tv_technicalTitle.setText(response.dentist.technicalTitle);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		//个人中心->设置
		case R.id.titlebar_right:
			getActivity().startActivity(new Intent(getActivity(), SetActivity.class));
			break;
			
		//个人中心->个人信息
		case R.id.layout_baseInfo:
			getActivity().startActivity(new Intent(getActivity(), D_BaseInfoActivity.class));
			break;
			
		//个人中心->完善信息
		case R.id.bt_perfectInfo:
			getActivity().startActivity(new Intent(getActivity(), D_PerfectInfoActivity.class));
			break;
			
		//个人中心->我的邀请
		case R.id.layout_invite:
			getActivity().startActivity(new Intent(getActivity(), D_MyInviteActivity.class));
			break;
			
		//个人中心->我的订单
		case R.id.layout_order:
			getActivity().startActivity(new Intent(getActivity(), D_MyOrdersActivity.class));
			break;
			
		//个人中心->我的钱包
		case R.id.layout_purse:
			getActivity().startActivity(new Intent(getActivity(), D_MyPurseActivity.class));
			break;
			
		//个人中心->消息
		case R.id.layout_message:
			getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
			break;
			
		//个人中心->时间设置
		case R.id.layout_timeSet:
			getActivity().startActivity(new Intent(getActivity(), TimeSetActivity.class));
			break;
			
		//个人中心->修改密码
		case R.id.layout_pwdManager:
			getActivity().startActivity(new Intent(getActivity(), PwdManagerActivity.class));
			break;

		//个人中心->我的评价
		case R.id.layout_evaluate:
			// This is the only row that passes data: the dentist id goes under the "dentistId"
			// extra for D_CommentActivity to read.
			Intent intentComment = new Intent(getActivity(), D_CommentActivity.class);
			intentComment.putExtra("dentistId", App.d_userInfo.id);
			startActivity(intentComment);
			break;
		
		//个人中心->退出登录
		case R.id.bt_exit:
			// Logout first hands JPush a new alias. The callback only logs when the result code is
			// 0 and ignores any other code. The navigation below runs straight away and does not
			// wait for this result.
			JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
				
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					if(arg0 == 0){
						Log.i("aa", "医生端设置别名成功");
					}
				}
			});
			
			// Finishing the hosting activity after starting LoginActivity takes the personal
			// center off the back stack, so pressing Back on the login screen does not return
			// here.
			getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
			getActivity().finish();
			break;
		}
	}
}
