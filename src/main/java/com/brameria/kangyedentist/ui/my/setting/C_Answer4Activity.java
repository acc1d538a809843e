package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "患者支付金额和实际到账金额的出入？"
 */
public class C_Answer4Activity extends AnswerActivity {

	public C_Answer4Activity() {
		super(R.layout.c_activity_answer4);
	}
}
