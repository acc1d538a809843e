/*
 * Logs in as the dentist and then as the clinic, and opens each one's base-info screen from the My
 * tab. It checks that values on the server's rows reach the LevelLayout rows and that the avatar
 * loads at its expected bitmap size. Rows are edited before each login, so the screen's fetch
 * returns the edited values.
 */
package com.brameria.kangyedentist.ui.my.baseInfo;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** My → base info, for the dentist and the clinic. */
public class BaseInfoTest extends BackendTest {

	@Test
	public void dentistAndClinicSeeTheirStoredFields() throws Exception {
		// The row is changed before loginDentist, so the base-info request made after login reads
		// the new title and sex.
		server.row("dentists", 201).addProperty("technicalTitle", "副主任医师");
		server.row("dentists", 201).addProperty("sex", 1);
		MainActivity main = loginDentist();
		myTab(main);
		click(main, R.id.layout_baseInfo);
		D_BaseInfoActivity dentist = awaitScreen(D_BaseInfoActivity.class);
		assertEquals("王明", content(dentist, R.id.layout_realname));
		// Sex is stored as 1, and the female label is expected, which pins the app's mapping of
		// that code.
		assertEquals("女", content(dentist, R.id.layout_sex));
		assertEquals("副主任医师", content(dentist, R.id.layout_technicalTitle));
		awaitImage(dentist, R.id.iv_avatar, 48, 48);

		server.row("clinics", 301).addProperty("serviceTime", "");
		main = loginClinic();
		myTab(main);
		click(main, R.id.layout_baseInfo);
		C_BaseInfoActivity clinic = awaitScreen(C_BaseInfoActivity.class);
		assertEquals(CLINIC_NAME, content(clinic, R.id.layout_name));
		// An empty service time is expected to be shown as "无" on the business-time row.
		assertEquals("无", content(clinic, R.id.layout_businessTime));
		assertEquals("北京市朝阳区建国路1号", content(clinic, R.id.layout_address));
		awaitImage(clinic, R.id.iv_avatar, 64, 48);
	}

	/**
	 * Idling the main looper after the tab click lets the tab's fragment attach before a row
	 * inside it is clicked.
	 */
	private static void myTab(MainActivity main) {
		click(main, R.id.rb_my);
		ShadowLooper.idleMainLooper();
	}

	private static String content(android.app.Activity a, int id) {
		return ((LevelLayout) a.findViewById(id)).getContent();
	}

	/**
	 * Polls until the ImageView holds a BitmapDrawable of exactly w by h pixels. Any other
	 * drawable, or any other size, keeps the wait going.
	 */
	private static void awaitImage(android.app.Activity a, int id, int w, int h) throws Exception {
		await(() -> {
			Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == w && ((BitmapDrawable) d).getBitmap().getHeight() == h;
		});
	}
}
