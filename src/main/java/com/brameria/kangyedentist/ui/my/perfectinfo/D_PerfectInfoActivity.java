/*
 * Doctor profile-completion screen: it fills its rows from the cached App.d_userInfo and lets each
 * row be edited through a dialog, an image picker or a child activity started for a result. Child
 * results come back through onActivityResult, matched by request code (10000 name, 20000 title,
 * 30000 billing items, 40000 introduction) and, for images, by the tag field set just before the
 * picker opens. Edited values are held in fields such as avatar, sex, technicalTitle, selectList
 * and descp, while newly picked local files collect in the files map under "img",
 * "careerLicenseImg" and "desc_imgs". A successful submit replaces App.d_userInfo, stores the
 * d_isPerfectInfo flag and closes the screen.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.SelectSexDialog;
import com.brameria.kangyedentist.dialog.callback.ImgNameCallBack;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.LoginResponse;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.img.SelectImageHelper;
import com.brameria.kangyedentist.utils.ImageUtils;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.utils.UploadImgHelperUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 专业医生完善信息界面
 * @title: D_PerfectInfoActivity.java
 */
public class D_PerfectInfoActivity extends BaseActivity {

	private View titlebar_left;
	private View titlebar_right;
	private LevelLayout layout_technicalTitle;// 职称
	private LevelLayout layout_realname;// 姓名
	private LevelLayout layout_phone;// 手机号码
	private ImageView iv_avatar;
	private LevelLayout layout_sex;
	public String imageName;
	private LevelLayout layout_pricing;// 计费项目
	private TextView tv_descp;// 简介
	private SelectImageHelper helper;
	private UploadImgHelperUtils utils;
	/**
	 * Files to upload with the submit, keyed by the part name; entries are added only when a new
	 * image is picked or the introduction screen returns.
	 */
	private Map<String, Object> files;
	private LinearLayout layout_intro;// 编辑简介
	private String descp;
	private LinearLayout layout_descp;
	private ImageView iv_descp_1;
	private ImageView iv_descp_2;
	private ImageView iv_descp_3;
	/**
	 * Local paths of introduction images returned by IntroActivity; empty until that screen
	 * returns some.
	 */
	private List<String> paths;
	/**
	 * Nothing here clears it, so it stays set after the pick.
	 */
	private int tag;// 标记，判断标记哪张图片
	/**
	 * Null when the cached profile has no introduction images, which the submit check treats like
	 * an empty array.
	 */
	private String[] sickImgs;// 网络下载下的简介图片路径数组
	private ImageView iv_careerLicenseImg;// 上传证书
	private String avatarPath;
	private String careerLicenseImgPath;
	/**
	 * Server file name from the profile, replaced by a local path after a new pick; the submit
	 * only requires it to be non-empty.
	 */
	private String avatar;
	private String technicalTitle;
	private String careerLicenseImg;
	/**
	 * An item counts as added when its id is not -1.
	 */
	private List<PrejectBean> selectList;// 选中的项目类型集合
	/**
	 * Becomes true when a loaded item has an id other than -1 or when the billing screen returns a
	 * non-empty list; nothing here sets it back to false.
	 */
	private boolean isAdd;// 判断标识，是否添加了项目
	/**
	 * 0 means male, 1 means female and -1 means not yet chosen; the submit refuses -1.
	 */
	private int sex = -1;
	private final int toPicRequets = 106;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_perfectinfo);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The collections start empty rather than null, so the size checks in the submit handler
		// and onActivityResult can run before any server or child result arrives.
		utils = new UploadImgHelperUtils(this);
		helper = new SelectImageHelper(this);
		files = new HashMap<String, Object>();
		selectList = new ArrayList<PrejectBean>();
		paths = new ArrayList<String>();

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		layout_technicalTitle = (LevelLayout) findViewById(R.id.layout_technicalTitle);
		layout_realname = (LevelLayout) findViewById(R.id.layout_realname);
		layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_pricing = (LevelLayout) findViewById(R.id.layout_pricing);
		layout_intro = (LinearLayout) findViewById(R.id.layout_intro);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);
		tv_descp = (TextView) findViewById(R.id.tv_descp);
		layout_descp = (LinearLayout) findViewById(R.id.layout_descp);
		iv_descp_1 = (ImageView) findViewById(R.id.iv_descp_1);
		iv_descp_2 = (ImageView) findViewById(R.id.iv_descp_2);
		iv_descp_3 = (ImageView) findViewById(R.id.iv_descp_3);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_technicalTitle.setOnClickListener(this);
		layout_pricing.setOnClickListener(this);
		layout_intro.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		layout_realname.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		iv_careerLicenseImg.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Server file names become image URLs by being appended to the file-download endpoint, and
		// the default drawable is passed along with each load.
		avatar = App.d_userInfo.avatar;
		PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + avatar, iv_avatar,
				R.drawable.k_icon_default_side_1);
		layout_realname.setContent(App.d_userInfo.realname);
		sex = App.d_userInfo.sex;
		// Sex values other than 0 or 1 leave the row text as laid out, but sex still copies the
		// raw value, so -1 keeps the submit blocked.
		if (App.d_userInfo.sex == 0) {
			layout_sex.setContent("男");
		} else if (App.d_userInfo.sex == 1) {
			layout_sex.setContent("女");
		}
		layout_phone.setContent(App.d_userInfo.mobile);
		// The title and certificate are seeded from the profile, so an already complete profile
		// passes the submit checks without re-editing.
		technicalTitle = App.d_userInfo.technicalTitle;
		if (!TextUtils.isEmpty(App.d_userInfo.technicalTitle)) {
			layout_technicalTitle.setContent(technicalTitle);
		}
		careerLicenseImg = App.d_userInfo.careerLicenseImg;
		if (!TextUtils.isEmpty(App.d_userInfo.careerLicenseImg)) {
			PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
					+ App.d_userInfo.careerLicenseImg, iv_careerLicenseImg,
					R.drawable.k_icon_default_side_1);
		}
		descp = App.d_userInfo.descp;

		if (!TextUtils.isEmpty(descp)) {
			tv_descp.setText(descp);
		} else {
			// The placeholder prompt is only shown; descp stays empty and still blocks the submit.
			tv_descp.setText("请对自己进行简单的描述");
		}
		// 简介图片

		if (!TextUtils.isEmpty(App.d_userInfo.descImgs)) {
			// Comma-separated names fill up to three slots. For "a.jpg,,c.jpg" the split gives
			// three entries and the empty middle one is skipped. For "a.jpg," the trailing empty
			// entry is dropped, so the length is 1. The strip is made visible only when the first
			// name is non-empty.
			sickImgs = App.d_userInfo.descImgs.split(",");

			if (sickImgs.length >= 1 && !TextUtils.isEmpty(sickImgs[0])) {
				layout_descp.setVisibility(View.VISIBLE);
				PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
						iv_descp_1, R.drawable.k_icon_default_side_1);
			}

			if (sickImgs.length >= 2 && !TextUtils.isEmpty(sickImgs[1])) {
				PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
						iv_descp_2, R.drawable.k_icon_default_side_1);
			}

			if (sickImgs.length >= 3 && !TextUtils.isEmpty(sickImgs[2])) {
				PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2],
						iv_descp_3, R.drawable.k_icon_default_side_1);
			}
		} else {
			layout_descp.setVisibility(View.GONE);
		}
		// 查询增项（计费项目）
		PerfectInfoRequest.selectDentistItems(new LoadingDialog(this),
				App.d_userInfo.id, new ErrorCallBack() {

					// Items with id -1 are offered but not added. The row reads added when at
					// least one item has another id, not added when all ids are -1, and asks to
					// add when the list is empty; for example ids [-1, 7] set isAdd and show
					// added.
					@Override
					public void onSuccess(String result) {
						PerfectInfoResponse response = JsonHelper
								.jsonToObject(result, PerfectInfoResponse.class);
						// Items are appended, not replaced, so selectList holds the server's items
						// until the billing screen returns a new selection.
						selectList.addAll(response.items);
						if (selectList.size() != 0) {// 判断是否有过计费项目
							for (int i = 0; i < selectList.size(); i++) {
								if (selectList.get(i).id != -1) {
									isAdd = true;
								}
							}
							if (isAdd) {
								layout_pricing.setContent("已添加");
							} else {
								layout_pricing.setContent("未添加");
							}
						} else {
							layout_pricing.setContent("请添加");
						}
					}
				});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			// The picker result arrives in onActivityResult, which routes it by tag, so tag has to
			// be set before the dialog opens.
			tag = 1; // 1表示头像
			utils.showDialog();
			break;
		// 性别
		case R.id.layout_sex:
			new SelectSexDialog(this, new ImgNameCallBack() {

				@Override
				public void onCommit(String name) {
					layout_sex.setContent(name);
					// Any name other than the female label is taken as male, 0; the choice is only
					// sent on submit.
					if (name.equals("女")) {
						sex = 1;
					} else {
						sex = 0;
					}
				}

			}).show();
			break;
		case R.id.iv_careerLicenseImg:
			tag = 2;// 2表示从业证书
			utils.showDialog();
			break;
		case R.id.titlebar_left:
			finish();
			break;
		// 提交
		case R.id.titlebar_right:
			// The checks run in a fixed order, and the first missing value shows its prompt and
			// stops the submit; the name itself is sent without a check.
			String realname = layout_realname.getContent();// 真实姓名
			if (TextUtils.isEmpty(avatar)) {
				ToastUtils("请先上传头像");
				return;
			}
			if (sex == -1) {
				ToastUtils("请先选择性别");
				return;
			}

			if (TextUtils.isEmpty(technicalTitle)) {
				ToastUtils("请选择专家职称");
				return;
			}

			if (!isAdd) {
				ToastUtils("请选择擅长项目");
				return;
			}
			if (TextUtils.isEmpty(descp)) {
				ToastUtils("请先输入简介内容");
				return;
			}
			// The introduction-image check passes with either new local paths or server names from
			// the cached profile.
			if (paths.size() == 0 && (sickImgs == null || sickImgs.length == 0)) {
				ToastUtils("请先上传简介图片");
				return;
			}

			if (TextUtils.isEmpty(careerLicenseImg)) {
				ToastUtils("请先上传证书");
				return;
			}
			// The files map carries only images picked here; unchanged values are sent from the
			// fields seeded in dealLogicAfterInitView.
			PerfectInfoRequest.d_modifyInfo(new LoadingDialog(this),
					App.d_userInfo.id, realname, sex, technicalTitle,
					selectList, descp, files, new ErrorCallBack() {

						@Override
						public void onSuccess(String result) {
							LoginResponse response = JsonHelper.jsonToObject(
									result, LoginResponse.class);
							// The returned dentist record replaces the cached profile, so later
							// reads of App.d_userInfo see the updated values.
							App.d_userInfo = response.dentist;// 保存完善后的用户信息
							ToastUtils("修改成功");
							SharedPrefUtils.saveBoolean("d_isPerfectInfo", true);
							finish();
						}
					});
			break;
		// 编辑简介
		case R.id.layout_intro:
			Intent intentIntro = new Intent(this, IntroActivity.class);
			// Each child screen answers with its request code plus one, for example 40000 and
			// 40001, except the name editor, which answers with 1000.
			startActivityForResult(intentIntro, 10 * 4000);
			break;
		case R.id.layout_realname:// 姓名
			Intent intentName = new Intent(this, CompileActivity.class);
			intentName.putExtra("titleName", "姓名");
			intentName.putExtra("hint", "请输入姓名");
			startActivityForResult(intentName, 10 * 1000);
			break;
		case R.id.layout_technicalTitle:
			Intent intent = new Intent(this, TechnicalTitleActivity.class);
			startActivityForResult(intent, 10 * 2000);
			break;
		case R.id.layout_pricing:
			Intent intentPricing = new Intent(this, D_PricingActivity.class);
			startActivityForResult(intentPricing, 10 * 3000);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// tag is not tied to a request code, so while it is 1 or 2 every later result, including
		// those from the child screens, is also passed to utils.doResult. The request-code chain
		// below still runs afterwards.
		if (tag == 1) {
			utils.doResult(requestCode, resultCode, data,
					new UploadImgHelperUtils.OnGetPhotoListener() {

						@Override
						public void onGetPhoto(List<String> selectList) {
							if (selectList == null || selectList.size() == 0) {
								return;
							}
							// Only the first picked image is used; its local path replaces the
							// server file name and is queued for upload under "img".
							avatar = selectList.get(0);
							files.put("img", avatar);
							ImageUtils.showImg(D_PerfectInfoActivity.this,
									avatar, iv_avatar);
						}
					});
		}
		if (tag == 2) {
			utils.doResult(requestCode, resultCode, data,
					new UploadImgHelperUtils.OnGetPhotoListener() {

						@Override
						public void onGetPhoto(List<String> selectList) {
							if (selectList == null || selectList.size() == 0) {
								return;
							}
							// Works like the avatar branch, but the path is queued under
							// "careerLicenseImg".
							careerLicenseImg = selectList.get(0);
							files.put("careerLicenseImg", careerLicenseImg);
							ImageUtils.setImageView(careerLicenseImg,
									iv_careerLicenseImg);
						}
					});
		}

		// Each branch needs the matching request code, its success result code and non-null data,
		// so a child screen closed with back changes nothing.
		if (requestCode == 10 * 1000 && resultCode == 1000 && data != null) {// 姓名
			layout_realname.setContent(data.getStringExtra("content"));
		} else if (requestCode == 10 * 2000 && resultCode == 10 * 2000 + 1
				&& data != null) {// 职称
			technicalTitle = data.getStringExtra("value");
			Log.i("aa", "technicalTitle:" + technicalTitle);
			layout_technicalTitle.setContent(technicalTitle);
		} else if (requestCode == 10 * 3000 && resultCode == 10 * 3000 + 1
				&& data != null) {// 计费项目
			List<PrejectBean> list = (List<PrejectBean>) data
					.getSerializableExtra("value");
			// An empty or missing selection returns early and keeps the previous items, label and
			// isAdd; a non-empty one replaces selectList and marks the row added.
			if (list == null || list.size() == 0) {
				return;
			} else {
				selectList.clear();
				selectList.addAll(list);
				if (selectList.size() == 0) {
					layout_pricing.setContent("请添加");
				} else {
					layout_pricing.setContent("已添加");

					isAdd = true;
				}
			}
		} else if (requestCode == 10 * 4000 && resultCode == 10 * 4000 + 1
				&& data != null) {// 编辑简介
			descp = data.getStringExtra("descp");
			Log.i("aa", "descp:" + descp);
			// The image list is replaced only when the extra is present, so a result carrying only
			// text keeps the earlier local paths.
			if (data.getSerializableExtra("imgs") != null) {
				paths.clear();
				paths.addAll((List<String>) data.getSerializableExtra("imgs"));
			}
			// The map holds the paths list itself, so a later clear and addAll on paths also
			// change what will be uploaded.
			files.put("desc_imgs", paths);
			if (!TextUtils.isEmpty(descp)) {
				tv_descp.setText(descp);
			}
			// Slots fill from the front and unused slots go back to the default drawable; for
			// example, two paths fill slots 1 and 2 and reset slot 3. With no paths the slots keep
			// what they showed before.
			if (paths != null && paths.size() == 1) {
				layout_descp.setVisibility(View.VISIBLE);
				ImageUtils
						.setImageView(paths.get(0), iv_descp_1);
				iv_descp_2.setImageResource(R.drawable.k_icon_default_side_1);
				iv_descp_3.setImageResource(R.drawable.k_icon_default_side_1);
			}
			if (paths != null && paths.size() == 2) {
				layout_descp.setVisibility(View.VISIBLE);
				ImageUtils
						.setImageView(paths.get(0), iv_descp_1);
				ImageUtils
						.setImageView(paths.get(1), iv_descp_2);
				iv_descp_3.setImageResource(R.drawable.k_icon_default_side_1);
			}
			if (paths != null && paths.size() == 3) {
				layout_descp.setVisibility(View.VISIBLE);
				ImageUtils
						.setImageView(paths.get(0), iv_descp_1);
				ImageUtils
						.setImageView(paths.get(1), iv_descp_2);
				ImageUtils
						.setImageView(paths.get(2), iv_descp_3);
			}
		}

	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to spath, overwriting any existing file, and
	 * returns true; any exception is printed and false is returned.
	 */
	public static boolean saveImage(Bitmap photo, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false));
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
