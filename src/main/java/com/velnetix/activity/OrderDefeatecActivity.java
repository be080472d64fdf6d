/*
 * Shows the booking-failed page with a back button that closes it and a button that opens the home
 * page. The titles and click handling are set up directly in onCreate.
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
 * 预约失败
 */
public class OrderDefeatecActivity extends BaseActivity implements View.OnClickListener{
	TextView tv_top;
	Button btn_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdefeated);
		tv_top = (TextView)findViewById(R.id.top_text);
		tv_top.setText("预约失败");
		LinearLayout text_image= (LinearLayout)findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
		btn_ok = (Button)findViewById(R.id.btn_chongxintijiao);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The home page opens on top of this page without finishing it, so Back returns
				// here.
				Intent intent = new Intent(OrderDefeatecActivity.this,HomepageActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delect:
			Intent intent = new Intent();
			intent.setClass(OrderDefeatecActivity.this, ForgotPassword.class);
			startActivity(intent);
			break;
		// The top bar's back area is the only view registered with this listener in onCreate, and
		// it closes the page.
		case R.id.top_image:
			this.finish();
			break;
		}
		
	}

}
