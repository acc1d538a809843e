/*
 * Drives a pending appointment's details screen the way a dentist would and checks three extras it
 * opens. details() logs the dentist in, waits for appointment 401 to appear in the pending list,
 * taps it and waits for the patient's name, so each test starts from a loaded screen. Server rows
 * can be changed before details() runs so that the screen loads the changed data. Image checks
 * compare bitmap widths, which lets a test tell which picture a view is showing.
 */
package com.brameria.kangyedentist.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.precontrac.beingprecontrac.D_BeingDetailsActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Full-size record images, the agreement, the full address, from a pending appointment's details. */
public class DetailsExtrasTest extends BackendTest {

	/** The dentist opens the seeded pending appointment 401 from the pending tab. */
	private D_BeingDetailsActivity details() throws Exception {
		MainActivity main = loginDentist();
		final ListView lv = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_beingprecontrac)
				.getView().findViewById(R.id.lv_precontac_item);
		// The list fills after a server answer, so poll until the row exists before reading its
		// position.
		await(() -> position(lv, 401) >= 0);
		int i = position(lv, 401);
		// getView builds a fresh row at that position, so the tap works even if the list has not
		// been laid out; the position doubles as the id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		D_BeingDetailsActivity details = awaitScreen(D_BeingDetailsActivity.class);
		// Returning only once the nickname shows means callers never tap controls on an empty
		// screen.
		await(() -> "张三".equals(((LevelLayout) details.findViewById(R.id.layout_nickname)).getContent()));
		return details;
	}

	private static int position(ListView lv, int appId) {
		ListAdapter a = lv.getAdapter();
		// A null adapter or a missing id both end in -1, which the await above keeps polling on.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof OrderBean && ((OrderBean) a.getItem(i)).id == appId) {
				return i;
			}
		}
		return -1;
	}

	/** The width of the picture the view shows, once loaded from the stand-in (0 before). */
	private static int width(ImageView v) {
		Drawable d = v == null ? null : v.getDrawable();
		// Anything other than a bitmap, including a missing view or drawable, counts as width 0,
		// so an await simply keeps waiting.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	private static ImageView page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The child whose left edge matches the pager's scroll offset is the page in view;
			// before layout none matches and null is returned.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (ImageView) pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aRecordImageOpensFullSizeAndPagesThrough() throws Exception {
		// Set before details() so the screen's fetch already carries both images.
		server.row("apps", 401).addProperty("sickImgs", "photo.png,avatar.png"); // the patient sent two
		D_BeingDetailsActivity details = details();
		await(() -> width((ImageView) details.findViewById(R.id.iv_sickImg_2)) == 48);
		click(details, R.id.layout_sickImg);
		BigPictureActivity big = awaitScreen(BigPictureActivity.class);
		ViewPager pager = (ViewPager) big.findViewById(R.id.viewpager);
		TextView number = (TextView) big.findViewById(R.id.tv_pagenum);
		assertEquals("1/2", number.getText().toString());
		// The two pictures differ in width (64 then 48), so the width shows which page is in view.
		await(() -> width(page(pager)) == 64);
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		assertEquals("2/2", number.getText().toString());
		await(() -> width(page(pager)) == 48);
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		// Moving on from the last page brings the counter back to 1/2, so paging wraps around.
		assertEquals("1/2", number.getText().toString());
	}

	@Test
	public void theAgreementLinkShowsTheAgreement() throws Exception {
		click(details(), R.id.tv_agreement);
		D_AgreementActivity agreement = awaitScreen(D_AgreementActivity.class);
		String text = ((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString();
		assertTrue(text, text.startsWith("医生服务协议"));
	}

	@Test
	public void tappingTheAddressShowsItInFull() throws Exception {
		click(details(), R.id.tv_address);
		// The address popup is read from the application shadow's latest popup, not from the
		// activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("北京市朝阳区建国路1号", ((TextView) popup.getContentView()).getText().toString());
	}
}
