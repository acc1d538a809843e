/*
 * Shows the clinic's image grid and lets the user pick replacement images to hand back to the
 * caller. The grid starts with the comma-separated image names in App.c_userInfo.imgs. Camera or
 * gallery results arrive in onActivityResult. They are compressed by ZipUtils, collected in a
 * second list and swapped into the same adapter with tag 2. Confirm returns that second list with
 * result code 50001, which C_PerfectInfoActivity pairs with its request code 50000.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.UploadImgDialog;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.ClinicImageAdapter;
import com.brameria.kangyedentist.utils.ImageUtils;
import com.brameria.kangyedentist.utils.ZipUtils;
import com.brameria.kangyedentist.widget.ShowGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class C_ClinicImageActivity extends BaseActivity {

	private ShowGridView gv_image;
	/**
	 * Image names already stored for the clinic, shown with adapter tag 1.
	 */
	private List<String> list1;
	/**
	 * Compressed paths of images picked on this screen. This is the list returned on confirm, and
	 * it stays empty if nothing was picked.
	 */
	private List<String> list2;
	private View titlebar_left;
	private View titlebar_right;
	private ClinicImageAdapter adapter;
	private String[] imgs;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_clinicimage);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list1 = new ArrayList<>();
		list2 = new ArrayList<>();
		// Splitting "a.jpg,b.jpg" gives two grid entries, while an empty string gives one empty
		// entry.
		imgs = App.c_userInfo.imgs.split(",");
		for (int i = 0; i < imgs.length; i++) {
			list1.add(imgs[i]);
		}

		adapter = new ClinicImageAdapter(this);
		adapter.setList(list1);
		adapter.setTag(1);
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		gv_image = (ShowGridView) findViewById(R.id.gv_image);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		gv_image.setAdapter(adapter);

		adapter.setOnCallBack(new ClinicImageAdapter.OnCallBack() {

			@Override
			public void callback() {
				// The grid's add callback opens the upload dialog, and its image results come back
				// through onActivityResult.
				UploadImgDialog uploadImgDialog = new UploadImgDialog(
						C_ClinicImageActivity.this, 9);
				uploadImgDialog.show();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			Intent intent = new Intent();
			// Only images picked here are returned, never the stored names from list1.
			intent.putExtra("selectImgList", (Serializable) list2);
			setResult(50001, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Each captured image is appended to the ones already picked, so
		// repeated captures add up.
		if (requestCode == 1000 && resultCode == -1) {
			String imgPath = ImageUtils.getFileName(this, data);
			if (!TextUtils.isEmpty(imgPath)) {
				String img = ZipUtils.zipImage(imgPath);
				list2.add(img);
				adapter.setList(list2);
				adapter.setTag(2);
				gv_image.setAdapter(adapter);
			} else {
				ToastUtils("获取图片失败");
			}
		} else if (requestCode == 2000
				&& resultCode == SelectImgActivity.RESULT_OK) {
			@SuppressWarnings("unchecked")
			List<String> selectList = (List<String>) data
					.getSerializableExtra("selectList");
			if (selectList != null && selectList.size() != 0) {
				// A gallery selection replaces everything picked before instead of adding to it. A
				// null or empty selection leaves the grid unchanged.
				list2.clear();
				for (int i = 0; i < selectList.size(); i++) {
					String imgPath = selectList.get(i);
					String img = ZipUtils.zipImage(imgPath);
					list2.add(img);
					adapter.setList(list2);
					adapter.setTag(2);
					gv_image.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
