/*
 * Opening step of the booking flow, which shows a fixed title and keeps the title and cid from its
 * intent. The next button forwards both to ActivityOrderSubmit and finishes this screen, so going
 * back skips this step.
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

public class ActivityOrderWorkflow extends BaseActivity implements
		View.OnClickListener {

	private String titleStr;
	private Button bt_next;
	private int cid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_order_workflow);
		TextView text_top = (TextView) this.findViewById(R.id.top_text);
		text_top.setText("预约下单");
		LinearLayout text_image = (LinearLayout) this
				.findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
		if (getIntent() != null) {
			titleStr = getIntent().getStringExtra("title");
			// cid falls back to 1, the same default ActivityOrderSubmit uses.
			cid = getIntent().getIntExtra("cid", 1);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		case R.id.bt_next:
			Intent intent = new Intent();
			intent.setClass(ActivityOrderWorkflow.this, ActivityOrderSubmit.class);
			intent.putExtra("title", titleStr);
			intent.putExtra("cid", cid);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
		
	}

}
