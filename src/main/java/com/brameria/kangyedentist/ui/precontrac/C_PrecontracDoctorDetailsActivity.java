/*
 * Shows one dentist's profile from an OrderBean passed in the launching Intent, along with an
 * optional appointment time, and fetches that dentist's first user comment from the server.
 * setContentLayout reads the extras and sets the layout. initView binds the views and registers
 * this activity as the click listener. dealLogicAfterInitView fills the views from bean.dentist,
 * loads up to three description pictures from the comma-separated descImgs, then sends the comment
 * request whose callback fills the comment block. onClickEvent closes the screen or opens the
 * schedule calendar or the comment list for bean.dentistId.
 */
package com.brameria.kangyedentist.ui.precontrac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.response.CommentResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_PrecontracDoctorDetailsActivity extends BaseActivity {
	/**
	 * Set from the "object" extra; later methods dereference bean and bean.dentist without checks,
	 * so the caller must supply both.
	 */
	private OrderBean bean;
	/**
	 * Optional "time" extra; it is shown only when it is non-empty.
	 */
	private String time;
	private ImageView iv_avatar;
	private LevelLayout layout_schedule;
	private LevelLayout layout_comment;
	private LevelLayout layout_mobile, layout_time;
	private TextView tv_commentTime, tv_price;
	private TextView tv_userName, tv_descp, tv_content;
	private TextView tv_realname, tv_technicalTitle, tv_speciality, tv_curedNum;
	private ImageView iv_careerLicenseImg, iv_descImgs_1, iv_descImgs_2, iv_descImgs_3;
	private View titlebar_left;
	/**
	 * Entries of bean.dentist.descImgs after splitting on commas.
	 */
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		bean = (OrderBean) intent.getSerializableExtra("object");
		time = (String) intent.getSerializableExtra("time");
		setContentView(R.layout.c_activity_precontracdoctordetails);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_technicalTitle = (TextView) findViewById(R.id.tv_technicalTitle);
		tv_speciality = (TextView) findViewById(R.id.tv_speciality);
		tv_curedNum = (TextView) findViewById(R.id.tv_curedNum);
		iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		layout_time = (LevelLayout) findViewById(R.id.layout_time);
		tv_descp = (TextView) findViewById(R.id.tv_descp);
		layout_schedule = (LevelLayout) findViewById(R.id.layout_schedule);
		iv_descImgs_1 = (ImageView) findViewById(R.id.iv_descImgs_1);
		iv_descImgs_2 = (ImageView) findViewById(R.id.iv_descImgs_2);
		iv_descImgs_3 = (ImageView) findViewById(R.id.iv_descImgs_3);
		layout_comment = (LevelLayout) findViewById(R.id.layout_comment);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_commentTime = (TextView) findViewById(R.id.tv_commentTime);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_content = (TextView) findViewById(R.id.tv_commentContent);

		// Clicks on these three views reach onClickEvent, which switches on the same ids; a view
		// not registered here does nothing when tapped.
		titlebar_left.setOnClickListener(this);
		layout_schedule.setOnClickListener(this);
		layout_comment.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		// Each picture view gets the server's file endpoint with the stored filename appended,
		// plus the same drawable resource on every load; this needs initView to have bound the
		// views first.
		PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
				"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + bean.dentist.avatar, iv_avatar,
				R.drawable.k_icon_default_side_1);
		tv_realname.setText(bean.dentist.realname);
		tv_technicalTitle.setText(bean.dentist.technicalTitle);
		// This text is replaced by response.special once the comment request succeeds.
		tv_speciality.setText("专长：" + bean.dentist.speciality);
		tv_curedNum.setText("完成治疗人数：" + bean.dentist.cured_num);
		PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
				"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + bean.dentist.careerLicenseImg,
				iv_careerLicenseImg, R.drawable.k_icon_default_side_1);
		layout_mobile.setContent(bean.dentist.mobile);
		tv_descp.setText(bean.dentist.descp);
		// With no time extra, layout_time keeps whatever content its layout gives it.
		if (!TextUtils.isEmpty(time)) {
			layout_time.setContent(time);
		}
		// The image list is comma-separated. String.split drops trailing empties, so "a,b," gives
		// 2 entries. "a,,c" gives 3, with an empty middle entry that leaves iv_descImgs_2
		// untouched. An empty string gives one empty entry, so nothing loads. Four or more entries
		// load only the first three pictures.
		sickImgs = bean.dentist.descImgs.split(",");
		// A slot is loaded only if its entry is non-empty. For example, "a,b" gives length 2 and
		// fills iv_descImgs_1 and iv_descImgs_2, and the third view stays as laid out.
		if (sickImgs.length == 1) {
			if (!TextUtils.isEmpty(sickImgs[0])) {
				PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
						iv_descImgs_1, R.drawable.k_icon_default_side_1);
			}
		} else if (sickImgs.length == 2) {
			if (!TextUtils.isEmpty(sickImgs[0])) {
				PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
						iv_descImgs_1, R.drawable.k_icon_default_side_1);
			}
			if (!TextUtils.isEmpty(sickImgs[1])) {
				PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
						iv_descImgs_2, R.drawable.k_icon_default_side_1);
			}
		} else if (sickImgs.length >= 3) {
			if (!TextUtils.isEmpty(sickImgs[0])) {
				PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
						iv_descImgs_1, R.drawable.k_icon_default_side_1);
			}
			if (!TextUtils.isEmpty(sickImgs[1])) {
				PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
						iv_descImgs_2, R.drawable.k_icon_default_side_1);
			}
			if (!TextUtils.isEmpty(sickImgs[2])) {
				PicassoUtils.load(C_PrecontracDoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2],
						iv_descImgs_3, R.drawable.k_icon_default_side_1);
			}
		}
		// Asks for the first comment on bean.dentistId, passing null as the first argument; all
		// view updates happen in onSuccess.
		CommonRequest.selectFirstDentistCommentById(null, bean.dentistId, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				// userCommentList holds one comment's fields plus countComment, which goes into
				// the title. When it is null, the title shows zero and the name, time and content
				// views keep their layout text.
				CommentResponse response = JsonHelper.jsonToObject(json, CommentResponse.class);
				if (response.userCommentList != null) {
					layout_comment.setTitleName("网友评论(" + response.userCommentList.countComment + ")");
					tv_userName.setText(response.userCommentList.userName);
					tv_commentTime.setText(response.userCommentList.commentTime);
					tv_content.setText(response.userCommentList.content);
				} else {
					layout_comment.setTitleName("网友评论(0)");
				}
				tv_speciality.setText("专长：" + response.special);
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			this.finish();
			break;
		case R.id.layout_schedule:
			// Type 2 and dentistId are the extras CalendarActivity gets for this dentist's
			// schedule.
			Intent intentCalendar = new Intent(this, CalendarActivity.class);
			intentCalendar.putExtra("type", 2);
			intentCalendar.putExtra("dentistId", bean.dentistId);
			startActivity(intentCalendar);
			break;
		case R.id.layout_comment:
			Intent intentComment = new Intent(C_PrecontracDoctorDetailsActivity.this, D_CommentActivity.class);
			intentComment.putExtra("dentistId", bean.dentistId);
			startActivity(intentComment);
			break;
		}
	}

}
