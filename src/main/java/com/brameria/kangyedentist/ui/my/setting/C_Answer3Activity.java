package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "如何邀请专家到我的诊所坐诊？"
 */
public class C_Answer3Activity extends AnswerActivity {

	public C_Answer3Activity() {
		super(R.layout.c_activity_answer3);
	}
}
