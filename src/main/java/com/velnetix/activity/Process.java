/*
 * Shows the activity_process layout only; setContentView runs before super.onCreate, and onClick
 * ignores every click.
 */
package com.velnetix.activity;

import android.os.Bundle;
import android.view.View;

import com.velnetix.BaseActivity;
import com.velnetix.R;

public class Process extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_process);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

}
