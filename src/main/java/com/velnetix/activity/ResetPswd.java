/*
 * Changes the logged-in user's password. The confirm button runs check, which needs the new and
 * confirmation fields to match and hold at least six characters; resetpswdget then posts the old
 * password, the new password and the uid. A status "200" answer shows a toast and closes the
 * screen. Any other status shows the parsed message, and bad JSON shows a data-error toast. The
 * reset_tv text opens ForgotPassword, as does the delect case.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//设置重置密码页面
public class ResetPswd extends BaseActivity implements View.OnClickListener {

	String account;
	EditText edt_pswd, edt_newpswd, edt_confirmpswd;
	TextView textView;
	/**
	 * Own FinalHttp instance, used only by resetpswdget.
	 */
	FinalHttp finalHttp = new FinalHttp();//联网
	Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pswd);
		// 返回
		LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
		TextView tv =(TextView) findViewById(R.id.reset_tv);
		edt_pswd = (EditText) findViewById(R.id.reset_1);
		// reset_3 holds the new password and reset_2 its confirmation; check compares exactly
		// these two fields.
		edt_newpswd = (EditText) findViewById(R.id.reset_3);
		edt_confirmpswd = (EditText) findViewById(R.id.reset_2);
		textView = (TextView) findViewById(R.id.top_text);
		textView.setText("重置密码");
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResetPswd.this,ForgotPassword.class);
				startActivity(intent);
			}
		});
		btn_ok =(Button) findViewById(R.id.btn_reset_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (check()) {
					// Called with an empty query, so the post goes to the base URL, which ends in
					// "?", with every value in the body.
					resetpswdget("");
				}else {
					Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_LONG).show();
				}
				
			}
		});

	
	}

	public void resetpswdget(String query){
		String url = "http://api.service.example/center/repwd?";
		// The query is appended as given after the "?".
		String url2 = url + query;
		AjaxParams params = new AjaxParams();
		String str_pswd = edt_pswd.getText().toString();
		String str_newpswd = edt_newpswd.getText().toString();
		String str_uid = MyApplication.instance.getLoginBackBean().getUid();
		params.put("Password", str_pswd);
		params.put("Newpwd", str_newpswd);
		params.put("Uid", str_uid);
		
		finalHttp.post(url2, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				System.out.println("获取到的"+t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String status = jsonObject.getString("status");		
					if ("200".equals(status)) {
						showToast("更改成功");
						finish();
					}else {
						showToast(MyUtils.ParseStatueCode(t.toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据错误");
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {	
				super.onFailure(t, errorNo, strMsg);
			}
		
		});
	}
	
	//再次输入密码验证
	public Boolean check(){
		String str_confirmpswd = edt_confirmpswd.getText().toString();
		String str_newpswd = edt_newpswd.getText().toString();
	
		// For example, "abc12" in both fields fails on length 5, and "abc123" against "abc124"
		// fails the match. The old password is not checked here, only by the server.
		if ((!str_confirmpswd.equals(str_newpswd))||(str_newpswd.equals(""))||(str_newpswd.length()<6)) {
			return false;
		}else {	
			return true;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 返回
		case R.id.top_image:
			finish();
			break;
		// No break here, so this case falls into default, which only breaks.
		case R.id.delect:
			intent = new Intent();
			intent.setClass(this, ForgotPassword.class);
			startActivity(intent);
		default:
			break;
		}
	}
}
