package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "患者支付金额和实际到账金额的出入？"
 */
public class D_Answer5Activity extends AnswerActivity {

	public D_Answer5Activity() {
		super(R.layout.d_activity_answer5);
	}
}
