package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "患者预约完成后，我在哪里处理用户预约的订单？"
 */
public class C_Answer1Activity extends AnswerActivity {

	public C_Answer1Activity() {
		super(R.layout.c_activity_answer1);
	}
}
