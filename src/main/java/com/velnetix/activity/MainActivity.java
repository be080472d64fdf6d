/*
 * Shows the launch layout for two seconds with a countdown timer, then opens the home page and
 * closes itself.
 */
package com.velnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.velnetix.R;

/**
 * @文件功能：程序启动
 */
public class MainActivity extends Activity {
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		autoLogin();
	}

	
	/**
	 * 页面发生跳转
	 */
	public void goToLogin() {
		
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, HomepageActivity.class);
		startActivity(intent);
		// Finishing removes the launch screen, so Back from the home page does not return here.
		finish();
	}
	
	public void autoLogin() {
		timer = new CountDownTimer(2000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {}
			
			@Override
			public void onFinish() {
				
				goToLogin();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from opening the home page after this screen is destroyed.
		timer.cancel();
	}
	
	
}
