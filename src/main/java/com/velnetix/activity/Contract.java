/*
 * Displays the service agreement screen with its title set and a back area that closes it.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetix.BaseActivity;
import com.velnetix.R;

public class Contract extends BaseActivity implements View.OnClickListener {
	TextView tv_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contract);
		super.onCreate(savedInstanceState);
		tv_top = (TextView) findViewById(R.id.top_text);
		tv_top.setText("服务协议");
		LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
		text_image.setOnClickListener(this);

	}

	/**
	 * The back area finishes the screen; a click on a view with id delect opens LandingActivity
	 * instead, leaving this screen on the back stack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;

		case R.id.delect:
			Intent intent = new Intent();
			intent.setClass(Contract.this, LandingActivity.class);
			startActivity(intent);

			break;
		}
	}
}
