package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "怎样管理我的日程？"
 */
public class C_Answer2Activity extends AnswerActivity {

	public C_Answer2Activity() {
		super(R.layout.c_activity_answer2);
	}
}
