package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "我怎样设置预约时间？"
 */
public class D_Answer6Activity extends AnswerActivity {

	public D_Answer6Activity() {
		super(R.layout.d_activity_answer6);
	}
}
