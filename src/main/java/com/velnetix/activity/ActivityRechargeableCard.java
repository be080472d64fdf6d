/*
 * Shows the logged-in user's card balance. getCardData requests the card by uid, stores it on the
 * application and signals the handler, which writes the formatted balance to the screen. The
 * callback and the handler share the result field. The buttons open the password reset screen and
 * the recharge screen.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pellavo.model.JsonResult;
import com.pellavo.model.UserCard;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class ActivityRechargeableCard extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.chongzhicard)
	private Button chongzhicard;
	private TextView balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_card);
		TextView text_top = (TextView) this.findViewById(R.id.top_text);
		text_top.setText("美宠卡");
		LinearLayout text_image = (LinearLayout) this
				.findViewById(R.id.top_image);
		text_image.setOnClickListener(this);

		Button pswd = (Button) this.findViewById(R.id.card_btn_pswd);
		pswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityRechargeableCard.this,
						ResetPswd.class);
				startActivity(intent);
			}
		});
		getCardData();
	}

	@Override
	public void init() {
		super.init();
		balance = (TextView) findViewById(R.id.tv_zhanghu_yu_e);
		chongzhicard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		case R.id.chongzhicard:// 充值
			intent.setClass(ActivityRechargeableCard.this,
					DialPhoneActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Set by the success callback and read by the handler; the handler is signalled only after a
	 * status-200 result is stored here.
	 */
	private JsonResult<UserCard> result;

	public void getCardData() {
		getFinalHttp().get(
				"http://api.petshop.example/center/getUserCard?uid="
						+ MyApplication.instance.getLoginBackBean().getUid(),
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("请求网络失败");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Three outcomes: if ParseFriendStatue fails, the no-card toast is shown;
						// if ParseDataStatue fails or the status is not 200, nothing is shown.
						if (MyUtils.ParseFriendStatue(t.toString())) {
							if (MyUtils.ParseDataStatue(t.toString())) {
								result = new Gson()
										.fromJson(
												t.toString(),
												new TypeToken<JsonResult<UserCard>>() {
												}.getType());
								if (result.getStatus() == 200) {
									MyApplication.instance.setUserCard(result
											.getData());
									// Message 0 only triggers the balance update, since
									// handleMessage does not check the message's what value.
									handler.sendEmptyMessage(0);
								}
							}

						} else {
							showToast("没有激活美宠卡");
						}

					}

				});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// MyUtils.getMoney formats the stored balance, and a yuan sign is put in front of it.
			balance.setText("￥"
					+ MyUtils.getMoney(result.getData().getBalance()));

		}
	};

}
