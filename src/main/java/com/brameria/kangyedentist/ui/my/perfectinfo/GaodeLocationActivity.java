/*
 * Reads a stored device position once, before the views are set up, shows it as latitude and
 * longitude text, and returns it to the caller on confirm only when a position was found. The
 * field location is filled in dealLogicBeforeInitView and then read by both the display step and
 * the confirm button.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

/**
 * The clinic's location: the device's last known position (GPS, else network), returned on
 * confirm with result code 60001 and the double extras "latitude" and "longitude".
 */
public class GaodeLocationActivity extends BaseActivity {
	private View titlebar_left;
	private TextView tv_content;
	private View bt_confirm;
	private Location location;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_gaodemap);
	}

	@Override
	public void dealLogicBeforeInitView() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getLastKnownLocation returns a cached fix without asking for a new one, so it can be
		// null; the network provider is asked only when GPS has nothing.
		location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_content = (TextView) findViewById(R.id.tv_content);
		bt_confirm = findViewById(R.id.bt_confirm);

		titlebar_left.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (location == null) {
			ToastUtils("无法获取当前位置");
		} else {
			tv_content.setText("纬度：" + location.getLatitude() + "\n经度："
					+ location.getLongitude());
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_confirm:
			// Without a fix the screen stays open and sets no result, so the caller gets no
			// coordinates.
			if (location == null) {
				ToastUtils("无法获取当前位置");
			} else {
				Intent intent = new Intent();
				intent.putExtra("latitude", location.getLatitude());
				intent.putExtra("longitude", location.getLongitude());
				// A caller must check for 60001, not RESULT_OK, before reading the two extras.
				setResult(60001, intent);
				finish();
			}
			break;
		}
	}
}
