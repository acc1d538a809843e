/*
 * Collects an introduction text and up to three images and hands them back to the calling screen.
 * Tapping an image slot records its number in tag and opens an UploadImgDialog. onActivityResult
 * then fills slots from two kinds of result: request code 1000 brings back one image for the slot
 * in tag, and request code 2000 brings back a list that refills the slots starting from the first.
 * The right title-bar button gathers the filled image paths in slot order and returns them with
 * the text under result code 40001.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.UploadImgDialog;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.ImageUtils;
import com.brameria.kangyedentist.utils.ZipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 简介页面
 */
public class IntroActivity extends BaseActivity {
	private View titlebar_left;
	private View titlebar_right;
	private EditText et_intro;
	private ImageView iv_intro_1;
	private ImageView iv_intro_2;
	private ImageView iv_intro_3;
	/**
	 * Rebuilt from imagePath1 to imagePath3 on every submit rather than updated as images arrive.
	 */
	private List<String> paths;// 上传的图片路径集合
	private String imagePath1;
	private String imagePath2;
	private String imagePath3;
	/**
	 * Number (1 to 3) of the slot last tapped, read only for request code 1000; it stays 0 until a
	 * slot is tapped, so a 1000 result arriving earlier fills nothing.
	 */
	private int tag;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_intro);
	}

	@Override
	public void dealLogicBeforeInitView() {
		paths = new ArrayList<String>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		et_intro = (EditText) findViewById(R.id.et_intro);
		iv_intro_1 = (ImageView) findViewById(R.id.iv_intro_1);
		iv_intro_2 = (ImageView) findViewById(R.id.iv_intro_2);
		iv_intro_3 = (ImageView) findViewById(R.id.iv_intro_3);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		iv_intro_1.setOnClickListener(this);
		iv_intro_2.setOnClickListener(this);
		iv_intro_3.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			// Clearing first keeps repeated submits from piling up duplicates; with slots 1 and 3
			// filled and slot 2 empty the list becomes [imagePath1, imagePath3].
			paths.clear();
			if (!TextUtils.isEmpty(imagePath1)) {
				paths.add(imagePath1);
			}
			if (!TextUtils.isEmpty(imagePath2)) {
				paths.add(imagePath2);
			}
			if (!TextUtils.isEmpty(imagePath3)) {
				paths.add(imagePath3);
			}
			String descp = et_intro.getText().toString();
			// The text is checked before the images and is not trimmed, so text made only of
			// spaces passes.
			if (TextUtils.isEmpty(descp)) {
				ToastUtils("请输入简介内容");
			} else if (paths.size() == 0) {
				ToastUtils("请上传图片");
			} else {
				Intent intent = new Intent();
				intent.putExtra("descp", descp);
				// The cast picks the Serializable overload of putExtra; the ArrayList created in
				// dealLogicBeforeInitView is Serializable.
				intent.putExtra("imgs", (Serializable) paths);
				setResult(40001, intent);
				finish();
			}
			break;
		case R.id.iv_intro_1:
			tag = 1;
			new UploadImgDialog(this, 3).show();
			break;
		case R.id.iv_intro_2:
			tag = 2;
			// Slot 2 opens the dialog only once slot 1 holds an image, and slot 3 only once slot 2
			// does, so single-image picks fill the slots in order.
			if (!TextUtils.isEmpty(imagePath1))
				new UploadImgDialog(this, 3).show();
			break;
		case R.id.iv_intro_3:
			tag = 3;
			if (!TextUtils.isEmpty(imagePath2))
				new UploadImgDialog(this, 3).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Single-image result; tag decides which slot and path field receive it.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			if (tag == 1) {
				String imagePath = ImageUtils.getFileName(this, data);
				if (!TextUtils.isEmpty(imagePath)) {
					// The stored path is the one ZipUtils.zipImage returns, not the picked file,
					// and it is what gets submitted.
					imagePath1 = ZipUtils.zipImage(imagePath);
					ImageUtils.setImageView(imagePath1, iv_intro_1);
					// 显示添加对应于索引的下一个图片item
					iv_intro_2.setVisibility(View.VISIBLE);

				} else {
					ToastUtils("获取图片失败");
				}
			} else if (tag == 2) {
				String imagePath = ImageUtils.getFileName(this, data);
				if (!TextUtils.isEmpty(imagePath)) {
					imagePath2 = ZipUtils.zipImage(imagePath);
					ImageUtils.setImageView(imagePath2, iv_intro_2);
					// 显示添加对应于索引的下一个图片item
					iv_intro_3.setVisibility(View.VISIBLE);

				} else {
					ToastUtils("获取图片失败");
				}
			} else if (tag == 3) {
				String imagePath = ImageUtils.getFileName(this, data);
				if (!TextUtils.isEmpty(imagePath)) {
					imagePath3 = ZipUtils.zipImage(imagePath);
					ImageUtils.setImageView(imagePath3, iv_intro_3);

				} else {
					ToastUtils("获取图片失败");
				}
			}
		} else if (requestCode == 2000
				&& resultCode == SelectImgActivity.RESULT_OK) {
			// 显示图片
			List<String> selectList = (List<String>) data.getSerializableExtra("selectList");
			// Each size branch overwrites the slots from the first and resets the later ones. For
			// one image, slot 1 is filled, slots 2 and 3 go back to the add icon, slot 2 is shown
			// and slot 3 hidden. A list of any other size changes nothing.
			if (selectList.size() == 1) {
				imagePath1 = ZipUtils.zipImage(selectList.get(0));
				ImageUtils.setImageView(imagePath1, iv_intro_1);
				imagePath2 = null;
				imagePath3 = null;
				iv_intro_2.setImageResource(R.drawable.k_icon_addimg);
				iv_intro_3.setImageResource(R.drawable.k_icon_addimg);
				iv_intro_2.setVisibility(View.VISIBLE);
				iv_intro_3.setVisibility(View.INVISIBLE);
			}
			if (selectList.size() == 2) {
				imagePath1 = ZipUtils.zipImage(selectList.get(0));
				ImageUtils.setImageView(imagePath1, iv_intro_1);
				imagePath2 = ZipUtils.zipImage(selectList.get(1));
				ImageUtils.setImageView(imagePath2, iv_intro_2);
				imagePath3 = null;
				iv_intro_3.setImageResource(R.drawable.k_icon_addimg);
				iv_intro_2.setVisibility(View.VISIBLE);
				iv_intro_3.setVisibility(View.VISIBLE);

			}
			if (selectList.size() == 3) {
				imagePath1 = ZipUtils.zipImage(selectList.get(0));
				ImageUtils.setImageView(imagePath1, iv_intro_1);
				imagePath2 = ZipUtils.zipImage(selectList.get(1));
				ImageUtils.setImageView(imagePath2, iv_intro_2);
				imagePath3 = ZipUtils.zipImage(selectList.get(2));
				ImageUtils.setImageView(imagePath3, iv_intro_3);
				iv_intro_2.setVisibility(View.VISIBLE);
				iv_intro_3.setVisibility(View.VISIBLE);
			}
		}
	}
}
