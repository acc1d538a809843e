/*
 * Lists four fixed help questions and opens a separate answer screen for the tapped one. The list
 * is filled before the views exist, then bound to a CommonIssueAdapter once the ListView has been
 * found.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.CommonIssueAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *         常用问题界面
 */
public class C_CommonIssueActivity extends BaseActivity {
	private ListView lv_issue;
	private View titlebar_left;
	private List<String> list;
	private CommonIssueAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_commonissue);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Entry order decides row position: the first question is position 0 and opens
		// C_Answer1Activity, the second opens C_Answer2Activity, and so on.
		list = new ArrayList<String>();
		list.add("患者预约完成后，我在哪里处理用户预约的订单？");
		list.add("怎样管理我的日程？");
		list.add("如何邀请专家到我的诊所坐诊？");
		list.add("患者支付金额和实际到账金额的出入？");
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_issue = (ListView) findViewById(R.id.lv_issue);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Needs list from dealLogicBeforeInitView and lv_issue from initView, so both must have
		// run first.
		adapter = new CommonIssueAdapter(this, list);
		lv_issue.setAdapter(adapter);
		lv_issue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position with no case opens nothing, so a fifth question added to the list
				// also needs a case here and an answer screen.
				switch (position) {
				case 0:
					startActivity(new Intent(C_CommonIssueActivity.this, C_Answer1Activity.class));
					break;
				case 1:
					startActivity(new Intent(C_CommonIssueActivity.this, C_Answer2Activity.class));
					break;
				case 2:
					startActivity(new Intent(C_CommonIssueActivity.this, C_Answer3Activity.class));
					break;
				case 3:
					startActivity(new Intent(C_CommonIssueActivity.this, C_Answer4Activity.class));
					break;

				}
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
}
