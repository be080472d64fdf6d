/*
 * Screen where the user requests a verification code for a phone number and then sets a new
 * password. The code button saves the typed number in account, starts a 60-second countdown that
 * disables the button, and calls sendCode; a status 200 reply stores its data value in yanzhenma.
 * The submit button checks account, then that the typed code equals yanzhenma, then that the new
 * password is non-empty, and only then posts the password to a URL built from the logged-in uid.
 * Submit cannot pass until a code request has succeeded.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends BaseActivity implements View.OnClickListener{
	Button btn_code,btn_ok;
	/**
	 * Countdown that locks the code button; created on each code request and cancelled in
	 * onDestroy.
	 */
	TimeCount time;
	EditText edt_number,edt_code,edt_newpswd;
	TextView tv_top;
	int status;
	/**
	 * Set only when the code button is pressed, so submit uses that number even if the field is
	 * edited afterwards.
	 */
	String account;
	/**
	 * Stays null until a sendCode reply has status 200; while null, no typed code can match it.
	 */
	String yanzhenma = null;
	
	/**
	 * Used only by forgotpswdget; verificaget uses the shared getFinalHttp() client instead.
	 */
	FinalHttp finalHttp=new FinalHttp();
	
	
	
	
	
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_forgot_password);
	        
	        LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
	        text_image.setOnClickListener(this);
	        
	        edt_number=(EditText) findViewById(R.id.editText1);
	        edt_code=(EditText) findViewById(R.id.editText2);
	        edt_newpswd=(EditText) findViewById(R.id.editText3);
	        
	        tv_top=(TextView) findViewById(R.id.top_text);
	        tv_top.setText("忘记密码");
	        
	        /*获取验证码*/
	    	btn_code=(Button) findViewById(R.id.forgot_btn);
	    	btn_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					account=edt_number.getText().toString();
					if(account.equals("")){
						showToast("手机号不可以为空！");
					}else{
						// The countdown starts before the request is sent, so it runs whether or
						// not the code arrives.
						verification(v);
						verificaget(account);
					}
					
				}
			});
	    	
	    	Button submit=(Button) findViewById(R.id.btn_forgot_pswd);
	    	submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// account is still null if the code button was never pressed.
					if(account==null||account.equals("")){
						showToast("手机号不可以为空！");
					}else if(edt_code.getText().toString().equals("")){
						showToast("验证码不可以为空！");
					}else if(!edt_code.getText().toString().equals(yanzhenma)){
						showToast("验证码输入错误！");
					}else if(edt_newpswd.getText().toString().equals("")){
						showToast("新密码不可以为空！");
					}else{
						forgotpswdget(edt_newpswd.getText().toString());
					}
				}
			});
	    	
	    	
	    	
	    }
	  
	  /*
		uid：登录时返回的数据
		返回状态200为请求成功，其他为失败
		*/
	  public void forgotpswdget(String password){
		  // The password change targets the logged-in user's uid, not the phone number entered on
		  // this screen.
		  String str_uid=MyApplication.instance.getLoginBackBean().getUid();
		  String url=Interface.FORGOT_PASSWORD_URL(str_uid);
		  AjaxParams params = new AjaxParams();
		  params.put("password", password);
		  finalHttp.post(url, params, new AjaxCallBack<Object>() {
			  
			  @Override
			  	public void onFailure(Throwable t, int errorNo, String strMsg) {
			  		super.onFailure(t, errorNo, strMsg);
			  		showToast("网络异常，请检查网络！");
			  	}
			  
			  @Override
			  	public void onSuccess(Object t) {
			  		System.out.println("获取到的"+t.toString());
			  		JSONObject json;
					try {
						json = new JSONObject(t.toString());
						// org.json getString turns a numeric status into text, so both 200 and
						// "200" match here.
						if("200".equals(json.getString("status"))){
							showToast("更改成功");
						}else {
							// Any other status passes the raw body to ParseStatueCode to produce
							// the toast text.
							showToast(MyUtils.ParseStatueCode(t.toString()));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据错误");
					}

			  		
			  		super.onSuccess(t);
			  	}
		});
	  }
	  
	  
	  //验证手机号，获取验证码
	    public void verificaget(String mobile){
	    	// The number is appended to the query string without encoding.
	    	String url= "http://api.homeservice.example/user/sendCode?mobile="+mobile;
	    	getFinalHttp().get(url, new AjaxCallBack<Object>(){
	    		@Override
	    		public void onSuccess(Object t) {
	    			try {
	    				
	    				JSONObject json;
						json=new JSONObject(t.toString());
						json.getString("data");
						status = json.getInt("status");
						// A non-200 status shows nothing and leaves yanzhenma unchanged.
						if(status == 200){
							yanzhenma = json.getString("data");
							showToast("验证码获取成功！");
						}
	    			} catch (JSONException e) {
	    				// A malformed reply is only printed, and the countdown keeps running.
	    				e.printStackTrace();
					}
	    		}
	    		
	    		@Override
	    		public void onFailure(Throwable t, int errorNo, String strMsg) {
	    			super.onFailure(t, errorNo, strMsg);
	    			showToast("验证码获取失败");
	    		}
	    	});
	    }
	  
	  @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delect:
				Intent intent=new Intent();
				intent.setClass(ForgotPassword.this,ForgotPassword.class);
				startActivity(intent);
				break;
			case R.id.top_image:
				// The header's back area closes this screen.
				finish();
				break;

			default:
				break;
			}
			
		}
       
     @Override
     protected void onDestroy() {
         super.onDestroy();
         // time is null if no code was ever requested; cancelling stops later ticks from touching
         // the button after the screen is gone.
         if (time != null) {
             time.cancel();
         }
     }

       /*点击获取验证码,改变状态**/
     public void verification(View v){
  	      // 60000 ms total in 1000 ms steps; the first onTick disables the button, so repeat
  	      // presses are blocked while counting.
  	      time=new TimeCount(60000, 1000);
  	      time.start();
        }
     
       class TimeCount extends CountDownTimer { 
    	public TimeCount(long millisInFuture, long countDownInterval) { 
    	 super(millisInFuture, countDownInterval);
    	} 
    	@Override
    	public void onFinish() {
    	 btn_code.setText("获取验证码"); 
    	 // Restores the label and re-enables the button so a new code can be requested.
    	 btn_code.setClickable(true); 
    	} 
    	@Override
    	public void onTick(long millisUntilFinished) {
    	 btn_code.setClickable(false);
    	 // Integer division truncates, e.g. 42800 ms left shows "42秒".
    	 btn_code.setText(millisUntilFinished/1000+"秒");
    	} 
    }

}
