/*
 * Starts a clinic with no priced items and no service time, so the latest dialog after login is
 * the C_GuideDialog. Its project icon opens the price list, whose title bar opens the add screen.
 * The add screen checks the name, price and unit in that order. A successful save finishes the
 * screen and sets c_isAddProject, and on return the list shows the item and the guide's project
 * icon turns grey.
 */
package com.brameria.kangyedentist.ui.my;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.C_GuideDialog;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinic's price list and a new priced item. */
public class ProjectPriceTest extends BackendTest {

	@Test
	public void clinicWithoutItemsAddsOneFromTheGuide() throws Exception {
		// Server state is changed before login so that the clinic starts with no items and empty
		// hours.
		server.rows("clinicItems").clear();
		server.row("clinics", 301).addProperty("serviceTime", "");
		MainActivity main = loginClinic();
		C_GuideDialog guide = (C_GuideDialog) ShadowDialog.getLatestDialog();
		guide.findViewById(R.id.iv_peoject).performClick();
		C_ProjectPriceActivity prices = awaitScreen(C_ProjectPriceActivity.class);
		await(() -> ((ListView) prices.findViewById(R.id.lv_projectprice)).getAdapter() != null);

		click(prices, R.id.titlebar_right);
		C_AddProjectPriceActivity add = awaitScreen(C_AddProjectPriceActivity.class);
		click(add, R.id.bt_save);
		assertEquals("请输入项目名称", toast());
		type(add, R.id.et_name, "牙齿美白");
		click(add, R.id.bt_save);
		assertEquals("请输入项目价格", toast());
		type(add, R.id.et_price, "680");
		click(add, R.id.bt_save);
		assertEquals("请输入项目单位", toast());
		type(add, R.id.et_unit, "次");
		// A lone "." brings back the price prompt even though the unit is now filled in, so the
		// price check runs before the unit check.
		type(add, R.id.et_price, ".");
		click(add, R.id.bt_save);
		assertEquals("请输入项目价格", toast());
		type(add, R.id.et_price, "680");
		click(add, R.id.bt_save);
		await(() -> "添加项目成功".equals(toast()));
		assertTrue(add.isFinishing());
		assertTrue(SharedPrefUtils.readBoolean("c_isAddProject"));

		comeBack(prices);
		// A price of 680 is shown as 680.0, followed by "元/次" and the unit.
		await(() -> rows(prices).equals(Arrays.asList("牙齿美白 680.0元/次")));
		comeBack(main);
		// Returning to main leaves the guide showing, with its project icon switched to the grey
		// drawable.
		assertEquals(R.drawable.k_icon_peoject_gray, shadowOf(((ImageView) guide.findViewById(R.id.iv_peoject)).getDrawable()).getCreatedFromResId());
		assertTrue(guide.isShowing());
	}

	/** The list's rows as shown: name, then price and unit. */
	private static List<String> rows(Activity a) {
		// The main looper is idled so pending list updates are laid out; only the currently
		// visible child rows are read.
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) a.findViewById(R.id.lv_projectprice);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_content)).getText());
		}
		return rows;
	}

}
