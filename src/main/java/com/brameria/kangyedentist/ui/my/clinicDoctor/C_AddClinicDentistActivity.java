/*
 * Gathers the details of a resident dentist for the clinic in App.c_userInfo and sends them with
 * PerfectInfoRequest.c_addClinicDentist. Name and phone come back from CompileActivity, the title
 * from TechnicalTitleActivity, and the introduction text and images from AddDentistIntroActivity,
 * each matched in onActivityResult by request and result code. The avatar picker is opened by
 * utils.showDialog and the certificate picker by UploadImgDialog; both results go through
 * utils.doResult, with tag telling which one is being chosen. Image paths collect in the files map
 * under "head", "career_license" and "desc_imgs", and that map is sent with the text fields.
 * Submit checks the fields in a fixed order and stops at the first missing one with a toast.
 */
package com.brameria.kangyedentist.ui.my.clinicDoctor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.SelectSexDialog;
import com.brameria.kangyedentist.dialog.UploadImgDialog;
import com.brameria.kangyedentist.dialog.callback.ImgNameCallBack;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.img.SelectImageHelper;
import com.brameria.kangyedentist.ui.my.perfectinfo.CompileActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.TechnicalTitleActivity;
import com.brameria.kangyedentist.utils.ImageUtils;
import com.brameria.kangyedentist.utils.UploadImgHelperUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常驻牙医申请页面
 */
