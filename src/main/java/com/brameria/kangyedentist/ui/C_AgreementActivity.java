/*
 * Shows the agreement text bundled as the asset c_agreement.txt, with a back button that finishes
 * the activity. The file is read once in dealLogicAfterInitView, after initView has found the text
 * view it fills.
 */
package com.brameria.kangyedentist.ui;

import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

import java.io.IOException;
import java.io.InputStream;

public class C_AgreementActivity extends BaseActivity
{
	private View titlebar_left;

	private TextView tv_agreement;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.c_activity_agreement);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
	}

	@Override
	public void initView()
	{
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView()
	{
		try
		{
			InputStream is = getAssets().open("c_agreement.txt");
			// The buffer is sized from available() and filled by one read before being decoded as
			// UTF-8.
			int length = is.available();

			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close(); 

			// 将buffer【】转化为String
			String result = new String(buffer, "utf-8"); 
			tv_agreement.setText(result);
		}
		catch (IOException e)
		{
			// A failed read is not handled here; it leaves the lifecycle call as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left:
			this.finish();
			break;

		default:
			break;
		}
	}

}
