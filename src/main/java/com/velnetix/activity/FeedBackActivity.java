/*
 * Collects free-text feedback and a contact entry, then POSTs them as form fields to the feedback
 * endpoint, with the user's uid in the query string. The result is read from the response's status
 * field. If it is "200", a success toast is shown and the screen closes; otherwise the server's
 * message or an error toast is shown.
 */
package com.velnetix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_top;
	TextView tv_submit;
	ImageView top_image;
	EditText edt_fankui, edt_number;
	/**
	 * The screen uses its own FinalHttp instance rather than the one from getFinalHttp.
	 */
	FinalHttp finalHttp = new FinalHttp();
	Button btn_ok;
	String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		tv_top = (TextView) findViewById(R.id.top_text);
		tv_top.setText("反馈");
		tv_submit = (TextView) findViewById(R.id.top_submit);
		edt_fankui = (EditText) findViewById(R.id.edt_fankui);
		edt_number = (EditText) findViewById(R.id.edt_number);
		top_image = (ImageView) findViewById(R.id.top_image);
		top_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
				
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the logged-in user's uid, appended to the URL.
				feedbackput(MyApplication.instance.getLoginBackBean().getUid());
			}
		});
	}

	/**
	 * uid is appended to the URL as given, and both fields are sent even when empty.
	 */
	public void feedbackput(String uid) {

		AjaxParams params = new AjaxParams();
		String url = "http://api.example/user/feedback/userFeedBack?uid="
				+ uid;
		String str_fankui = edt_fankui.getText().toString();
		String str_number = edt_number.getText().toString();
		params.put("Content", str_fankui);
		params.put("Contact_way", str_number);

		// The callback runs after the request completes, so the user may tap submit again in the
		// meantime and send a second post.
		finalHttp.post(url, params, new AjaxCallBack<Object>() {

			public void onSuccess(Object t) {
				System.out.println("获取到的" + t.toString());
				try {
					// The screen closes only when status is the string "200". Any other status shows
					// the body's message, and a body without status or not valid JSON shows 数据错误.
					if ("200".equals(new JSONObject(t.toString()).getString("status"))) {

						showToast("反馈成功");
						FeedBackActivity.this.finish();
					} else {
						showToast(MyUtils.ParseStatueCode(t.toString()));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据错误");
				}

			}

			// Network failures show a message too.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络异常，请检查网络！");
			}
		});
	}

	public void Dialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("反馈成功！")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Handles only top_image, which closes the screen, and delect, which starts a new
	 * FeedBackActivity on top of this one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;

		case R.id.delect:
			Intent intent = new Intent();
			intent.setClass(FeedBackActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;
		}
	}

}
