package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "用户预约完成后，我在哪里处理用户预约的订单？"
 */
public class D_Answer1Activity extends AnswerActivity {

	public D_Answer1Activity() {
		super(R.layout.d_activity_answer1);
	}
}
