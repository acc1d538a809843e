/*
 * Drives the clinic's flow for adding a resident dentist: the list screen, the add form with its
 * avatar and certificate pickers, the title chooser and the intro editor. It then checks the new
 * entry in the list and on its details screen. Picked pictures are faked by answering each started
 * intent with shadowOf(...).receiveResult. The widths of the returned bitmaps (32, 40, 160) let
 * each image on the details screen be told apart by width alone.
 */
package com.brameria.kangyedentist.ui.my.clinicDoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.CompileActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.TechnicalTitleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinic adds a resident dentist, then sees it in its list and its details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClinicDoctorTest extends BackendTest {

	@Test
	public void clinicAddsAResidentDentistAndViewsIt() throws Exception {
		// All three source files are 160 pixels wide; only the crop results come back narrower.
		File face = picture("face.png"), desc1 = picture("desc1.png"), desc2 = picture("desc2.png");
		MainActivity main = loginClinic();
		click(main, R.id.rb_my);
		ShadowLooper.idleMainLooper();
		click(main, R.id.layout_doctor);
		C_ClinicDoctorActivity list = awaitScreen(C_ClinicDoctorActivity.class);
		// The list starts with only the resident dentist already on the server. names ends each
		// name with a space, hence the trailing space.
		await(() -> names(list).equals("陈静 "));
		click(list, R.id.titlebar_right);
		C_AddClinicDentistActivity add = awaitScreen(C_AddClinicDentistActivity.class);

		// avatar: the system picker, then the crop screen; a cancelled crop picks nothing
		click(add, R.id.layout_avatar);
		// A cancelled crop returns no data, so the form still has no avatar and the save tap is
		// rejected with the "请选择头像" toast.
		picked(add, face, Activity.RESULT_CANCELED, 0);
		click(add, R.id.titlebar_right);
		assertEquals("请选择头像", toast());
		click(add, R.id.layout_avatar);
		picked(add, face, Activity.RESULT_OK, 32);
		edit(add, R.id.layout_name, "赵敏");
		click(add, R.id.layout_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_man).performClick();
		edit(add, R.id.layout_phone, "13600000002");
		click(add, R.id.layout_professionalTitle);
		TechnicalTitleActivity title = awaitScreen(TechnicalTitleActivity.class);
		click(title, R.id.layout_1);
		// answer is expected to hand the title screen's result back to the add form, as finishing
		// would on a device.
		answer(add, title);

		// intro: text and two images; the app's gallery answers as its callers read it
		click(add, R.id.layout_intro);
		AddDentistIntroActivity intro = awaitScreen(AddDentistIntroActivity.class);
		type(intro, R.id.et_intro, "儿童齿科十年经验。");
		click(intro, R.id.iv_intro_1);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_load).performClick();
		Intent gallery = awaitStarted();
		// A count extra of 3 marks the app's own gallery intent, not the system picker.
		assertEquals(3, gallery.getIntExtra("count", 0)); // the app's gallery
		// The reply carries "number" as a string and the paths as an ArrayList under "selectList".
		shadowOf(intro).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("number", "2")
				.putExtra("selectList", new ArrayList<String>(Arrays.asList(desc1.getPath(), desc2.getPath()))));
		click(intro, R.id.titlebar_right);
		answer(add, intro);
		click(add, R.id.layout_certificate);
		picked(add, face, Activity.RESULT_OK, 40);

		click(add, R.id.titlebar_right);
		await(() -> "更新成功".equals(toast()));
		assertTrue(add.isFinishing());
		comeBack(list);
		await(() -> names(list).equals("陈静 赵敏 "));
		ListView lv = (ListView) list.findViewById(R.id.lv_clinicDoctor);
		// Position 1 is the newly added dentist, below the one already listed.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		C_ClinicDoctorDetailsActivity details = awaitScreen(C_ClinicDoctorDetailsActivity.class);
		assertEquals("赵敏 主任医师 仁和口腔诊所 儿童齿科十年经验。", text(details, R.id.tv_realname) + " " + text(details, R.id.tv_technicalTitle)
				+ " " + text(details, R.id.tv_clinicName) + " " + text(details, R.id.tv_descp));
		awaitImage(details.findViewById(R.id.iv_avatar), 32);
		awaitImage(details.findViewById(R.id.iv_careerLicenseImg), 40);
		// The second intro image is desc2, which is never cropped, so it keeps its 160-pixel
		// width.
		awaitImage(details.findViewById(R.id.iv_desc_img_2), 160);
	}

	private static File picture(String name) throws Exception {
		return photo(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name), 160);
	}

	/** The system picker answers with the file, the crop screen with a picture this wide, or cancelled. */
	private static void picked(Activity a, File file, int cropResult, int width) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_photo).performClick();
		// The first started intent is the picker. Answering it with a file URI makes the form
		// start the crop intent, which is awaited next.
		shadowOf(a).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = awaitStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A width of 0 stands for a cancelled crop with a null result intent. Otherwise the bitmap
		// is width by three quarters of width; 32 gives 32 by 24 and 40 gives 40 by 30.
		shadowOf(a).receiveResult(crop, cropResult, width == 0 ? null
				: new Intent().putExtra("data", Bitmap.createBitmap(width, 3 * width / 4, Bitmap.Config.ARGB_8888)));
	}



	/**
	 * Idles the looper first so pending adapter updates are laid out. It then joins the tv_name
	 * text of each visible row, each followed by a space; an empty list gives "".
	 */
	private static String names(Activity a) {
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) a.findViewById(R.id.lv_clinicDoctor);
		String names = "";
		for (int i = 0; i < lv.getChildCount(); i++) {
			names += ((TextView) lv.getChildAt(i).findViewById(R.id.tv_name)).getText() + " ";
		}
		return names;
	}



}
