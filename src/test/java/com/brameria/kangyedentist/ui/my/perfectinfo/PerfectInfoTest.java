/*
 * Walks a dentist and a clinic through completing their profiles: each entry of the profile screen
 * is tapped and the screens and dialogs it opens are answered, then the rows the test backend
 * holds and the main screen are checked. Before each test a content provider under the MediaStore
 * authority serves images from an in-memory SQLite table, filled with ten PNG files under the
 * camera folder; after each test its database is closed. picked answers the system picker with one
 * of those URIs, fromGallery taps the first cells of the app's gallery grid, and refused expects
 * saving to be rejected with a given toast. The tests empty the backend rows first and then meet
 * each refusal in turn.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.app.Activity;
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
import com.brameria.kangyedentist.dialog.C_GuideDialog;
import com.brameria.kangyedentist.dialog.D_GuideDialog;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.C_IntroActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dentist completes the profile; the clinic completes its profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfectInfoTest extends BackendTest {

	/** The device's image store (MediaStore's images), as the gallery and the picker read it. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * create(null) opens an in-memory database with no file behind it, so the images last only
		 * until it is closed after the test.
		 */
		private SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Holds only the columns the test writes: id, file path and modification time.
			db.execSQL("create table images (_id integer primary key, _data text, date_modified integer)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A URI ending in digits, such as one returned by insert, selects that single row by
			// _id; any other URI uses the caller's selection and arguments.
			String id = uri.getLastPathSegment();
			boolean one = TextUtils.isDigitsOnly(id);
			return db.query("images", projection, one ? "_id=?" : selection, one ? new String[] { id } : args, null, null, sort);
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The new row's id is appended to the given URI, so the result can be queried back as
			// one image.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		public String getType(Uri uri) {
			// Every row is reported as a PNG.
			return "image/png";
		}

		/**
		 * Deleting and updating change nothing and report zero rows.
		 */
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * URIs of the ten photos in insertion order; shots[9] has the latest modification time.
	 */
	private final Uri[] shots = new Uri[10];
	private DeviceMedia media;

	/** Ten photos of 160x120, each over 50 KB, from the device's camera; the gallery lists the newest first. */
	@Before
	public void devicePhotos() throws Exception {
		// Registering under MediaStore.AUTHORITY sends the app's image queries through the content
		// resolver to this provider.
		media = Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		for (int i = 0; i < shots.length; i++) {
			File f = photo(new File(camera, "IMG_" + i + ".png"), 160);
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			// The loop index is the modification time, so IMG_9 is the newest.
			v.put(MediaStore.Images.Media.DATE_MODIFIED, i);
			shots[i] = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	@After
	public void deviceOff() {
		// Closes this test's database; the next test's setup registers a new provider with its
		// own.
		media.db.close();
	}

	@Test
	public void newDentistCompletesTheProfileFromTheGuide() throws Exception {
		// Blanking these fields, setting sex to -1 and removing the dentist's items and
		// arrangements empties dentist 201's profile, so the pricing entry reads 未添加.
		JsonObject d = server.row("dentists", 201);
		for (String k : new String[] { "avatar", "careerLicenseImg", "descImgs", "descp", "technicalTitle" }) {
			d.addProperty(k, "");
		}
		d.addProperty("sex", -1);
		server.rows("dentistItems").removeIf(r -> r.get("dentistId").getAsInt() == 201);
		server.rows("arrangements").removeIf(r -> r.get("dentistId").getAsInt() == 201);
		MainActivity main = loginDentist();
		D_GuideDialog guide = (D_GuideDialog) ShadowDialog.getLatestDialog();
		guide.findViewById(R.id.iv_perfectinfo).performClick();
		D_PerfectInfoActivity info = awaitScreen(D_PerfectInfoActivity.class);
		await(() -> "未添加".equals(content(info, R.id.layout_pricing)));
		// With nothing filled in, the first refusal is for the avatar.
		refused(info, "请先上传头像");

		click(info, R.id.iv_avatar);
		picked(info, shots[0]);
		// The crop screen's answer carries a 32x24 bitmap in its data extra; the same 32 is passed
		// to awaitImage for the main screen's avatar at the end.
		shadowOf(info).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)));
		refused(info, "请先选择性别");
		edit(info, R.id.layout_realname, "王明远");
		click(info, R.id.layout_sex);
		// The saved row later holds sex 1 for this choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_woman).performClick();
		refused(info, "请选择专家职称");
		click(info, R.id.layout_technicalTitle);
		TechnicalTitleActivity title = awaitScreen(TechnicalTitleActivity.class);
		// The row saved later as 副主任医师.
		click(title, R.id.layout_2);
		answer(info, title);
		refused(info, "请选择擅长项目");

		click(info, R.id.layout_pricing);
		D_PricingActivity pricing = awaitScreen(D_PricingActivity.class);
		// Waits until the pricing list has laid out at least eight rows; rows 0 and 5 are later
		// saved as the speciality 种植牙、洗牙.
		await(() -> item(pricing, 7) != null);
		item(pricing, 0).performClick(); // 种植牙
		item(pricing, 5).performClick(); // 洗牙
		click(pricing, R.id.bt_confirm);
		answer(info, pricing);
		refused(info, "请先输入简介内容");

		click(info, R.id.layout_intro);
		IntroActivity intro = awaitScreen(IntroActivity.class);
		type(intro, R.id.et_intro, "种植十年");
		click(intro, R.id.iv_intro_1);
		// Four pictures are tapped but only three are kept, with a toast; descImgs then holds
		// three comma-separated names.
		fromGallery(intro, 4);
		assertEquals("最多选择3张图片", toast());
		click(intro, R.id.titlebar_right);
		answer(info, intro);
		refused(info, "请先上传证书");
		click(info, R.id.iv_careerLicenseImg);
		fromGallery(info, 1);

		// Every check has passed, so saving succeeds, finishes the screen and sets the
		// d_isPerfectInfo preference.
		click(info, R.id.titlebar_right);
		await(() -> "修改成功".equals(toast()));
		assertTrue(info.isFinishing() && SharedPrefUtils.readBoolean("d_isPerfectInfo"));
		assertEquals("王明远 1 副主任医师 种植十年 种植牙、洗牙", d.get("realname").getAsString() + " " + d.get("sex") + " "
				+ d.get("technicalTitle").getAsString() + " " + d.get("descp").getAsString() + " " + d.get("speciality").getAsString());
		assertEquals(3, d.get("descImgs").getAsString().split(",").length);
		assertFalse(d.get("careerLicenseImg").getAsString().isEmpty());

		// the main screen again: the guide's first step greyed, the my tab with the name and the cropped avatar
		comeBack(main);
		await(() -> "王明远".equals(((TextView) main.findViewById(R.id.tv_realname)).getText().toString()));
		// The guide's profile step now shows the grey resource.
		assertEquals(R.drawable.k_icon_perfectinfo_gray, shadowOf(((ImageView) guide.findViewById(R.id.iv_perfectinfo)).getDrawable()).getCreatedFromResId());
		awaitImage(main.findViewById(R.id.iv_avatar), 32);
	}

	@Test
	public void storedItemsShowTheirStarsAndAnIntroWithoutImagesIsRefused() throws Exception {
		// Only the intro images are blanked, so the stored items show as 已添加 and saving stops at
		// the intro images.
		server.row("dentists", 201).addProperty("descImgs", "");
		MainActivity main = loginDentist();
		click(main, R.id.rb_my);
		// Runs the main looper's pending work so the profile button is in place before it is
		// clicked.
		ShadowLooper.idleMainLooper();
		click(main, R.id.bt_perfectInfo);
		D_PerfectInfoActivity info = awaitScreen(D_PerfectInfoActivity.class);
		await(() -> "已添加".equals(content(info, R.id.layout_pricing)));
		refused(info, "请先上传简介图片");

		click(info, R.id.layout_pricing);
		D_PricingActivity pricing = awaitScreen(D_PricingActivity.class);
		await(() -> item(pricing, 7) != null);
		assertEquals(R.drawable.k_star_checked, star(item(pricing, 0), R.id.iv_starlevel_5)); // 种植牙, level 5
		assertEquals(R.drawable.k_star_unchecked, star(item(pricing, 2), R.id.iv_starlevel_5)); // 根管治疗, level 4
	}

	@Test
	public void newClinicCompletesItsProfileAndSeesItAgain() throws Exception {
		JsonObject c = server.row("clinics", 301);
		for (String k : new String[] { "address", "imgs", "avatar", "licenseImg", "faxRegeistLicense", "sanitationRegeistLicense", "descp" }) {
			c.addProperty(k, "");
		}
		// Zero coordinates and blank fields empty clinic 301's profile; the simulated fix at
		// 39.98, 116.31 is what the row must hold after saving.
		c.addProperty("lon", 0.0);
		c.addProperty("lat", 0.0);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.98);
		here.setLongitude(116.31);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		MainActivity main = loginClinic();
		C_GuideDialog guide = (C_GuideDialog) ShadowDialog.getLatestDialog();
		guide.findViewById(R.id.iv_perfectinfo).performClick();
		C_PerfectInfoActivity info = awaitScreen(C_PerfectInfoActivity.class);

		click(info, R.id.layout_avatar);
		C_ClinicImageActivity images = awaitScreen(C_ClinicImageActivity.class);
		// The first image cell opens the upload dialog; ten pictures are tapped, nine are kept
		// with a toast, and all nine are checked again later.
		clinicImage(images, 0).performClick();
		fromGallery(images, 10);
		assertEquals("最多选择9张图片", toast());
		click(images, R.id.titlebar_right);
		answer(info, images);
		edit(info, R.id.layout_phone, "010-88886666");
		edit(info, R.id.layout_address, "中关村大街27号");
		click(info, R.id.layout_location);
		GaodeLocationActivity map = awaitScreen(GaodeLocationActivity.class);
		// Confirming the map answers the profile screen; the coordinates saved afterwards must be
		// the simulated fix.
		click(map, R.id.bt_confirm);
		answer(info, map);
		click(info, R.id.layout_intro);
		C_IntroActivity intro = awaitScreen(C_IntroActivity.class);
		type(intro, R.id.et_intro, "周末营业");
		click(intro, R.id.titlebar_right);
		answer(info, intro);
		click(info, R.id.layout_licenseImg);
		// The three licences come by three routes: the picker, the gallery, then the picker again
		// with another photo.
		picked(info, shots[0]);
		click(info, R.id.layout_faxRegeistLicense);
		fromGallery(info, 1);
		click(info, R.id.layout_sanitationRegeistLicense);
		picked(info, shots[2]);

		click(info, R.id.titlebar_right);
		await(() -> info.isFinishing());
		// Gson prints the stored numbers, so 39.98 and 116.31 must match exactly.
		assertEquals("39.98 116.31", c.get("lat") + " " + c.get("lon"));
		assertTrue(SharedPrefUtils.readBoolean("c_isPerfectInfo"));
		comeBack(main);
		await(() -> "中关村大街27号".equals(((TextView) main.findViewById(R.id.tv_address)).getText().toString()));
		assertFalse(guide.isShowing()); // its other steps were already done

		// they show again when the clinic opens its profile
		click(main, R.id.bt_perfectInfo);
		C_PerfectInfoActivity again = awaitScreen(C_PerfectInfoActivity.class);
		assertEquals("010-88886666", content(again, R.id.layout_phone));
		assertEquals("中关村大街27号", content(again, R.id.layout_address));
		assertEquals("周末营业", ((TextView) again.findViewById(R.id.tv_descp)).getText().toString());
		// Each licence image, and below each of the nine clinic images, is awaited with the 160
		// that photo was given.
		for (int id : new int[] { R.id.iv_licenseImg, R.id.iv_faxRegeistLicense, R.id.iv_sanitationLicenseNum }) {
			awaitImage(again.findViewById(id), 160);
		}
		click(again, R.id.layout_avatar);
		C_ClinicImageActivity shown = awaitScreen(C_ClinicImageActivity.class);
		for (int i = 0; i < 9; i++) {
			awaitImage(clinicImage(shown, i), 160);
		}

		// a scan over 50 KB that the device can't decode is sent as it is
		File scan = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "scan.png");
		// Sixty kilobytes of random bytes are not a PNG, so the file cannot be decoded as an
		// image; the fixed seed keeps the bytes the same on every run.
		byte[] noise = new byte[60 * 1024];
		new Random(1).nextBytes(noise);
		FileOutputStream out = new FileOutputStream(scan);
		out.write(noise);
		out.close();
		// No modification time is set; the new row's URI goes straight into the picker's answer.
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, scan.getPath());
		String before = c.get("sanitationRegeistLicense").getAsString();
		click(again, R.id.layout_sanitationRegeistLicense);
		picked(again, RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
		click(again, R.id.titlebar_right);
		await(() -> again.isFinishing());
		// Only a change of the stored value is checked, so the upload is proven without knowing
		// the name it gets.
		assertFalse(before.equals(c.get("sanitationRegeistLicense").getAsString()));
	}

	/** The upload dialog's "photo" opens the system picker, which answers with this image. */
	private static void picked(Activity caller, Uri image) throws Exception {
		// The latest dialog must be the upload dialog opened by the caller's click just before.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_photo).performClick();
		Intent pick = awaitStarted();
		// The picker intent must be ACTION_GET_CONTENT; its result goes to the calling screen with
		// the image URI as data.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
	}

	/** The upload dialog's "album" opens the app's gallery: the first pictures are tapped, then confirmed. */
	private static void fromGallery(Activity caller, int taps) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_load).performClick();
		SelectImgActivity gallery = awaitScreen(SelectImgActivity.class);
		// Runs pending main-thread work so the grid has laid out its cells before getChildAt is
		// used.
		ShadowLooper.idleMainLooper();
		AdapterView<?> grid = (AdapterView<?>) gallery.findViewById(R.id.id_gridView);
		for (int i = 0; i < taps; i++) {
			// Taps positions 0 to taps-1; each must already be a laid-out child of the grid.
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		click(gallery, R.id.titlebar_right);
		answer(caller, gallery);
	}



	/**
	 * Tries to save, then expects this toast with the screen still open; the toast is read right
	 * after the click, with no wait.
	 */
	private static void refused(Activity info, String message) {
		click(info, R.id.titlebar_right);
		assertEquals(message, toast());
		assertFalse(info.isFinishing());
	}

	private static String content(Activity a, int id) {
		// The text a LevelLayout shows for its entry, such as 未添加 or 已添加.
		return ((LevelLayout) a.findViewById(id)).getContent();
	}

	/** A laid-out row of the pricing list. */
	private static View item(Activity a, int position) {
		// Pending main-looper work runs first so the children are current; getChildAt gives null
		// for a position not laid out, which the waits on item rely on.
		ShadowLooper.idleMainLooper();
		return ((AdapterView<?>) a.findViewById(R.id.lv_project)).getChildAt(position);
	}

	private static int star(View row, int id) {
		// The resource id the star's drawable was created from, read through Robolectric's shadow,
		// to compare with k_star_checked or k_star_unchecked.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static View clinicImage(Activity a, int position) {
		// The cell at this position must already be laid out, or getChildAt returns null and the
		// lookup throws.
		ShadowLooper.idleMainLooper();
		return ((AdapterView<?>) a.findViewById(R.id.gv_image)).getChildAt(position).findViewById(R.id.iv_clinicImg);
	}


}
