/*
 * Runs the "me" tab: a six-item menu list, a login/logout button and the user's phone number. Menu
 * taps are dispatched by list position to other screens or to the app-store page. Whenever the tab
 * becomes visible through onResume or onHiddenChanged, the login flag on MyApplication's login
 * bean picks the button text. When logged in, getInformation fetches the profile for the user's
 * uid, stores the Gson result in the result field and posts to handler, which fills in the phone
 * number and passes the data to the menu adapter.
 */
package com.velnetix.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellavo.model.Information;
import com.pellavo.model.JsonResult;
import com.velnetix.BaseFragment;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.activity.ActivityCouponList;
import com.velnetix.activity.ActivityRechargeableCard;
import com.velnetix.activity.FeedBackActivity;
import com.velnetix.activity.LandingActivity;
import com.velnetix.activity.MySite;
import com.velnetix.adapter.Activity_menu_adapter;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MeActivity extends BaseFragment implements View.OnClickListener {
	ListView me_listview;
	Button tuichu;
	Activity_menu_adapter menuAdapter;
	private JsonResult<Information> result;
	TextView phone;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_me, container, false);
		TextView topName = (TextView) view.findViewById(R.id.top_text);
		topName.setText("我的");
		LinearLayout top_image = (LinearLayout) view
				.findViewById(R.id.top_image);
		top_image.setVisibility(View.GONE);
		me_listview = (ListView) view.findViewById(R.id.me_listview);
		// Icons and labels are parallel arrays: index i's icon goes with label i, and onItemClick
		// uses the same order, e.g. position 0 pairs the card icon with the card-balance label and
		// opens ActivityRechargeableCard.
		int dengjiimages[] = { R.drawable.ico_crd, R.drawable.ico_youhui,
				R.drawable.ico_yuyuedizhi, R.drawable.ico_fenxiang,R.drawable.ico_fankui,
				R.drawable.ico_dafen };

		String string[] = { "美宠卡余额", "我的优惠", "我的地址", "分享", "反馈", "打个分，鼓励一下" };
		phone = (TextView) view.findViewById(R.id.phone);
		
		menuAdapter = new Activity_menu_adapter(getActivity(),
				dengjiimages, string);
		me_listview.setAdapter(menuAdapter);
		me_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				switch(position){
				case 0:
					intent.setClass(mContext, ActivityRechargeableCard.class);
					mContext.startActivity(intent);
					break;
				case 1:
					intent.setClass(mContext, ActivityCouponList.class);
					mContext.startActivity(intent);
					break;
				case 2:
					intent.setClass(mContext, MySite.class);
					mContext.startActivity(intent);
					break;
				// The share entry only shows a toast and starts nothing.
				case 3://分享
					showToast("暂时无分享内容");
					break;
				case 4:
					intent.setClass(mContext, FeedBackActivity.class);
					mContext.startActivity(intent);
					break;
				case 5:
					// The market: URI asks an app store to open this app's own listing, built from
					// the package name at run time.
					Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());  
		    		Intent intentweb = new Intent(Intent.ACTION_VIEW, uri);
		    		intentweb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If no installed app handles the market: URI, startActivity throws
					// ActivityNotFoundException, which is caught and turned into a toast.
					try {
						startActivity(intentweb);
					} catch (ActivityNotFoundException e) {
						showToast("未找到应用市场");
					}
					break;
				}
			}
		});
		tuichu=(Button)view.findViewById(R.id.tuichu);
		tuichu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Logging out clears the flag in both the login bean and MyApplication and resets
				// the button and phone text locally, with no network call; when logged out, the
				// button opens LandingActivity instead.
				if(MyApplication.instance.getLoginBackBean().getType())
				{
					MyApplication.instance.getLoginBackBean().setType(false);
					MyApplication.instance.setLoginType(false);
					tuichu.setText("登录");	
					phone.setText("未登录");
					
				}else
				{
					Intent intent=new Intent();
					intent.setClass(mContext, LandingActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		return view;
	}
	protected Context getApplicationContext() {
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on each resume keeps the button and profile in step with a login made on
		// another screen.
		if (MyApplication.instance.getLoginBackBean().getType()) {
			tuichu.setText("退出登录");	
			getInformation();
		}else{
			tuichu.setText("登录");
			phone.setText("未登录");
		}
	}	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing or hiding a fragment through a transaction does not call onResume, so the same
		// refresh is repeated when the tab becomes visible again.
		if(!hidden)
		{
			if (MyApplication.instance.getLoginBackBean().getType()) {
				 tuichu.setText("退出登录");
				 getInformation();
			}else{
				tuichu.setText("登录");
				phone.setText("未登录");
			}
		}
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * msg.what is not checked; any message applies the latest result, which the HTTP callback sets
	 * just before posting.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tuichu.setText("退出登录");
			phone.setText(result.getData().getMobile());
			menuAdapter.setInformation(result.getData());
		}
	};
	/**
	 * 获得我的信息
	 */
	public void getInformation() {
		FinalHttp finalHttp = getFinalHttp();
		// The request URL is the endpoint constant with the logged-in user's uid appended
		// directly.
		finalHttp.get(Interface.GET_MY_INFORMATION + MyApplication.instance.getLoginBackBean().getUid(),
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed request leaves the screen unchanged and shows no message.
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("!!!!!!!!!!!!"+t.toString());
						if (MyUtils.ParseFriendStatue(t.toString())) {

							Gson gson = new Gson();
							result = gson
									.fromJson(t.toString(),
											new TypeToken<JsonResult<Information>>() {
											}.getType());
							// A message is posted only when data is non-null, so handler can read
							// getData().getMobile() directly.
							if(result.getData() != null){
								handler.sendEmptyMessage(0);
							}
						} else {
							// On a rejected reply, ParseStatueCode turns the response into the
							// text shown in the toast.
							showToast(MyUtils.ParseStatueCode(t.toString()));
						}
					}
				});
	}	

}
