package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Baidu Frontia's WeChat share callback screen (a share SDK, served by no registry
 * and not rebuilt here): with no WeChat to answer, it handles the intent and finishes.
 */
public class FrontiaWeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	protected boolean handleIntent() {
		return true;
	}
}
