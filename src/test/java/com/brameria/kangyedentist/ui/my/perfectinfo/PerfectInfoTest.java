package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.C_GuideDialog;
import com.brameria.kangyedentist.dialog.D_GuideDialog;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.C_IntroActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F2 the dentist completes the profile; F3 the clinic completes its profile. */
public class PerfectInfoTest extends BackendTest {

	/** The device's image store (MediaStore's images table), as the gallery and the picker see it. */
	public static class DeviceMedia extends ContentProvider {
		private SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key, _data text, date_modified integer)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String id = uri.getLastPathSegment();
			boolean one = TextUtils.isDigitsOnly(id);
			return db.query("images", projection, one ? "_id=?" : selection, one ? new String[] { id } : args, null, null, sort);
		}

		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private File camera;

	@Before
	public void deviceGallery() {
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
	}

	@Test
	public void newDentistCompletesTheProfileFromTheGuide() throws Exception {
		JsonObject d = server.row("dentists", 201);
		for (String k : new String[] { "avatar", "careerLicenseImg", "descImgs", "descp", "technicalTitle" }) {
			d.addProperty(k, "");
		}
		d.addProperty("sex", -1);
		server.rows("dentistItems").removeIf(r -> r.get("dentistId").getAsInt() == 201);
		server.rows("arrangements").removeIf(r -> r.get("dentistId").getAsInt() == 201);
		Uri[] shots = new Uri[4];
		for (int i = 0; i < 4; i++) {
			shots[i] = photo("IMG_" + i + ".png", 36, 27, i);
		}

		MainActivity main = loginDentist();
		D_GuideDialog guide = dialog(D_GuideDialog.class);
		guide.findViewById(R.id.iv_perfectinfo).performClick();
		D_PerfectInfoActivity info = awaitScreen(D_PerfectInfoActivity.class);
		await(() -> "未添加".equals(content(info, R.id.layout_pricing)));
		refused(info, "请先上传头像");

		// avatar: the system picker, then the crop screen
		click(info, R.id.iv_avatar);
		dialog(Dialog.class).findViewById(R.id.bt_photo).performClick();
		Intent pick = awaitStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shots[0]));
		Intent crop = awaitStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(new File(camera, "IMG_0.png"), new File(crop.getData().getPath()));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)));
		refused(info, "请先选择性别");

		click(info, R.id.layout_realname);
		CompileActivity name = awaitScreen(CompileActivity.class);
		type(name, R.id.et_content, "王明远");
		click(name, R.id.bt_save);
		answer(info, name);
		click(info, R.id.layout_sex);
		dialog(Dialog.class).findViewById(R.id.bt_woman).performClick();
		assertEquals("女", content(info, R.id.layout_sex));
		refused(info, "请选择专家职称");

		click(info, R.id.layout_technicalTitle);
		TechnicalTitleActivity title = awaitScreen(TechnicalTitleActivity.class);
		click(title, R.id.layout_2);
		answer(info, title);
		refused(info, "请选择擅长项目");

		click(info, R.id.layout_pricing);
		D_PricingActivity pricing = awaitScreen(D_PricingActivity.class);
		await(() -> row(pricing, R.id.lv_project, "洗牙") != null);
		row(pricing, R.id.lv_project, "种植牙").performClick();
		row(pricing, R.id.lv_project, "洗牙").performClick();
		click(pricing, R.id.bt_confirm);
		answer(info, pricing);
		assertEquals("已添加", content(info, R.id.layout_pricing));
		refused(info, "请先输入简介内容");

		// intro: text and three images from the app's gallery, the fourth refused
		click(info, R.id.layout_intro);
		IntroActivity intro = awaitScreen(IntroActivity.class);
		type(intro, R.id.et_intro, "从事口腔种植十年。");
		click(intro, R.id.iv_intro_1);
		dialog(Dialog.class).findViewById(R.id.bt_load).performClick();
		SelectImgActivity gallery = awaitScreen(SelectImgActivity.class);
		for (int i = 0; i < 4; i++) {
			cell(gallery, i);
		}
		assertEquals("最多选择3张图片", toast());
		click(gallery, R.id.titlebar_right);
		answer(intro, gallery);
		click(intro, R.id.titlebar_right);
		answer(info, intro);
		assertEquals("从事口腔种植十年。", ((TextView) info.findViewById(R.id.tv_descp)).getText().toString());
		refused(info, "请先上传证书");

		click(info, R.id.iv_careerLicenseImg);
		dialog(Dialog.class).findViewById(R.id.bt_load).performClick();
		gallery = awaitScreen(SelectImgActivity.class);
		cell(gallery, 3);
		click(gallery, R.id.titlebar_right);
		answer(info, gallery);

		click(info, R.id.titlebar_right);
		await(() -> "修改成功".equals(toast()));
		assertTrue(info.isFinishing());
		assertEquals("王明远", d.get("realname").getAsString());
		assertEquals(1, d.get("sex").getAsInt());
		assertEquals("副主任医师", d.get("technicalTitle").getAsString());
		assertEquals("从事口腔种植十年。", d.get("descp").getAsString());
		assertEquals("种植牙、洗牙", d.get("speciality").getAsString());
		assertEquals(3, d.get("descImgs").getAsString().split(",").length);
		assertNotEquals("", d.get("careerLicenseImg").getAsString());
		assertTrue(SharedPrefUtils.readBoolean("d_isPerfectInfo"));
		assertEquals("王明远", App.d_userInfo.realname);

		// back on the main screen: the guide's first step is done, the my tab shows the cropped avatar and the name
		comeBack(main);
		await(() -> "王明远".equals(((TextView) main.findViewById(R.id.tv_realname)).getText().toString()));
		assertEquals(R.drawable.k_icon_perfectinfo_gray, shadowOf(((ImageView) guide.findViewById(R.id.iv_perfectinfo)).getDrawable()).getCreatedFromResId());
		awaitImage(main, R.id.iv_avatar, 32, 24);
	}

	@Test
	public void storedIntroWithoutImagesIsRefusedAndTheIntroNeedsTextAndAnImage() throws Exception {
		server.row("dentists", 201).addProperty("descImgs", "");
		MainActivity main = loginDentist();
		click(main, R.id.rb_my);
		ShadowLooper.idleMainLooper();
		click(main, R.id.bt_perfectInfo);
		D_PerfectInfoActivity info = awaitScreen(D_PerfectInfoActivity.class);
		await(() -> "已添加".equals(content(info, R.id.layout_pricing)));
		refused(info, "请先上传简介图片");

		click(info, R.id.layout_intro);
		IntroActivity intro = awaitScreen(IntroActivity.class);
		click(intro, R.id.titlebar_right);
		assertEquals("请输入简介内容", toast());
		type(intro, R.id.et_intro, "擅长种植。");
		click(intro, R.id.titlebar_right);
		assertEquals("请上传图片", toast());
		assertFalse(intro.isFinishing());
	}

	@Test
	public void newClinicCompletesItsProfileAndSeesItAgain() throws Exception {
		JsonObject c = server.row("clinics", 301);
		for (String k : new String[] { "address", "imgs", "avatar", "licenseImg", "faxRegeistLicense", "sanitationRegeistLicense", "descp" }) {
			c.addProperty(k, "");
		}
		c.addProperty("lon", 0.0);
		c.addProperty("lat", 0.0);
		Uri[] shots = new Uri[10];
		for (int i = 0; i < 10; i++) {
			shots[i] = photo("IMG_" + i + ".png", 30, 20, i);
		}
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.98);
		here.setLongitude(116.31);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		MainActivity main = loginClinic();
		C_GuideDialog guide = dialog(C_GuideDialog.class);
		guide.findViewById(R.id.iv_perfectinfo).performClick();
		C_PerfectInfoActivity info = awaitScreen(C_PerfectInfoActivity.class);
		refused(info, "请先上传诊所的图片");

		// clinic images: nine from the app's gallery, the tenth refused
		click(info, R.id.layout_avatar);
		C_ClinicImageActivity images = awaitScreen(C_ClinicImageActivity.class);
		clinicImage(images, 0).performClick();
		dialog(Dialog.class).findViewById(R.id.bt_load).performClick();
		SelectImgActivity gallery = awaitScreen(SelectImgActivity.class);
		for (int i = 0; i < 10; i++) {
			cell(gallery, i);
		}
		assertEquals("最多选择9张图片", toast());
		click(gallery, R.id.titlebar_right);
		answer(images, gallery);
		click(images, R.id.titlebar_right);
		answer(info, images);
		refused(info, "请先输入地址");

		click(info, R.id.layout_phone);
		CompileActivity phone = awaitScreen(CompileActivity.class);
		type(phone, R.id.et_content, "010-88886666");
		click(phone, R.id.bt_save);
		answer(info, phone);
		click(info, R.id.layout_address);
		CompileActivity address = awaitScreen(CompileActivity.class);
		type(address, R.id.et_content, "北京市海淀区中关村大街27号");
		click(address, R.id.bt_save);
		answer(info, address);
		refused(info, "请先定位");

		click(info, R.id.layout_location);
		GaodeLocationActivity map = awaitScreen(GaodeLocationActivity.class);
		click(map, R.id.bt_confirm);
		answer(info, map);
		assertEquals("已定位", content(info, R.id.layout_location));
		refused(info, "请先输入诊所简介");

		click(info, R.id.layout_intro);
		C_IntroActivity intro = awaitScreen(C_IntroActivity.class);
		type(intro, R.id.et_intro, "中关村口腔诊所，周末照常营业。");
		click(intro, R.id.titlebar_right);
		answer(info, intro);
		refused(info, "请先上传营业执照");

		// licences: the system picker, the app's gallery, the system picker
		click(info, R.id.layout_licenseImg);
		dialog(Dialog.class).findViewById(R.id.bt_photo).performClick();
		shadowOf(info).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(shots[0]));
		refused(info, "请先上传税务登记证照片");
		click(info, R.id.layout_faxRegeistLicense);
		dialog(Dialog.class).findViewById(R.id.bt_load).performClick();
		gallery = awaitScreen(SelectImgActivity.class);
		cell(gallery, 8);
		click(gallery, R.id.titlebar_right);
		answer(info, gallery);
		refused(info, "请先上传卫生许可证照片");
		click(info, R.id.layout_sanitationRegeistLicense);
		dialog(Dialog.class).findViewById(R.id.bt_photo).performClick();
		shadowOf(info).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(shots[2]));

		click(info, R.id.titlebar_right);
		await(() -> info.isFinishing());
		assertEquals("010-88886666", c.get("phone").getAsString());
		assertEquals("北京市海淀区中关村大街27号", c.get("address").getAsString());
		assertEquals("中关村口腔诊所，周末照常营业。", c.get("descp").getAsString());
		assertEquals(39.98, c.get("lat").getAsDouble(), 1e-9);
		assertEquals(116.31, c.get("lon").getAsDouble(), 1e-9);
		String[] stored = c.get("imgs").getAsString().split(",");
		assertEquals(9, stored.length);
		assertEquals(stored[0], c.get("avatar").getAsString());
		for (String k : new String[] { "licenseImg", "faxRegeistLicense", "sanitationRegeistLicense" }) {
			assertNotEquals("", c.get(k).getAsString());
		}
		assertTrue(SharedPrefUtils.readBoolean("c_isPerfectInfo"));

		comeBack(main);
		await(() -> "北京市海淀区中关村大街27号".equals(((TextView) main.findViewById(R.id.tv_address)).getText().toString()));
		assertFalse(guide.isShowing()); // its other steps were already done

		// they show again when the clinic opens its profile
		click(main, R.id.bt_perfectInfo);
		C_PerfectInfoActivity again = awaitScreen(C_PerfectInfoActivity.class);
		assertEquals("010-88886666", content(again, R.id.layout_phone));
		assertEquals("北京市海淀区中关村大街27号", content(again, R.id.layout_address));
		assertEquals("中关村口腔诊所，周末照常营业。", ((TextView) again.findViewById(R.id.tv_descp)).getText().toString());
		awaitImage(again, R.id.iv_sanitationLicenseNum, 30, 20);
		click(again, R.id.layout_avatar);
		C_ClinicImageActivity shown = awaitScreen(C_ClinicImageActivity.class);
		for (int i = 0; i < 9; i++) {
			final int cell = i;
			await(() -> {
				Drawable dr = ((ImageView) clinicImage(shown, cell)).getDrawable();
				return dr instanceof BitmapDrawable && ((BitmapDrawable) dr).getBitmap().getWidth() == 30;
			});
		}
	}

	// ---- the device and the person ----

	/** A picture taken by the device's camera, in its store as the media scanner records it. */
	private Uri photo(String name, int w, int h, long time) throws Exception {
		File f = new File(camera, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getPath());
		v.put(MediaStore.Images.Media.DATE_MODIFIED, time);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** The finished screen's result goes back to the screen that started it, as the system does. */
	private static void answer(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Submit is refused with this message. */
	private static void refused(Activity info, String message) {
		click(info, R.id.titlebar_right);
		assertEquals(message, toast());
		assertFalse(info.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T dialog(Class<T> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(d) && d.isShowing());
		return (T) d;
	}

	private static String content(Activity a, int id) {
		return ((LevelLayout) a.findViewById(id)).getContent();
	}

	/** The laid-out row of a list that shows this text, or null. */
	private static View row(Activity a, int list, String text) {
		ShadowLooper.idleMainLooper();
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(list);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View tv = lv.getChildAt(i).findViewById(R.id.tv_item);
			if (tv != null && text.equals(((TextView) tv).getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps a picture in the gallery's grid. */
	private static void cell(SelectImgActivity gallery, int position) {
		ShadowLooper.idleMainLooper();
		AdapterView<?> grid = (AdapterView<?>) gallery.findViewById(R.id.id_gridView);
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
	}

	/** A cell of the clinic's image grid. */
	private static View clinicImage(Activity a, int position) {
		ShadowLooper.idleMainLooper();
		return ((AdapterView<?>) a.findViewById(R.id.gv_image)).getChildAt(position).findViewById(R.id.iv_clinicImg);
	}

	/** The screen comes to the front again (the one above it has finished). */
	private static void comeBack(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	private static void awaitImage(Activity a, int id, int w, int h) throws Exception {
		await(() -> {
			Drawable dr = ((ImageView) a.findViewById(id)).getDrawable();
			return dr instanceof BitmapDrawable && ((BitmapDrawable) dr).getBitmap().getWidth() == w
					&& ((BitmapDrawable) dr).getBitmap().getHeight() == h;
		});
	}
}
