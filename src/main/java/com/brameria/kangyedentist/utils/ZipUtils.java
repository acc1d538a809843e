/*
 * Shrinks large photos into JPEG copies in a cache folder on external storage and returns the path
 * or File to use in place of the source. zipImage and zipSmallImage check the source size in whole
 * kilobytes. They name the copy from MD5Utils.getMD5 of the source path plus its last extension,
 * and run getBitmap then compressImage only when that copy is absent. If no copy exists
 * afterwards, the source itself is returned.
 */
package com.brameria.kangyedentist.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ZipUtils {
	public static String zipImage(String filePath) {
		String pathString = null;
		File file = new File(filePath);
		Log.e("aa", "file.length()=" + file.length() / 1024);
		// Size is floored to whole KB: a 51,199-byte file counts as 50 and is returned unchanged,
		// while 51,200 bytes counts as 51 and is compressed.
		if ((file.length() / 1024) > 50) {
			Log.e("aa", "图片大于50kb，压缩");
			String imagePath = Environment.getExternalStorageDirectory()
					.getPath() + "/Yayiguan/zipfile";
			File pPath = new File(imagePath);
			if (!pPath.exists()) {
				pPath.mkdirs();
			}
			// The cache name depends only on the path, so a later file saved under the same path
			// reuses the old copy. A name with no dot yields the whole name as the extension, e.g.
			// "scan" becomes <md5>.scan. The content is JPEG whatever the extension.
			String[] strArr = new File(filePath).getName().split("\\.");
			imagePath += "/" + MD5Utils.getMD5(filePath) + "."
					+ strArr[strArr.length - 1];
			File imagefile = new File(imagePath);
			if (!imagefile.exists()) {
				compressImage(getBitmap(filePath, 480, 800), imagePath);
			}
			// A photo that can't be decoded or written leaves no cache file: the source stands in.
			pathString = imagefile.exists() ? imagePath : filePath;
		} else {
			Log.e("aa", "图片小于50kb，不压缩");
			pathString = filePath;
		}
		return pathString;
	}

	public static File zipSmallImage(File imagefile) {
		File file = null;
		Log.e("aa", "file.length()=" + imagefile.length() / 1024);
		// Same flow as zipImage(String), but with a 10 KB threshold and with File in and out.
		if ((imagefile.length() / 1024) > 10) {
			Log.e("aa", "图片大于50kb，压缩");
			String imagePath = Environment.getExternalStorageDirectory()
					.getPath() + "/Yayiguan/zipfile";
			File pPath = new File(imagePath);
			if (!pPath.exists()) {
				pPath.mkdirs();
			}
			String[] strArr = imagefile.getName().split("\\.");
			imagePath += "/" + MD5Utils.getMD5(imagefile.getAbsolutePath())
					+ "." + strArr[strArr.length - 1];
			file = new File(imagePath);
			if (!file.exists()) {
				compressImage(getBitmap(imagefile.getAbsolutePath(), 480, 800),
						imagePath);
			}
			if (!file.exists()) {
				file = imagefile;
			}
		} else {
			Log.e("aa", "图片小于50kb，不压缩");
			file = imagefile;
		}
		return file;
	}

	/**
	 * Returns a new list in the same order, with one path per input, each from zipImage(String).
	 */
	public static ArrayList<String> zipImage(ArrayList<String> imageList) {
		ArrayList<String> imageListTemp = new ArrayList<String>();
		for (String filePath : imageList) {
			imageListTemp.add(zipImage(filePath));
		}
		return imageListTemp;
	}

	/**
	 * Decodes at a reduced size: landscape and square images are scaled to fit the width, portrait
	 * ones the height. Example: 4000x3000 with width 480 gives 4000/480 =
	 * 8, so about 500x375. Returns null if the file is missing or decoding throws.
	 */
	public static Bitmap getBitmap(String strPath, int width, int height) {
		int heightRatio = 1;
		int widthRatio = 1;
		Bitmap bitmap = null;
		try {
			File file = new File(strPath);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this call only fills outWidth and outHeight. The
				// flag is cleared next so that the second decode returns pixels.
				BitmapFactory.decodeFile(strPath, options);
				options.inJustDecodeBounds = false;
				if ((options.outWidth >= options.outHeight)
						&& (options.outWidth > width)) {
					widthRatio = options.outWidth / width;
				} else if ((options.outHeight > options.outWidth)
						&& (options.outHeight > height)) {
					heightRatio = options.outHeight / height;
				}
				if (widthRatio <= 0) {
					widthRatio = 1;
				}
				if (heightRatio <= 0) {
					heightRatio = 1;
				}
				// At most one ratio can exceed 1, so this picks it, and inSampleSize is at least
				// 1.
				options.inSampleSize = widthRatio > heightRatio ? widthRatio
						: heightRatio;
				bitmap = BitmapFactory.decodeFile(strPath, options);
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Drops the JPEG quality in steps of 5 until the buffer is at most 40 whole KB. A null bitmap
	 * or a write error is printed and leaves no file behind.
	 */
	public static void compressImage(Bitmap bitmap, String strPath) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			while (true) {
				// The first pass re-encodes at 100, and each pass then lowers options. When the
				// loop stops, options is 5 below the quality that fit, e.g. a fit at 80 leaves 75.
				// A fit on the very first check leaves 100.
				if ((baos.toByteArray().length / 1024) > 40) {
					baos.reset();
					// If quality 0 still exceeds 40 KB, the next pass asks for -5. compress then
					// throws, and the catch runs, so no file is written.
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
					options -= 5;
				} else {
					break;
				}
			}
			File file = new File(strPath);
			if (!file.exists())
				file.createNewFile();
			Log.e("aa", "file:" + file.length());
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// The file gets a fresh encode at options, not the buffered bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			new File(strPath).delete();
		}
	}
}
