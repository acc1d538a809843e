/*
 * Converts dp to pixels with the app's display density.
 */
package com.brameria.kangyedentist.utils;

import com.brameria.kangyedentist.application.App;

public class DensityUtils {

	/** dp 转 px */
	public static int dip2px(float dp) {
		float density = App.context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds: 3 dp at density 1.5 gives 5.
		return (int) (dp * density + 0.5f);
	}
}
