package com.brameria.kangyedentist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.ui.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.brameria.kangyedentist.ui.my.perfectinfo.CompileActivity;
import com.brameria.kangyedentist.ui.login.LoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test against the backend stand-in: a fresh one from the seed for each test, reached through the JVM's
 * proxy setting, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	/** The seeded accounts (stubs/server/seed.json). */
	public static final String DENTIST_MOBILE = "13800000001", CLINIC_NAME = "仁和口腔诊所", PASSWORD = "123456";

	protected BackendServer server;

	public interface Condition {
		boolean met() throws Exception;
	}

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		AppRunner.install();
	}

	/**
	 * Answers still on their way and screens left open (a captcha countdown ticks for a minute) would
	 * touch views from the next test's start: each is handled, then its screen destroyed.
	 */
	@After
	public void stopBackend() throws Exception {
		awaitAnswers();
		for (Stage stage : EnumSet.range(Stage.CREATED, Stage.STOPPED)) {
			for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
				ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
			}
		}
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the condition holds (requests answer on other threads), or fails. */
	public static void await(Condition condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.met();) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Waits until every request the app has sent is answered and handled: a screen's first load, answered
	 * after a later one, would replace what the later one showed.
	 */
	public static void awaitAnswers() throws Exception {
		Field executor = HttpUtils.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(null);
		await(() -> pool.getQueue().isEmpty() && pool.getActiveCount() == 0);
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the next screen the app starts and returns its Intent. */
	public static Intent awaitStarted() throws Exception {
		final Intent[] started = new Intent[1];
		await(new Condition() {
			public boolean met() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the next screen the app starts and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T awaitScreen(Class<T> type) throws Exception {
		Intent intent = awaitStarted();
		assertNotNull(intent.getComponent());
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
		}
		return (T) AppRunner.launch(type, intent);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The finished screen's result goes back to the screen that asked for it, as the system does. */
	public static void answer(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The beans of a list's rows (an XListView's header and footer left out). */
	@SuppressWarnings("unchecked")
	public static <T> List<T> rows(ListView lv, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (type.isInstance(lv.getAdapter().getItem(i))) {
				out.add((T) lv.getAdapter().getItem(i));
			}
		}
		return out;
	}

	/** Taps the row, types the text on the edit screen it opens and saves it back to the caller. */
	public static void edit(Activity caller, int row, String text) throws Exception {
		click(caller, row);
		CompileActivity edit = awaitScreen(CompileActivity.class);
		type(edit, R.id.et_content, text);
		click(edit, R.id.bt_save);
		answer(caller, edit);
	}

	/** Back to the front, the screen above it finished. */
	public static void comeBack(Activity activity) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}

	/** Waits until the view shows a picture this wide (not the placeholder). */
	public static void awaitImage(View view, int width) throws Exception {
		await(() -> {
			Drawable drawable = ((ImageView) view).getDrawable();
			return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == width;
		});
	}

	/** Writes a photo of random pixels, this wide and 3/4 as high; from 160 wide on the file is over 50 KB, which the app shrinks before upload. */
	public static File photo(File file, int width) throws Exception {
		int[] pixels = new int[width * (3 * width / 4)];
		Random random = new Random();
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = random.nextInt() | 0xff000000;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(pixels, width, 3 * width / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** Logs in on the login screen's dentist (0) or clinic (1) tab, as a person does; returns the main screen. */
	public static MainActivity login(int identity, String account, String password) throws Exception {
		return login((LoginActivity) AppRunner.launch(LoginActivity.class, null), identity, account, password);
	}

	public static MainActivity login(LoginActivity login, int identity, String account, String password) throws Exception {
		if (identity == 1) {
			click(login, R.id.rb_clinic);
			type(login, R.id.et_name, account);
		} else {
			type(login, R.id.et_phone, account);
		}
		View page = login.findViewById(identity == 1 ? R.id.fragment_loginClinic : R.id.fragment_loginDoctor);
		((EditText) page.findViewById(R.id.et_pwd)).setText(password);
		page.findViewById(R.id.bt_login).performClick();
		return awaitScreen(MainActivity.class);
	}

	public static MainActivity loginDentist() throws Exception {
		return login(0, DENTIST_MOBILE, PASSWORD);
	}

	public static MainActivity loginClinic() throws Exception {
		return login(1, CLINIC_NAME, PASSWORD);
	}
}
