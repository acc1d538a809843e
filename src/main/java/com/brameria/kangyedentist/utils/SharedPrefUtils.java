package com.brameria.kangyedentist.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.kangyedentist.application.App;

/**
 * All settings live in one preferences file. Missing strings read as "" and missing booleans as
 * false.
 */
public class SharedPrefUtils {
	private static final String NAME = "config";

	private static SharedPreferences sp() {
		return App.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public static String readString(String key) {
		return sp().getString(key, "");
	}

	public static void saveBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public static boolean readBoolean(String key) {
		return sp().getBoolean(key, false);
	}
}
