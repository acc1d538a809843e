/*
 * Thin wrappers over Picasso for loading a URL into an ImageView with a placeholder. Overloads add
 * a square or width-by-height resize, and center cropping. Every overload does nothing when the
 * URL is empty, leaving the ImageView as it was.
 */
package com.brameria.kangyedentist.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.squareup.picasso.Picasso;

public class PicassoUtils {
	/** 图片加载 */
	public static void load(Context context, String url, ImageView imageView) {
		// With an empty URL no request is made, so the placeholder is not set either.
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(R.drawable.k_icon_default_side_1).into(imageView);
		}
	}

	/** 图片加载-默认图片 */
	public static void load(Context context, String url, ImageView imageView,int defaultImg) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(defaultImg).into(imageView);
		}
	}
	/** 图片加载 */
	public static void load(Context context, String url, int size, ImageView imageView) {
		// A size of 0 or below skips the load entirely, for example size 0 leaves the view
		// untouched even with a valid URL.
		if (!TextUtils.isEmpty(url) && size > 0) {
			Picasso.with(context).load(url).placeholder(R.drawable.k_icon_default_side_1).resize(size, size).into(imageView);
		}
	}

	/** 图片加载 */
	public static void load(Context context, String url, int width, int height, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
			Picasso.with(context).load(url).placeholder(R.drawable.k_icon_default_side_1).resize(width, height).into(imageView);
		}
	}

	/** 图片加载(居中裁剪) */
	public static void loadCenterCrop(Context context, String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(R.drawable.k_icon_default_side_1).centerCrop().into(imageView);
		}
	}

	/** 图片加载(缩放后居中裁剪) */
	public static void loadCenterCrop(Context context, String url, int size, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && size > 0) {
			// Resize comes before centerCrop, so the image is scaled to fill size by size and the
			// overflow is cut evenly from both sides.
			Picasso.with(context).load(url).placeholder(R.drawable.k_icon_default_side_1).resize(size, size).centerCrop().into(imageView);
		}
	}

	/** 图片加载(缩放后居中裁剪) */
	public static void loadCenterCrop(Context context, String url, int width, int height, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
			Picasso.with(context).load(url).placeholder(R.drawable.k_icon_default_side_1).resize(width, height).centerCrop().into(imageView);
		}
	}
}
