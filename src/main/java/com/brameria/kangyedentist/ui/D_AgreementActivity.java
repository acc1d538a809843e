/*
 * Loads the asset d_agreement.txt into a text view and offers a back button that closes the
 * screen. The asset is read after initView, because the text view must already be found by then.
 */
package com.brameria.kangyedentist.ui;

import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;

import java.io.IOException;
import java.io.InputStream;

public class D_AgreementActivity extends BaseActivity
{
	private View titlebar_left;

	private TextView tv_agreement;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.d_activity_agreement);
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
			InputStream is = getAssets().open("d_agreement.txt");
			// The whole file is taken in one read into a buffer of available() bytes, then decoded
			// as UTF-8.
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
			// An I/O failure is wrapped unchecked and thrown on, not shown to the user.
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
