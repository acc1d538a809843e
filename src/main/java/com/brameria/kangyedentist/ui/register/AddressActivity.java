/*
 * Two-step province and city picker that returns its choice to the caller. Provinces load into the
 * first list once the view is set up; tapping one fetches that province's cities, fills the second
 * list and opens the right-hand drawer. Tapping a city sends both ids and names back and closes
 * the screen.
 */
package com.brameria.kangyedentist.ui.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.AddressBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.RegeistRequest;
import com.brameria.kangyedentist.net.response.AddressResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.CityAdapter;
import com.brameria.kangyedentist.ui.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AddressActivity extends BaseActivity {

	private View titlebar_left;
	private DrawerLayout drawerLayout;
	private ListView lv_province;
	private ListView lv_city;

	/**
	 * Set in the same success callback that fills the city list, so they describe the province
	 * whose cities are shown.
	 */
	private String provinceID;
	private String cityID;

	private String provinceName;
	private String cityName;

	private List<AddressBean> provinceList;
	private List<AddressBean> cityList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_address);
	}

	@Override
	public void dealLogicBeforeInitView() {
		provinceList = new ArrayList<AddressBean>();
		cityList = new ArrayList<AddressBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		getProvincelist();

		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// No loading dialog here; position is final so the callback can read the tapped
				// province once the response arrives.
				RegeistRequest.selectCityAndDistrict(null,
						provinceList.get(position).fRegionid,
						new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								provinceID = provinceList.get(position).fRegionid;
								provinceName = provinceList.get(position).fLocalname;
								// Replaced rather than appended, and a fresh CityAdapter is bound
								// each time.
								cityList.clear();
								AddressResponse response = JsonHelper
										.jsonToObject(json,
												AddressResponse.class);
								cityList.addAll(response.cityAndDistrict);
								CityAdapter adapter = new CityAdapter(
										AddressActivity.this, cityList);
								lv_city.setAdapter(adapter);
								drawerLayout.openDrawer(Gravity.RIGHT);
							}
						});
			}
		});

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityID = cityList.get(position).fRegionid;
				cityName = cityList.get(position).fLocalname;
				Intent intent = new Intent();
				intent.putExtra("provinceID", provinceID);
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityID", cityID);
				intent.putExtra("cityName", cityName);
				// Result code 20001 carries provinceID, provinceName, cityID and cityName; leaving
				// through the title bar finishes with no result set.
				setResult(20001, intent);
				finish();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		}
	}

	public void getProvincelist() {
		// Shows a loading dialog; on success the province list is replaced and rebound.
		RegeistRequest.selectProvince(new LoadingDialog(this),
				new ErrorCallBack() {

					@Override
					public void onSuccess(String json) {
						provinceList.clear();
						AddressResponse response = JsonHelper.jsonToObject(
								json, AddressResponse.class);
						provinceList.addAll(response.province);
						ProvinceAdapter adapter = new ProvinceAdapter(
								AddressActivity.this, provinceList);
						lv_province.setAdapter(adapter);
					}
				});
	}
}
