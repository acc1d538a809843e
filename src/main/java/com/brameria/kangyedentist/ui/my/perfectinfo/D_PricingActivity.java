/*
 * Billing-item picker: it loads the dentist's items from the server, pre-checks those already
 * added and shows them in a list whose adapter holds the check state. Confirm collects the checked
 * items and returns them under "value" with result code 30001, which D_PerfectInfoActivity matches
 * for its 30000 request.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.SelectDentistItemsAdapter;
import com.brameria.kangyedentist.widget.ShowListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class D_PricingActivity extends BaseActivity {

	private View titlebar_left;
	private ShowListView lv_project;
	private Button bt_confirm;
	private List<PrejectBean> list;
	private List<PrejectBean> selectList;
	private SelectDentistItemsAdapter adapter;
	/**
	 * Stays true only when no loaded item is already added, and it is passed to the adapter
	 * together with the list.
	 */
	private boolean isUpdata=true;//默认全没选中
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_pricing);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list=new ArrayList<PrejectBean>();
		selectList=new ArrayList<PrejectBean>();
	}

	@Override
	public void initView() {
		titlebar_left=findViewById(R.id.titlebar_left);
		lv_project=(ShowListView) findViewById(R.id.lv_project);
		bt_confirm=(Button) findViewById(R.id.bt_confirm);
		
		titlebar_left.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		PerfectInfoRequest.selectDentistItems(new LoadingDialog(this), App.d_userInfo.id, new ErrorCallBack() {
			
			@Override
			public void onSuccess(String result) {
				PerfectInfoResponse response=JsonHelper.jsonToObject(result,PerfectInfoResponse.class);
				list.addAll(response.items);
				// An item whose id is not -1 is already added and starts checked. For example, ids
				// [-1, -1] leave isUpdata true, while ids [4, -1] check the first item and set it
				// false.
				for(int i=0;i<list.size();i++){
					if(list.get(i).id!=-1){
						list.get(i).isChecked=1;//已添加过的项目,设为选中状态
						isUpdata=false;
					}else{
						list.get(i).isChecked=0;
					}
				}
				adapter=new SelectDentistItemsAdapter(D_PricingActivity.this, list,isUpdata);
				lv_project.setAdapter(adapter);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_confirm:
			// The adapter exists only after the item request succeeds, so pressing confirm before
			// then does nothing.
			if(adapter==null){
				break;
			}
			selectList.clear();
			for(int i=0;i<adapter.getList().size();i++){
				if(adapter.getList().get(i).isChecked==1){
					selectList.add(adapter.getList().get(i));
					
				}
				
			}
			Intent intent=new Intent();
			// The list is sent as a Serializable extra, so each PrejectBean must itself be
			// serializable for the intent to be written; an empty list is sent when nothing is
			// checked.
			intent.putExtra("value", (Serializable)selectList);
			setResult(10*3000+1, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