public class C_AddClinicDentistActivity extends BaseActivity {
	private View titlebar_left;
	private View titlebar_right;
	private LevelLayout layout_professionalTitle;
	private LevelLayout layout_intro;
	private LevelLayout layout_name;
	private LevelLayout layout_phone;
	private RelativeLayout layout_avatar;
	private RelativeLayout layout_certificate;
	private LevelLayout layout_sex;
	private LevelLayout layout_clinicName;
	private LevelLayout layout_mobile;
	private TextView tv_desc;
	private ImageView iv_desc_1, iv_desc_2, iv_desc_3, iv_certificate;
	private LinearLayout layout_desc;
	/**
	 * Intro image paths from AddDentistIntroActivity, also stored in files as "desc_imgs"; null
	 * until that screen returns.
	 */
	private List<String> paths;
	/**
	 * Intro text from AddDentistIntroActivity; null until that screen returns.
	 */
	private String descp;
	private String licenseImg; //证书路径
	private UploadImgHelperUtils utils;
	/**
	 * 1 after tapping the avatar row, 2 after the certificate row, 0 before either;
	 * onActivityResult uses it to route a picked image.
	 */
	private int tag;
	private ImageView iv_avatar;
	private SelectImageHelper helper;
	public String imageName;
	/**
	 * Upload payload for c_addClinicDentist; a newer pick of the same kind overwrites its key, so
	 * only the latest path is sent.
	 */
	private Map<String, Object> files;
	private String avatarPath;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_resident);
	}

	@Override
	public void dealLogicBeforeInitView() {
		utils = new UploadImgHelperUtils(this);
		files = new HashMap<String, Object>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		layout_professionalTitle = (LevelLayout) findViewById(R.id.layout_professionalTitle);
		layout_intro = (LevelLayout) findViewById(R.id.layout_intro);
		layout_name = (LevelLayout) findViewById(R.id.layout_name);
		layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		layout_certificate = (RelativeLayout) findViewById(R.id.layout_certificate);
		iv_certificate = (ImageView) findViewById(R.id.iv_certificate);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_clinicName = (LevelLayout) findViewById(R.id.layout_clinicName);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
		//用来显示简介图片
		iv_desc_1 = (ImageView) findViewById(R.id.iv_desc_1);
		iv_desc_2 = (ImageView) findViewById(R.id.iv_desc_2);
		iv_desc_3 = (ImageView) findViewById(R.id.iv_desc_3);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_professionalTitle.setOnClickListener(this);
		layout_intro.setOnClickListener(this);
		layout_name.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		layout_avatar.setOnClickListener(this);
		layout_certificate.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		helper = new SelectImageHelper(this);
		// The clinic name row only displays the name from App.c_userInfo, whose id is also sent on
		// submit; no click listener is set on it.
		layout_clinicName.setContent(App.c_userInfo.name);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		//说明需要进入编辑页面
		case R.id.layout_name:
			Intent intentName = new Intent(this, CompileActivity.class);
			intentName.putExtra("titleName", "编辑姓名");
			intentName.putExtra("hint", "请输入姓名");
			// Request 10000 pairs with result code 1000 in onActivityResult, where the "content"
			// extra fills the name row.
			startActivityForResult(intentName, 10000);
			break;
		case R.id.layout_sex:
			// The dialog callback writes the chosen text straight into the sex row; submit maps
			// that text to 0 or 1 later.
			new SelectSexDialog(this, new ImgNameCallBack() {
				@Override
				public void onCommit(String name) {
					layout_sex.setContent(name);
				}
			}).show();
			break;
		case R.id.titlebar_left:// 左上角箭头 向左
			finish();
			break;
		case R.id.titlebar_right:// 完成
			String realname = layout_name.getContent();
			String doctorSex = layout_sex.getContent();
			// Any text other than the two accepted values leaves sex at -1, which the check below
			// rejects.
			int sex = -1;
			if ("男".equals(doctorSex))
				sex = 0;
			else if ("女".equals(doctorSex))
				sex = 1;// sex（必填）真实性别,0为男，1为女

			String mobile = layout_phone.getContent();
			String technicalTitle = layout_professionalTitle.getContent();

			// Checks run in this order: avatar, name, sex, phone, title, intro text, intro images,
			// certificate; only the first missing one is reported.
			if (TextUtils.isEmpty(avatarPath)) {
				ToastUtils("请选择头像");
				return;
			}
			if (TextUtils.isEmpty(realname)) {
				ToastUtils("请输入姓名");
				return;
			}
			if (sex == -1) {
				ToastUtils("请选择性别");
				return;
			}
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请输入手机号码");
				return;
			}
			if (TextUtils.isEmpty(technicalTitle)) {
				ToastUtils("请选择职称");
				return;
			}
			if (TextUtils.isEmpty(descp)) {
				ToastUtils("请输入简介内容");
				return;
			}
			if (paths == null || paths.size() == 0) {
				ToastUtils("请选择简介图片");
				return;
			}
			if (TextUtils.isEmpty(licenseImg)) {
				ToastUtils("请选择证书");
				return;
			}
			//去请求添加常驻牙医
			PerfectInfoRequest.c_addClinicDentist(new LoadingDialog(this),
					App.c_userInfo.id, realname, sex, mobile, technicalTitle,
					descp, files, new ErrorCallBack() {
						// Only the success path is overridden here: it shows a toast and closes
						// the screen.
						@Override
						public void onSuccess(String json) {
							C_AddClinicDentistActivity.this.ToastUtils("更新成功");
							C_AddClinicDentistActivity.this.finish();
						}
					});
			break;
		case R.id.layout_avatar://选择头像
			// tag must be set before the picker opens so the returned image goes to the avatar
			// branch.
			tag = 1;
			utils.showDialog();
			break;
		//手机号码输入页面
		case R.id.layout_phone:
			Intent intentPhone = new Intent(this, CompileActivity.class);
			intentPhone.putExtra("titleName", "手机号码");
			intentPhone.putExtra("hint", "请输入手机号码");
			// Request 20000 uses the same result code 1000 as the name editor, so only the request
			// code tells the two apart.
			startActivityForResult(intentPhone, 20000);
			break;
		//牙医简介详情页面
		case R.id.layout_intro:
			Intent intentIntro = new Intent(this, AddDentistIntroActivity.class);
			// AddDentistIntroActivity answers with result code 40001 and the extras "descp" and
			// "imgs".
			startActivityForResult(intentIntro, 60000);
			break;
		// The chosen title comes back with result code 20001 in the "value" extra.
		case R.id.layout_professionalTitle://职称展示页面
			startActivityForResult(new Intent(this,
					TechnicalTitleActivity.class), 30000);
			break;
		case R.id.layout_certificate://上传证书
			tag = 2;
			new UploadImgDialog(this).show();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// While tag is 1 or 2, every result, including those from the text screens, is also handed
		// to utils.doResult; the request-code checks below still run afterwards. The listener acts
		// only on a non-empty list and takes its first entry.
		if (tag == 1) {
			utils.doResult(requestCode, resultCode, data,
					new UploadImgHelperUtils.OnGetPhotoListener() {
						@Override
						public void onGetPhoto(List<String> imgs) {
							if (imgs != null && imgs.size() != 0) {
								avatarPath = imgs.get(0);
								files.put("head", avatarPath);
								ImageUtils.showImg(C_AddClinicDentistActivity.this, avatarPath, iv_avatar);
							}
						}
					});
		}
		if (tag == 2) {
			utils.doResult(requestCode, resultCode, data, new UploadImgHelperUtils.OnGetPhotoListener() {
				@Override
				public void onGetPhoto(List<String> imgs) {
					if (imgs != null && imgs.size() != 0) {
						licenseImg = imgs.get(0);
						files.put("career_license", licenseImg);
						ImageUtils.setImageView(licenseImg, iv_certificate);
					}
				}
			});
		}

		// 个人信息编辑页面
		if (requestCode == 10000 && resultCode == 1000 && data != null) {
			// Each branch also requires a non-null Intent, so a result without data leaves the row
			// unchanged.
			layout_name.setContent(data.getStringExtra("content"));
		} else if (requestCode == 20000 && resultCode == 1000 && data != null) {//手机号码
			layout_phone.setContent(data.getStringExtra("content"));
		}
		//职称显示页面
		else if (requestCode == 30000 && resultCode == 20001 && data != null) {
			layout_professionalTitle.setContent(data.getStringExtra("value"));
		}
		//牙医简介详情页面
		else if (requestCode == 60000 && resultCode == 40001 && data != null) {
			// Replaces any earlier intro selection, and the same list is what gets sent as
			// "desc_imgs".
			paths = (List<String>) data.getSerializableExtra("imgs");
			descp = data.getStringExtra("descp");
			files.put("desc_imgs", paths);
			if (!TextUtils.isEmpty(descp)) {//显示简介
				tv_desc.setVisibility(View.VISIBLE);
				tv_desc.setText(descp);
			} else {
				tv_desc.setVisibility(View.GONE);
			}
			if (paths != null && paths.size() != 0) {//显示选择的简介图片
				layout_desc.setVisibility(View.VISIBLE);
				// Shows up to three previews and blanks slots past the list size; e.g. two paths
				// fill iv_desc_1 and iv_desc_2 and clear iv_desc_3.
				if (paths.size() > 0) {
					ImageUtils.setImageView(paths.get(0), iv_desc_1);
				}
				if (paths.size() > 1) {
					ImageUtils.setImageView(paths.get(1), iv_desc_2);
				} else {
					iv_desc_2.setImageDrawable(null);
				}
				if (paths.size() > 2) {
					ImageUtils.setImageView(paths.get(2), iv_desc_3);
				} else {
					iv_desc_3.setImageDrawable(null);
				}
			} else {
				layout_desc.setVisibility(View.GONE);
			}
		}
	}
}
