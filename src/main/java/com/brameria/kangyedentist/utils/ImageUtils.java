package com.brameria.kangyedentist.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

public class ImageUtils {

	/**
	 * The local path of the image picked in a result Intent: a file:// path, or the _data column of
	 * a MediaStore content:// uri. Null when it can't be resolved.
	 */
	public static String getFileName(Context context, Intent data) {
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** 显示本地图片(缩小解码) */
	public static void setImageView(String localPath, ImageView iv) {
		Bitmap bitmap = ZipUtils.getBitmap(localPath, 480, 800);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		}
	}

	/** 显示本地头像 */
	public static void showImg(Context context, String localPath, ImageView iv) {
		setImageView(localPath, iv);
	}
}
