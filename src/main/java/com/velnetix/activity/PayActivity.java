/*
 * Lets the user pay for the order whose oid arrives in the Intent, using one of three options, and
 * shows the order total, the reduction and the amount due. Option clicks send a message to handle,
 * which swaps the yes/no images. For shangmei and cad it also reloads data: the order details for
 * shangmei and the card data for cad. Both loads parse into the shared result field and post to
 * handler, which redraws the amounts through refreshJiemian or refreshJiemiancid; the cid flag
 * decides which of the two answers is kept. Submitting reads the shown amounts back, scales them
 * by 100 and posts them with the coupon and card ids; when cid is set, a password dialog and a
 * server check come first.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.payui.DialogWidget;
import com.example.payui.PayPasswordView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pellavo.model.Coupon;
import com.pellavo.model.JsonResult;
import com.pellavo.model.Leave;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Endpoint the final payment is posted to; init and the shangmei and cad clicks all set it to
	 * PAY_CARD_URL.
	 */
	String url;
	LinearLayout weixin,shangmei, cad;
	ImageView weixin_no, weixin_yes, shangmei_no, shangmei_yes, cad_no,
			cad_yes;
	Button tijaio;
	TextView money, jianmoney, shimoney;
	/**
	 * oid is null when the "oid" extra is absent; oidStr is the copy sent with each request, and
	 * getIndendData sends nothing while it is null.
	 */
	private String oid, oidStr;
	/**
	 * Drives only the option images (messages 1 to 3); the amounts are redrawn by the separate
	 * handler field.
	 */
	protected Handler handle = null;
	@ViewInject(R.id.select_coupon)
	private LinearLayout select_coupon;
	@ViewInject(R.id.coupon_qian)
	private TextView coupon_qian;
	/**
	 * Coupon returned by ActivityCouponList; cleared when cad is picked, and its user_coupon_id is
	 * added to the payment only while non-null.
	 */
	private Coupon selectCoupon;
	private static final int REQUEST_PAY_USE_COUPON = 1;
	/**
	 * 对话框提示类
	 */
	private DialogWidget mDialogWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		TextView tv=(TextView) findViewById(R.id.top_text);
		tv.setText("支付");
		// 返回
				LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
				text_image.setOnClickListener(this);
		handle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Clicking a picked option again only unchecks it, so no option may be shown as
				// checked; this case reloads nothing, and cidtype was already set to "2" by
				// onClick.
				case 1:
					if (weixin_no.getVisibility() == View.VISIBLE) {
						weixin_no.setVisibility(View.GONE);
						weixin_yes.setVisibility(View.VISIBLE);
						shangmei_no.setVisibility(View.VISIBLE);
						shangmei_yes.setVisibility(View.GONE);
						cad_no.setVisibility(View.VISIBLE);
						cad_yes.setVisibility(View.GONE);
					} else {
						weixin_no.setVisibility(View.VISIBLE);
						weixin_yes.setVisibility(View.GONE);
					}
					break;
				case 2:
					// onClick cleared cid before sending this message, so the reloaded order
					// details pass the !cid test and redraw through refreshJiemian.
					cidtype = "2";
					getIndendData();
					if (shangmei_no.getVisibility() == View.VISIBLE) {
						weixin_no.setVisibility(View.VISIBLE);
						weixin_yes.setVisibility(View.GONE);
						shangmei_no.setVisibility(View.GONE);
						shangmei_yes.setVisibility(View.VISIBLE);
						cad_no.setVisibility(View.VISIBLE);
						cad_yes.setVisibility(View.GONE);
					} else {
						shangmei_no.setVisibility(View.VISIBLE);
						shangmei_yes.setVisibility(View.GONE);
					}

					break;
				case 3:
					cidtype = "3";
					// onClick set cid to true before sending this message, so the card answer is
					// kept and redrawn through refreshJiemiancid.
					getdatacid(Interface.PAY_CARD_cid_URL(oid));
					if (cad_no.getVisibility() == View.VISIBLE) {
						shangmei_no.setVisibility(View.VISIBLE);
						shangmei_yes.setVisibility(View.GONE);
						cad_no.setVisibility(View.GONE);
						cad_yes.setVisibility(View.VISIBLE);
						weixin_no.setVisibility(View.VISIBLE);
						weixin_yes.setVisibility(View.GONE);
					} else {
						cad_no.setVisibility(View.VISIBLE);
						cad_yes.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		};
		init();
	}

	@Override
	public void init() {
		if (getIntent() != null) {
			oid = getIntent().getStringExtra("oid");
		}
		oidStr = oid;
		url = Interface.PAY_CARD_URL();
		getIndendData();
		weixin = (LinearLayout) findViewById(R.id.weixin);
		shangmei = (LinearLayout) findViewById(R.id.shangmei);
		cad = (LinearLayout) findViewById(R.id.cad);
		weixin.setOnClickListener(this);
		shangmei.setOnClickListener(this);
		cad.setOnClickListener(this);
		weixin_no = (ImageView) findViewById(R.id.weixin_no);
		weixin_yes = (ImageView) findViewById(R.id.weixin_yes);
		shangmei_no = (ImageView) findViewById(R.id.shangmei_no);
		shangmei_yes = (ImageView) findViewById(R.id.shangmei_yes);
		cad_no = (ImageView) findViewById(R.id.cad_no);
		cad_yes = (ImageView) findViewById(R.id.cad_yes);
		tijaio = (Button) findViewById(R.id.tijaio);
		tijaio.setOnClickListener(this);
		money = (TextView) findViewById(R.id.money);
		jianmoney = (TextView) findViewById(R.id.jianmoney);
		shimoney = (TextView) findViewById(R.id.shimoney);

	}

	@Override
	@OnClick(R.id.top_image)
	public void onClick(View v) {
		Intent intent = null;
		Message message = new Message();
		// Each option sets cid and url before the message is posted, so handle and the load
		// callbacks already see the new choice.
		switch (v.getId()) {
		case R.id.weixin:
			cid = false;
			cidtype = "2";
			message.what = 1;
			handle.sendMessage(message);
			break;
		case R.id.shangmei:
			cid = false;
			url = Interface.PAY_CARD_URL();
			message.what = 2;
			handle.sendMessage(message);
			break;
		case R.id.cad:
			cid = true;
			url = Interface.PAY_CARD_URL();
			message.what = 3;
			handle.sendMessage(message);
			// Coupons work only with pay_type "2", so choosing cad drops any picked coupon and
			// resets its label.
			selectCoupon = null;
			coupon_qian.setText("请选择优惠券");
			break;
		case R.id.select_coupon:
			// After cad, cidtype is "3", and the coupon list is refused with a toast instead.
			if ("2".equals(cidtype)) {
				intent = new Intent(PayActivity.this, ActivityCouponList.class);
				startActivityForResult(intent, REQUEST_PAY_USE_COUPON);
			} else {
				showToast("美宠卡不可使用优惠卷");
			}
			break;
		case R.id.tijaio:
			// On the card path the server must accept the pay password first; getdata then runs
			// from getdatacidyanzhen on status 200.
			if (cid) {
				mDialogWidget = new DialogWidget(this,
						getDecorViewDialog());
				mDialogWidget.show();
			} else {
				getdata(url, cidtype);
			}
			break;
		// 返回
		case R.id.top_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing. A RESULT_OK return without a coupon extra leaves
		// selectCoupon null, so refreshJiemian redraws the amounts with no coupon taken off.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PAY_USE_COUPON:
				selectCoupon = (Coupon) data.getSerializableExtra("coupon");
				if (selectCoupon != null) {
					coupon_qian.setText("￥"
							+ MyUtils.getMoney(selectCoupon.getPrice()));
					jianmoney.setText(MyUtils.getMoney(selectCoupon.getPrice()));
				}
				refreshJiemian();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取支付密码对话框的视图
	 */
	protected View getDecorViewDialog() {
		// 获取Dialog布局
		return PayPasswordView.getInstance(shimoney.getText().toString(),
				PayActivity.this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						// The dialog is dismissed and dropped before the check is posted, so the
						// next submit builds a new DialogWidget.
						mDialogWidget.dismiss();
						mDialogWidget = null;
						String uid = MyApplication.instance.getLoginBackBean()
								.getUid();
						getdatacidyanzhen(Interface.PAY_CARD_cid_yanzhen_URL(
								uid), password);
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						// Cancelling only shows a toast; no request is sent.
						Toast.makeText(getApplicationContext(), "交易已取消",
								Toast.LENGTH_SHORT).show();
					}
				}).getView();
	}

	/**
	 * Status 200 continues to getdata with the current url and cidtype. Any other status only
	 * shows a toast, bad JSON shows a data-error toast, and a network failure does nothing beyond
	 * the base callback.
	 */
	public void getdatacidyanzhen(String checkUrl, String password) {
		AjaxParams pa = new AjaxParams();
		pa.put("password", password);
		getFinalHttp().post(checkUrl, pa, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				System.out.println("@@@@@@@@@@" + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("status") == 200) {
						Toast.makeText(PayActivity.this.getApplicationContext(),
								"密码正确", Toast.LENGTH_SHORT).show();
						getdata(url, cidtype);
					} else {
						Toast.makeText(PayActivity.this.getApplicationContext(),
								"密码错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据错误");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	// 美宠卡加载数据
	public void getdatacid(String url) {
		getFinalHttp().get(url, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				System.out.println("!!!!!!!!!" + t.toString());
				boolean statue = MyUtils.ParseFriendStatue(t.toString());
				// An answer that comes after another method was picked is dropped.
				if (statue && cid) {
					Gson gson = new Gson();
					// Overwrites result, which getdata later reads for user_card_id.
					result = gson.fromJson(t.toString(),
							new TypeToken<JsonResult<Leave>>() {
							}.getType());
					if (result.getStatus() == 200) {
						handler.sendEmptyMessage(1);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void getdata(String url, String type) {
		final Intent intent = new Intent();
		String uid = MyApplication.instance.loginBackBean.getUid();
		System.out.println("sss" + oidStr);
		AjaxParams pa = new AjaxParams();
		pa.put("oid", oidStr);
		pa.put("uid", uid);
		pa.put("pay_type", type);
		// The shown amounts are whole numbers made by dividing by 100 in the refresh methods, so
		// they are scaled back: a shown 40 is sent as 4000.
		int reduceMoney = Integer.parseInt(jianmoney.getText().toString()) * 100;
		int payMoney = Integer.parseInt(shimoney.getText().toString()) * 100;
		pa.put("reduce_money",String.valueOf(reduceMoney));
		pa.put("pay_money", String.valueOf(payMoney));
		if((selectCoupon!=null)){
			pa.put("user_coupon_id", selectCoupon.getUser_coupon_id());
		}
		// 美宠卡
		if ((result != null)&&(result.getData() != null)) {
			System.out.println("!!!!!!!!" + result.getData().getUser_card_id());
			pa.put("user_card_id", result.getData().getUser_card_id());
		}
		getFinalHttp().post(url, pa, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				System.out.println("!!!!!!" + t.toString());
				boolean statue = MyUtils.ParseFriendStatue(t.toString());
				if (statue) {
					try {
						JSONObject object = new JSONObject(t.toString());
						// On 200 frsused is cleared, so later refreshes stop forcing the amount
						// due to zero. Any other status, bad JSON or a network failure opens
						// OrderDefeatecActivity, and both routes finish this screen.
						if (object.getInt("status") == 200) {
							// 使用一次便不再是优惠用户
							MyApplication.instance.getUserCard().setFrsused(0);
							intent.setClass(PayActivity.this,
									OrderResult.class);
							startActivity(intent);
							finish();
						} else {
							intent.setClass(PayActivity.this,
									OrderDefeatecActivity.class);
							startActivity(intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						intent.setClass(PayActivity.this,
								OrderDefeatecActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					// When ParseFriendStatue rejects the answer, the screen stays open and only
					// shows the parsed status message.
					showToast(MyUtils.ParseStatueCode(t.toString()));
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				intent.setClass(PayActivity.this, OrderDefeatecActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Redraws from the card answer. Each amount is integer-divided by 100, so order_money "12050"
	 * shows 120; a frsused of 1 shows 0 due.
	 */
	public void refreshJiemiancid() {
		if ((result != null)&&(result.getData() != null)) {
			String addres = result.getData().getUser_address();
			String add[] = addres.split("\\|");
			int orderMoney = Integer
					.parseInt(result.getData().getOrder_money()) / 100;
			money.setText(String.valueOf(orderMoney));
			int reduceMoney = Integer.parseInt(result.getData().getReduce_money()) / 100;
			int payMoney = Integer.parseInt(result.getData().getPay_money()) / 100;
			if (MyApplication.instance.getUserCard().getFrsused() == 1) {
				payMoney = 0;
			}
			jianmoney.setText(String.valueOf(reduceMoney));
			shimoney.setText(String.valueOf(payMoney));
		}
	}

	/**
	 * Example: pay_money "5000" with a coupon price of "1000" gives 50 - 10 = 40 due. The
	 * reduction then shows the coupon price through getMoney instead of reduce_money.
	 */
	public void refreshJiemian() {
		if ((result != null)&&(result.getData() != null)) {
			String addres = result.getData().getUser_address();
			String add[] = addres.split("\\|");
			int orderMoney = Integer
					.parseInt(result.getData().getOrder_money()) / 100;
			money.setText(String.valueOf(orderMoney));
			jianmoney.setText(MyUtils.getMoney(result.getData().getReduce_money()));
			int payMoney = Integer.parseInt(result.getData().getPay_money()) / 100;
			if (selectCoupon != null) {
				payMoney -=  Integer.parseInt(selectCoupon.getPrice()) / 100;
				jianmoney.setText(MyUtils.getMoney(selectCoupon.getPrice()));
			}
			// frsused 1 overrides the computed amount, coupon included.
			if (MyApplication.instance.getUserCard().getFrsused() == 1) {
				payMoney = 0;
			}
			shimoney.setText(String.valueOf(payMoney));
		}
	}

	// 获取数据
	public void getIndendData() {
		if (oidStr != null) {
			getFinalHttp().get(Interface.INDEND_XIANGQING_URL(oidStr),
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							boolean statue = MyUtils.ParseFriendStatue(t
									.toString());
							// Dropped once the card is picked: its answer holds the card.
							if (statue && !cid) {
								Gson gson = new Gson();
								result = gson.fromJson(t.toString(),
										new TypeToken<JsonResult<Leave>>() {
										}.getType());
								if (result.getStatus() == 200) {
									// Message 0 picks refreshJiemian, which also applies any
									// selected coupon.
									handler.sendEmptyMessage(0);
								}
							}
						}
					});
		}
	}

	/**
	 * True only after cad is clicked; decides whether submit asks for the password and which load
	 * may fill result.
	 */
	boolean cid = false;
	/**
	 * Sent as pay_type: "2" by default and for weixin and shangmei, "3" for cad; only "2" opens
	 * the coupon list.
	 */
	String cidtype = "2";
	/**
	 * Redraws the amounts once a load succeeds: what 0 comes from the order details and 1 from the
	 * card data.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				refreshJiemian();
				break;

			case 1:
				refreshJiemiancid();
				break;

			default:
				break;
			}

		};

	};
	/**
	 * Last kept answer from either load; read by both refresh methods and by getdata.
	 */
	private JsonResult<Leave> result;
}
