/*
 * Order detail screen for the order id passed in the "oid" extra. Each onStart fetches the order;
 * a status 200 reply is kept in result, and message 0 on the handler then calls refreshJiemian to
 * fill the views. The cancel button sends a cancel request using the loaded order's oid, and the
 * pay button opens PayActivity with oidStr; both finish with RESULT_OK on success. View fields are
 * bound to their layout ids by @ViewInject.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pellavo.model.JsonResult;
import com.pellavo.model.Leave;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class IndendnextActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until a fetch passes ParseFriendStatue; read by both refreshJiemian and
	 * getCancelanorder.
	 */
	private JsonResult<Leave> result;

	@ViewInject(R.id.reduce_money)
	TextView reduce_money;
	@ViewInject(R.id.pay_money)
	TextView pay_money;
	@ViewInject(R.id.tech_name)
	TextView tech_name;
	@ViewInject(R.id.indend_oid)
	TextView oid;
	@ViewInject(R.id.status)
	TextView status;
	@ViewInject(R.id.shangmentime)
	TextView shangmentime;
	@ViewInject(R.id.weizixinxi)
	TextView weizixinxi;
	@ViewInject(R.id.dianhua)
	TextView dianhua;
	@ViewInject(R.id.lianxiren)
	TextView lianxiren;
	@ViewInject(R.id.catename)
	TextView catename;
	@ViewInject(R.id.note)
	TextView note;
	@ViewInject(R.id.fuwumoney)
	TextView fuwumoney;

	@ViewInject(R.id.quxiaodingdan)
	Button quxiaodingdan;
	@ViewInject(R.id.zhifu)
	Button zhifu;

	/**
	 * Taken from the "oid" extra; if it is null, getIndendData does nothing and the views stay
	 * empty.
	 */
	private String oidStr;

	private PopupWindow popupWindow;

	private TextView topooo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indendnext);

		if (getIntent() != null) {
			oidStr = getIntent().getStringExtra("oid");
		}
	}

	@Override
	public void init() {
		super.init();
		((TextView) findViewById(R.id.top_text)).setText("查看订单");
		LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
		text_image.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetching in onStart reloads the order every time the screen becomes visible again, for
		// example after returning from PayActivity.
		getIndendData();
	}

	// 弹出框
	private void zhaoxiangWindow(View parent) {
		final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.tanchu_chuangkou, null);

		popupWindow = new PopupWindow(view, windowManager.getDefaultDisplay()
				.getWidth(), windowManager.getDefaultDisplay().getHeight() / 4);
		TextView bt_man = (TextView) view.findViewById(R.id.main_button1);
		bt_man.setText("这是一个无聊的玩意");
		bt_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		parent.getLocationOnScreen(location);// 获得view在屏幕中出现的位置
		popupWindow.setHeight(120);
		popupWindow.showAsDropDown(parent, 0, 0);

		// View.getLocationInWindow()和View.getLocationOnScreen()这两个方法
		// 一个是距离app窗口左上角坐标x,y。
		// 一个是获取当前View在屏幕的位置/坐标,可以理解成当前开发者正在使用的手机里面的屏幕、分辨率等等。
		popupWindow.showAsDropDown(parent);

	}

	@Override
	@OnClick({ R.id.quxiaodingdan, R.id.zhifu })
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.quxiaodingdan:
			 //取消订单按钮
			getCancelanorder();
			
			break;
		case R.id.zhifu:
			Intent intent = new Intent();
			intent.setClass(IndendnextActivity.this, PayActivity.class);
			intent.putExtra("oid", oidStr);
			startActivity(intent);
			// The result is set before finish so the calling screen receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.top_image:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Message 0 is the only case handled; it triggers refreshJiemian.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				refreshJiemian();
				break;

			default:
				break;
			}

		};
	};

	// 获取订单详情数据
	public void getIndendData() {
		if (oidStr != null) {
			getFinalHttp().get(Interface.INDEND_XIANGQING_URL(oidStr),
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// A failed request shows nothing to the user.
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							if (MyUtils.ParseFriendStatue(t.toString())) {
								// result is assigned before the status check, so a non-200 reply
								// still replaces it without refreshing the views.
								result = new Gson().fromJson(t.toString(),
										new TypeToken<JsonResult<Leave>>() {
										}.getType());
								if (result.getStatus() == 200) {
									handler.sendEmptyMessage(0);
								}
							}
						}
					});
		}
	}

	// 刷新界面
	public void refreshJiemian() {
		if (result == null || result.getData() == null)
			return;
		// user_address is split on "|" and needs at least three parts, e.g. "Street|Li|138..."
		// gives address "Street", contact "Li" and phone "138...".
		String[] dizhis = result.getData().getUser_address().split("\\|");
		oid.setText(result.getData().getOrder_sn().toString());
		status.setText(MyUtils.getOrderStatus(result.getData().getStatus()));
		catename.setText(result.getData().getCateName());
		weizixinxi.setText(dizhis[0]);
		dianhua.setText(dizhis[2]);
		lianxiren.setText(dizhis[1]);
		shangmentime.setText(result.getData().getOrder_time() + " "
				+ MyUtils.getTimePoint(Integer.valueOf(result.getData().getTime_point())));
		note.setText(MyUtils.getNull(result.getData().getNote()));
		fuwumoney.setText("￥" + MyUtils.getMoney(result.getData().getOrder_money()));
		reduce_money.setText("减免 ￥" + MyUtils.getMoney(result.getData().getReduce_money()));
		pay_money.setText("实付 ￥" + MyUtils.getMoney(result.getData().getPay_money()));
		tech_name.setText(result.getData().getTechName());
		
		// Pay is hidden when pay_status is 1, status is -2 or pay_type is 2; it is never set back
		// to visible on later refreshes.
		if(result.getData().getPay_status()==1||result.getData().getStatus()==-2||
				result.getData().getPay_type()==2){
			zhifu.setVisibility(View.GONE);
		}
		
		
	}

	
	
	
	
	
	
	//这里做取消订单的按钮的点击事件
	/**
	 * 返回状态码为200则成功，否则显示返回的错误信息
	 */
	public void getCancelanorder() {
		// Cancelling does nothing until order data has loaded.
		if (result == null || result.getData() == null)
			return;
		
		// The order id comes from the loaded data (getOid), not from oidStr.
		getFinalHttp().get(Interface.CANCEL_AN_ORDER_URL(MyApplication.instance.getLoginBackBean().getUid(),
				result.getData().getOid()),
				new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("请检查网络，网络不正常！");
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				
				System.out.println("!!!!!!!!!" + t.toString());
				
				
				// On a non-200 status, data holds the message that is shown in the toast.
				JsonResult<String> jsonResult = new Gson().fromJson(t.toString(),
						new TypeToken<JsonResult<String>>() {
				}.getType());
				
				if (jsonResult.getStatus() == 200) {
					showToast("取消订单成功");
					// After a successful cancel, this screen closes with RESULT_OK.
					setResult(RESULT_OK);
					finish();
				}else{
					showToast(jsonResult.getData());
				}
				
			}
		});

	}


	
	
}
