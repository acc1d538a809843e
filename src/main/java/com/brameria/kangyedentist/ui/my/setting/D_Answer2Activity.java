package com.brameria.kangyedentist.ui.my.setting;

import com.brameria.kangyedentist.R;

/**
 * Answer to the common question "若患者预约成功并支付定金后，我因意外事件不能够给患者诊疗，怎么处理？"
 */
public class D_Answer2Activity extends AnswerActivity {

	public D_Answer2Activity() {
		super(R.layout.d_activity_answer2);
	}
}
