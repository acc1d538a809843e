/*
 * Lists a clinic's resident dentists and opens a dentist's details on tap. The clinic id and a
 * type flag arrive as Intent extras. Without a clinicId nothing is fetched, and type 1 hides the
 * add button. The list is fetched again in every onResume, so it refreshes after returning from
 * C_AddClinicDentistActivity or the details screen.
 */
package com.brameria.kangyedentist.ui.my.clinicDoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DentistInfo;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.ClinicDoctorRequeset;
import com.brameria.kangyedentist.net.response.ClinicDoctorResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.C_ClinicDoctorAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常驻牙医
 */
public class C_ClinicDoctorActivity extends BaseActivity {
	private View titlebar_left;
	private View titlebar_right;
	private ListView lv_clinicDoctor;
	private List<DentistInfo> list;
	private C_ClinicDoctorAdapter adapter;
	private int type; //为1时隐藏右上角按钮
	private int clinicId;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		// -1 when the extra is absent; the value is also forwarded to the details screen.
		type = intent.getIntExtra("type", -1);
		// -1 (no extra) means onResume never queries the server.
		clinicId = intent.getIntExtra("clinicId", -1);
		setContentView(R.layout.c_activity_clinicdoctor);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<DentistInfo>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		lv_clinicDoctor = (ListView) findViewById(R.id.lv_clinicDoctor);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		if (type == 1) {
			titlebar_right.setVisibility(View.GONE);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		adapter = new C_ClinicDoctorAdapter(this, list);
		lv_clinicDoctor.setAdapter(adapter);
		lv_clinicDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(C_ClinicDoctorActivity.this,
						C_ClinicDoctorDetailsActivity.class);
				// Indexes list directly, which works because list is the adapter's own data and
				// onResume refills it in place.
				intent.putExtra("object", (Serializable) list.get(position));
				intent.putExtra("type", type);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		//查询常驻牙医
		if (clinicId != -1) {
			ClinicDoctorRequeset.c_selectClinicDentist(new LoadingDialog(this), clinicId, new ErrorCallBack() {
				@Override
				public void onSuccess(String json) {
					// Clearing before addAll makes each resume replace the previous results
					// instead of appending a second copy.
					list.clear();
					ClinicDoctorResponse response = JsonHelper.jsonToObject(json, ClinicDoctorResponse.class);
					list.addAll(response.clinicDentists);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:// 左上角箭头 向左
			finish();
			break;
		case R.id.titlebar_right:// 申请常驻牙医页面
			startActivity(new Intent(this, C_AddClinicDentistActivity.class));
			break;
		}
	}
}
