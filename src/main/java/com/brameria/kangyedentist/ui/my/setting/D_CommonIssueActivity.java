/*
 * Lists six fixed help questions in the same layout as C_CommonIssueActivity and opens
 * D_Answer1Activity through D_Answer6Activity for the tapped row. The questions are built before
 * the views exist and bound to a CommonIssueAdapter after the ListView is found.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.CommonIssueAdapter;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *         常用问题界面
 */
public class D_CommonIssueActivity extends BaseActivity {
	private ListView lv_issue;
	private View titlebar_left;
	private List<String> list;
	private CommonIssueAdapter adapter;
	private LevelLayout layout_question1;
	private LevelLayout layout_question2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_commonissue);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Entry order is the row position the click switch relies on: the fourth question sits at
		// position 3 and opens D_Answer4Activity.
		list = new ArrayList<String>();
		list.add("用户预约完成后，我在哪里处理用户预约的订单？");
		list.add("若患者预约成功并支付定金后，我因意外事件不能够给患者诊疗，怎么处理？");
		list.add("转诊后我在哪里可以看到我的转诊进度？");
		list.add("怎样查看我的日程？");
		list.add("患者支付金额和实际到账金额的出入？");
		list.add("我怎样设置预约时间？");
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		lv_issue = (ListView) findViewById(R.id.lv_issue);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Depends on list and lv_issue having been set by the two earlier hooks.
		adapter = new CommonIssueAdapter(this, list);
		lv_issue.setAdapter(adapter);
		lv_issue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				// Positions above 5 have no case and do nothing, so a question appended to the
				// list also needs a matching case and answer screen.
				switch (location) {
				case 0:
					startActivity(new Intent(D_CommonIssueActivity.this,
							D_Answer1Activity.class));
					break;
				case 1:
					startActivity(new Intent(D_CommonIssueActivity.this,
							D_Answer2Activity.class));
					break;
				case 2:
					startActivity(new Intent(D_CommonIssueActivity.this,
							D_Answer3Activity.class));
					break;
				case 3:
					startActivity(new Intent(D_CommonIssueActivity.this,
							D_Answer4Activity.class));
					break;
				case 4:
					startActivity(new Intent(D_CommonIssueActivity.this,
							D_Answer5Activity.class));
					break;
				case 5:
					startActivity(new Intent(D_CommonIssueActivity.this,
							D_Answer6Activity.class));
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
