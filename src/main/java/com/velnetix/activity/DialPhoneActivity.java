/*
 * Shows the fixed service number and handles two buttons. The call button starts ACTION_DIAL with
 * a tel: URI, and the cancel button finishes the activity.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetix.BaseActivity;
import com.velnetix.R;

/**
 * Shows the service phone number; one button opens the dialer with it, the other closes.
 */
public class DialPhoneActivity extends BaseActivity implements View.OnClickListener {

	public static final String PHONE_NUMBER = "400-800-1234";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial_phone);
		((TextView) findViewById(R.id.dial_number)).setText(PHONE_NUMBER);
		findViewById(R.id.dial_call).setOnClickListener(this);
		findViewById(R.id.dial_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dial_call:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE_NUMBER)));
			break;
		case R.id.dial_cancel:
			finish();
			break;
		}
	}
}
