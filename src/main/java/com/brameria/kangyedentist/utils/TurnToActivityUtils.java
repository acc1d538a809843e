/*
 * Navigation helpers shared by activities and fragments. They switch the visible fragment within
 * one container and start activities, with or without a result, passing an optional Serializable
 * under the "bean" extra. They also start the gallery picker and the camera. The camera helper
 * returns the file it asked the camera to write, which the caller needs when the result arrives.
 */
package com.brameria.kangyedentist.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;

/****************************************************************************
 * 描 述 : 活动辅助类
 ****************************************************************************
 */
public class TurnToActivityUtils {

	/**
	 * Fragments are hidden and shown instead of replaced, so each keeps its views and state. The
	 * returned fragment is meant to become the caller's new current one.
	 */
	public static Fragment changFragment(int layout_id, Fragment currFragment,
			Fragment chooseFragment, FragmentTransaction ft) {

		if (currFragment != chooseFragment) {
			ft.hide(currFragment);
			if (chooseFragment.isAdded())
				ft.show(chooseFragment);
			else
				ft.add(layout_id, chooseFragment);
			// This commit allows state loss, so switching after state has been saved does not
			// throw; the switch may be lost if the activity is restored.
			ft.commitAllowingStateLoss();
		}
		// When both arguments are the same fragment, nothing is changed or committed and that
		// fragment comes back.
		return chooseFragment;
	}

	// 正常的activty跳转传序列化数据
	public static void turnToNormalActivity(Activity mContext,
			Class<?> toActivity, Serializable bean) {
		Intent intent = new Intent();
		intent.setClass(mContext, toActivity);
		// Target activities read the object back with the key "bean". A null bean adds no extra.
		if (bean != null)
			intent.putExtra("bean", bean);
		mContext.startActivity(intent);
	}

	/**
	 * 等待回调
	 * 
	 * @param mContext
	 * @param toActivity
	 * @param requestCode
	 * @param bean
	 */
	public static void turnToNormalActivityForResult(Activity mContext,
			Class<?> toActivity, int requestCode, Serializable bean) {
		Intent intent = new Intent();
		intent.setClass(mContext, toActivity);
		if (bean != null)
			intent.putExtra("bean", bean);
		mContext.startActivityForResult(intent, requestCode);
	}

	/**
	 * fragment 等待回调
	 * 
	 * @param fragment
	 * @param toActivity
	 * @param requestCode
	 * @param bean
	 */
	public static void turnToNormalActivityForResultFragment(Fragment fragment,
			Class<?> toActivity, int requestCode, Serializable bean) {
		Intent intent = new Intent();
		// The intent is built from the fragment's host activity, but the result goes to the
		// fragment's own onActivityResult.
		intent.setClass(fragment.getActivity(), toActivity);
		if (bean != null)
			intent.putExtra("bean", bean);
		fragment.startActivityForResult(intent, requestCode);
	}

	/** 打开相册选择图片 */
	public static void turnToChoosePict(Activity context, int requestCode) {
		try {
			// If no app can handle the picker, the exception is caught and printed, and no result
			// arrives.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			context.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 存放照片的文件目录
	static File PHOTO_DIR = Environment.getExternalStorageDirectory();

	/**
	 * 打开相机拍照
	 * 
	 * @param context
	 * @param CAMERA_WITH_DATA
	 * @return 拍照对应的文件
	 * @throws Exception
	 */
	public static File turnToCamera(Activity context, int CAMERA_WITH_DATA)
			throws Exception {
		// 判断存储卡是否可以用，可用进行存储
		File mCurrentPhotoFile = null;
		// Only a mounted external storage can receive the photo; otherwise a toast is shown and
		// null is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			// The file is named after the current time in milliseconds and created empty before
			// the camera writes into it through EXTRA_OUTPUT.
			if (!mCurrentPhotoFile.exists())
				mCurrentPhotoFile.createNewFile();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			context.startActivityForResult(intent, CAMERA_WITH_DATA);
		} else
			Toast.makeText(context, "没有找到存储设备", Toast.LENGTH_SHORT).show();
		// The caller must keep this file, since the camera result is read from it rather than from
		// the returned intent.
		return mCurrentPhotoFile;
	}

}
