/*
 * Runs the member login screen, where a user signs in with a mobile number and a code sent by the
 * server. Tapping the code button checks the number's format, starts a 60-second countdown and
 * requests a code. The reply's status and code are kept in fields shared with the countdown and
 * the login check. Login then compares the typed code with the kept one before calling the login
 * endpoint. A successful login stores the returned uid in the application's login state and closes
 * the screen.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员登录界面
 */
public class LandingActivity extends BaseActivity {
	EditText login_password,login_account;//手机，验证码
	Button verification,button_loign;//获取验证码，登录
	/**
	 * Lets the success toast in timefinish show only once per screen instance.
	 */
	boolean timetype = true;
	private TimeCount time;
	String account;
	/**
	 * Status from the last code request; the countdown reads it on every tick.
	 */
	int status;
	protected Handler handle = null;
	/**
	 * Stays null until a code reply with status 200 arrives, so an earlier login attempt fails the
	 * comparison.
	 */
	String yanzhenma = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);
		LinearLayout text_image= (LinearLayout)findViewById(R.id.top_image);
		text_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LandingActivity.this.finish();
			}
		});
		// Message 1 is sent once a code arrives, but every case here is empty.
		handle=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					break;
				default:
					break;
				}
			}
		};
		
		tv_contract = (TextView) findViewById(R.id.tv_contract);
		tv_contract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(LandingActivity.this,
						Contract.class);
				startActivity(intent);
			}
		});
		init();
	}
	TextView tv_contract;
	
	@Override
	public void init(){
		login_password = (EditText) findViewById(R.id.login_password);//手机
		verification = (Button) findViewById(R.id.button_verification);//获取验证码
		button_loign = (Button) findViewById(R.id.button_loign);
		login_account =  (EditText) findViewById(R.id.login_account);
		
	}

	public void loign(View v){
		// The field named login_password holds the mobile number, and login_account holds the
		// typed code.
		account = login_password.getText().toString();
		if(account.equals("")){
			toast("手机号不可以为空！");
		}else {
			String code = login_account.getText().toString();
			// Calling equals on the typed code is false when yanzhenma is still null, so login is
			// refused with the code-error toast.
			if(code.equals(yanzhenma)){
				landingget(account);
			}else {
				toast("验证码输入错误！");
			}
		}

	}
	
	public void verification(View v){
		account = login_password.getText().toString();
		// Only an 11-digit number passing isMobileNum starts the timer and the request; anything
		// else is ignored with no message.
		if(isMobileNum(account)){					
			time = new TimeCount(60000, 1000);//构造CountDownTimer对象
			time.start(); 
			account = login_password.getText().toString();
			verificaget(account);
		}
		
	}
	/**
	 *验证码
	 */
	public void verificaget(String mobile){
		String url ="http://api.service.example/user/sendCode?mobile="+mobile;
		getFinalHttp().get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject json;
				try {
					json = new JSONObject(t.toString());
					status = json.getInt("status");
					if(status==200){
						// The code is taken from the "data" field only when status is 200.
						yanzhenma = json.getString("data");
						Message message =new Message();
						message.what = 1;
						handle.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
	
	/**
	 * 登录验证
	 */
	public void landingget(String mobile){
		String url ="http://api.service.example/user/login?mobile="+mobile;
		getFinalHttp().get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject json = new JSONObject(t.toString());
					// Reading "data" comes before the status check, so a reply without it ends in
					// the JSONException branch and its toast.
					String uid = json.getString("data");
					if(200 == json.getInt("status")){
						MyApplication.instance.getLoginBackBean().setUid(uid);
						MyApplication.instance.getLoginBackBean().setType(true);
						MyApplication.instance.setLoginType(true);
						MyApplication.instance.setLoginUid(uid);
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					toast("数据错误");
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer update the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
	}

	public void timefinish(){
		verification.setText("获取验证码");
		if(timetype){
			timetype = false;
			Toast.makeText(this, "验证码获取成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Disables the button while counting and shows whole seconds left, re-enabling it at the end.
	 */
	class TimeCount extends CountDownTimer { 
        public TimeCount(long millisInFuture, long countDownInterval) { 
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
        } 
        @Override 
        public void onFinish() {//计时完毕时触发 
            verification.setText("获取验证码"); 
            verification.setClickable(true); 
        } 
        @Override 
        public void onTick(long millisUntilFinished){//计时过程显示 
            verification.setClickable(false); 
            // Integer division drops the fraction: 45300 ms left shows "45秒".
            verification.setText(millisUntilFinished /1000+"秒"); 
            // Once the code request has succeeded, each tick calls timefinish, which puts back the
            // button's original label.
            if(status==200){
            	timefinish();
            }
        } 
    } 
	
	
	 public static boolean isMobileNum(String mobiles) 
	    { 
	        // Accepts 11 digits starting 13, 14, 17 or 18, or 15 followed by any digit except 4;
	        // "13800000000" passes, "15400000000" does not.
	        Pattern p =  Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			System.out.println(m.matches()+"---"); 
			return m.matches();
	    } 
	
}
