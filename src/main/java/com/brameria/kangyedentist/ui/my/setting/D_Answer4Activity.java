package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "怎样查看我的日程？"
 */
public class D_Answer4Activity extends AnswerActivity {

	public D_Answer4Activity() {
		super(R.layout.d_activity_answer4);
	}
}
