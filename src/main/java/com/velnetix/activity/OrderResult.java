/*
 * Shows the booking-success page, whose main button and top back area both close it.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetix.BaseActivity;
import com.velnetix.R;

/**
 * 预约成功
 */
public class OrderResult extends BaseActivity  implements View.OnClickListener{
	Button btn_ok;
	TextView tv_top;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderresult);
		btn_ok = (Button)findViewById(R.id.btn_chakandingdan);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only closes this page, returning to whatever screen started it.
				OrderResult.this.finish();
			}
		});
		tv_top = (TextView)findViewById(R.id.top_text);
		tv_top.setText("预约成功");
		LinearLayout text_image= (LinearLayout)findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delect:
			Intent intent = new Intent();
			intent.setClass(OrderResult.this, ForgotPassword.class);
			startActivity(intent);
			break;
		// The top bar's back area is the view registered with this listener in onCreate, and
		// tapping it finishes the page.
		case R.id.top_image:
			this.finish();
			break;
		}
		
	}

}
