package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "转诊后我在哪里可以看到我的转诊进度？"
 */
public class D_Answer3Activity extends AnswerActivity {

	public D_Answer3Activity() {
		super(R.layout.d_activity_answer3);
	}
}
