package com.brameria.kangyedentist;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.brameria.kangyedentist.ui.welcome.SplashActivity;
import com.brameria.kangyedentist.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;

import backend.BackendServer;

/**
 * The start (README): starts the backend stand-in, points the app's addresses at it (the JVM's proxy setting),
 * launches the app from its launcher in Robolectric, its host here, runs the main looper
 * past its delays, follows each screen it opens, prints the screen reached and writes target/screen.png.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		AppRunner.install();
		Activity screen = AppRunner.launch(WelcomeActivity.class, null);
		for (Activity next = screen; next != null; next = AppRunner.next(3000)) {
			screen = next;
			System.out.println("screen: " + AppRunner.describe(screen));
			if (screen instanceof SplashActivity) {
				leaveGuide((ViewPager) screen.findViewById(R.id.viewpager));
			}
		}
		AppRunner.screenshot(screen, new File("target/screen.png"));
		System.out.println("reached: " + AppRunner.describe(screen));
		System.out.println("screenshot: target/screen.png");
		server.stop();
	}

	/** Pages through the guide as a person swipes, to the last page, and waits for its countdown. */
	private static void leaveGuide(ViewPager pager) throws Exception {
		Method setScrollState = ViewPager.class.getDeclaredMethod("setScrollState", int.class);
		setScrollState.setAccessible(true);
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			setScrollState.invoke(pager, ViewPager.SCROLL_STATE_DRAGGING);
			pager.setCurrentItem(page, false);
			setScrollState.invoke(pager, ViewPager.SCROLL_STATE_IDLE);
		}
		Thread.sleep(4500);
	}
}
