/*
 * Tests what the app shows at launch. On a first launch, WelcomeActivity leads to SplashActivity's
 * four-page guide, and dragging on the last page starts LoginActivity exactly once. With the
 * launch flag saved, the next screen is LoginActivity directly.
 */
package com.brameria.kangyedentist.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Welcome, the four guide pages, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void firstLaunchPagesThroughTheGuideToLoginOnce() throws Exception {
		AppRunner.launch(WelcomeActivity.class, null);
		Activity splash = AppRunner.next(0);
		assertTrue(splash instanceof SplashActivity);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());

		// ViewPager's scroll-state setter is private, so it is called by reflection to fake the
		// start and end of a drag without touch events.
		Method setScrollState = ViewPager.class.getDeclaredMethod("setScrollState", int.class);
		setScrollState.setAccessible(true);
		for (int page = 1; page <= 3; page++) {
			// Moves without smooth scrolling to the last page, index 3 of the 4 pages.
			pager.setCurrentItem(page, false);
		}
		// swiping back and forth on the last page ends each drag there
		for (int swipe = 0; swipe < 3; swipe++) {
			setScrollState.invoke(pager, ViewPager.SCROLL_STATE_DRAGGING);
			setScrollState.invoke(pager, ViewPager.SCROLL_STATE_IDLE);
		}
		// A real wait followed by idling the main looper gives any timed main-thread work a chance
		// to come due and run.
		Thread.sleep(4500);
		ShadowLooper.idleMainLooper();
		int logins = 0;
		// Drains every started-activity intent. Each must target LoginActivity and exactly one may
		// exist, so three drags on the last page open login only once.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
			logins++;
		}
		assertEquals(1, logins);
	}

	@Test
	public void laterLaunchWithoutAccountGoesStraightToLogin() throws Exception {
		// With isFirstLaunch saved as true, the launch is expected to skip the guide and reach the
		// login screen.
		SharedPrefUtils.saveBoolean("isFirstLaunch", true);
		AppRunner.launch(WelcomeActivity.class, null);
		Activity login = AppRunner.next(2000);
		assertTrue(login instanceof LoginActivity);
		assertTrue(AppRunner.describe(login).contains("登录"));
	}
}
