/*
 * Shows a list of appointment project categories loaded from the server and hands the chosen
 * item's id back to the activity that opened this screen. The list field is the one data store:
 * dealLogicBeforeInitView creates it, dataRequest clears and refills it on each successful
 * response, and the item-click listener reads ids from it by position. onResume triggers a reload
 * every time the screen comes to the front. A tap on an item returns the id under the "itemId"
 * extra with result code 30001 and closes the screen.
 */
package com.brameria.kangyedentist.ui.invite;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.ProjectAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述:预约项目类别
 */
public class C_ProjectActivity extends BaseActivity {

	// 标题栏
	private View titlebar_left, titlebar_right;

	// 项目列表控件
	private ListView lv_project;

	// 项目数据列表
	private List<PrejectBean> list;

	// 项目适配器
	private ProjectAdapter adapter;

	/*
	 * (non-Javadoc)项目
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#setContentLayout()
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_project);
	}

	/*
	 * (non-Javadoc)初始化数据
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#dealLogicBeforeInitView()
	 */
	@Override
	public void dealLogicBeforeInitView() {
		// This single instance is reused for the whole life of the screen, because dataRequest
		// refills it in place rather than replacing it.
		list = new ArrayList<PrejectBean>();
	}

	/*
	 * (non-Javadoc)初始化布局
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		lv_project = (ListView) findViewById(R.id.lv_project);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)设置列表点击事件，返回所选项目的id
	 * 
	 * @see com.brameria.kangyedentist.ui.BaseActivity#dealLogicAfterInitView()
	 */
	@Override
	public void dealLogicAfterInitView() {
		lv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes the same list the adapter was built from, so the id matches
				// the row that was tapped.
				intent.putExtra("itemId", list.get(position).id);
				// The caller has to check for result code 30001 and read the "itemId" extra to
				// receive the selection.
				setResult(30001, intent);
				finish();

			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again, with a fresh loading dialog, on every resume, including on
		// return from another screen.
		dataRequest(new LoadingDialog(C_ProjectActivity.this));
	}
	/*
	 * (non-Javadoc)取得点击事件
	 * 
	 * @see
	 * com.brameria.kangyedentist.ui.BaseActivity#onClickEvent(android.view.View)
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			// 关闭退出当前界面
			finish();
			break;
		case R.id.titlebar_right:
			break;
		}
	}

	/**
	 * 
	 *到服务器请求
	 * */
	public void dataRequest(Dialog loadingDialog) {
		// For any other identity value no request is made and the list keeps its current contents,
		// which is empty on first display.
		if (App.identity == 1) {
			PerfectInfoRequest.selectAdvanceItems(loadingDialog,
					new ErrorCallBack() {
						@Override
						public void onSuccess(String responseString) {
							// The list is cleared before addAll so that repeated resumes replace
							// entries instead of duplicating them.
							list.clear();
							PerfectInfoResponse response = JsonHelper
									.jsonToObject(responseString,
											PerfectInfoResponse.class);
							list.addAll(response.items);
							// A new adapter is built and attached on every successful load rather
							// than notifying an existing one.
							adapter = new ProjectAdapter(
									C_ProjectActivity.this, list);
							lv_project.setAdapter(adapter);

						}
					});
		}
	}
}
