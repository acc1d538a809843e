/*
 * Shows a question and its answer passed in as the "question" and "answer" intent extras, with a
 * back button.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

/**
 *         问题界面
 */
public class QuestionActivity extends BaseActivity {
	private View titlebar_left;
	private TextView tv_question, tv_answer;
	private String question;
	private String answer;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		// The extras are only stored here; they are written to the views after initView has found
		// them.
		this.question = intent.getStringExtra("question");
		this.answer = intent.getStringExtra("answer");
		setContentView(R.layout.k_activity_question);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_answer = (TextView) findViewById(R.id.tv_answer);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// getStringExtra gives null for a missing extra, and TextView shows null as empty text.
		tv_question.setText(question);
		tv_answer.setText(answer);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		}
	}
}
