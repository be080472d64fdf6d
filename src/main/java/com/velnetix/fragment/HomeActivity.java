/*
 * Shows the pet-care home screen: a header, three service tiles, a phone icon and an
 * auto-scrolling advert banner. onCreateView wires the views, init gives the banner an empty
 * ImagePagerAdapter, and getViewpagerData requests the advert list over HTTP. The success callback
 * parses the reply with Gson into the shared result field, then posts message 0 to handler, which
 * passes the data and the pager's size to the adapter. Auto-scroll runs only between onStart and
 * onStop. The booking and card tiles check the login flag on MyApplication's login bean first.
 */
package com.velnetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellavo.model.JsonResult;
import com.pellavo.model.ViewPageData;
import com.velnetix.BaseFragment;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.activity.ActivityOrderSubmit;
import com.velnetix.activity.ActivityRechargeableCard;
import com.velnetix.activity.DialPhoneActivity;
import com.velnetix.adapter.ImagePagerAdapter;
import com.velnetix.utils.MyUtils;
import com.velnetix.widget.AutoScrollViewPager;
import com.velnetix.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class HomeActivity extends BaseFragment implements View.OnClickListener {
	private RelativeLayout yuyuexizao, chongzhika, yuyuemeirong;
	ListView home_listview;
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	private ImagePagerAdapter imagePagerAdapter;
	private ImageView telephone;
	/**
	 * Written by the HTTP success callback and read later by handler, so it holds the last parsed
	 * advert reply.
	 */
	private JsonResult<List<ViewPageData>> result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_home, container, false);
		TextView topName = (TextView) view.findViewById(R.id.top_text);
		topName.setText("萌宠");
		LinearLayout top_image = (LinearLayout) view
				.findViewById(R.id.top_image);
		top_image.setVisibility(View.GONE);
		yuyuexizao = (RelativeLayout) view.findViewById(R.id.rl_yuyuexizao);
		yuyuemeirong = (RelativeLayout) view.findViewById(R.id.rl_yuyuemeirong);
		chongzhika = (RelativeLayout) view.findViewById(R.id.rl_meichongka);
		yuyuexizao.setOnClickListener(this);
		yuyuemeirong.setOnClickListener(this);
		chongzhika.setOnClickListener(this);
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		telephone = (ImageView) view.findViewById(R.id.telephone);
		telephone.setVisibility(View.VISIBLE);
		telephone.setOnClickListener(this);
		// init must run before getViewpagerData, because the response handler writes into
		// imagePagerAdapter, which init creates.
		init();
		getViewpagerData();
		return view;
	}

	// 初始化Viewpager
	private void init() {
		List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.widget_autoscroollview_demo_banner1);
		imageIdList.add(R.drawable.widget_autoscroollview_demo_banner2);
		imageIdList.add(R.drawable.widget_autoscroollview_demo_banner3);
		imageIdList.add(R.drawable.widget_autoscroollview_demo_banner4);
		// The adapter starts with no pages; banner images appear only after handler calls setData
		// with the server's list.
		imagePagerAdapter = new ImagePagerAdapter(getActivity(),
				getFinalBitmap());
		viewPager.setAdapter(imagePagerAdapter);
		// The indicator follows the pager it is bound to, so it is bound after the pager has its
		// adapter.
		indicator.setViewPager(viewPager);
		/** 设置属性 **/
		indicator.setRadius(10);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setStrokeWidth(8);
		indicator.setSnap(true);
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(0);
		viewPager.setCycle(true);
		viewPager.setBorderAnimation(true);
	}

	/**
	 * 界面可见时，开启定时器，自动切换显示图片信息
	 */
	public void onStart() {
		super.onStart();
		/** 开启定时器，自动切换显示图片信息 **/
		viewPager.startAutoScroll();
	}

	/**
	 * 界面不可见时，停止定时器
	 */
	public void onStop() {
		super.onStop();
		/** 停止定时器 **/
		viewPager.stopAutoScroll();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; only its target class and extras differ per tile.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_yuyuexizao:
			// getType() on the login bean acts as the logged-in flag; when it is false, a toast
			// replaces the launch.
			if(MyApplication.instance.getLoginBackBean().getType())
			{
				intent.setClass(mContext, ActivityOrderSubmit.class);
				intent.putExtra("title", "预约洗澡");
				// Both booking tiles open ActivityOrderSubmit, and only the title and cid extras
				// tell them apart: bath booking sends cid 1, beauty booking sends cid 2.
				intent.putExtra("cid", 1);
				mContext.startActivity(intent);
			}else {
				this.showToast("请登录后在下订单");
			}
			
			break;
		case R.id.rl_yuyuemeirong:
			if(MyApplication.instance.getLoginBackBean().getType())
			{
				intent.setClass(mContext, ActivityOrderSubmit.class);
				intent.putExtra("title", "预约美容");
				intent.putExtra("cid", 2);
				mContext.startActivity(intent);				
			}else {
				this.showToast("请登录后在下订单");
			}
			
			break;
		case R.id.rl_meichongka:
			if(MyApplication.instance.getLoginBackBean().getType())
			{
				intent.setClass(mContext, ActivityRechargeableCard.class);
				mContext.startActivity(intent);
			}
			else
			{
				this.showToast("未登录");
			}
					break;
		// The phone icon opens DialPhoneActivity without any login check.
		case R.id.telephone:
			intent.setClass(mContext, DialPhoneActivity.class);
			mContext.startActivity(intent);
			break;
		}

	}

	/**
	 * Created with the fragment on the main thread, so handleMessage runs there and can touch the
	 * pager even though the HTTP reply is handled in a callback.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The pager's current pixel width and height go to the adapter; if the pager has
				// not been laid out yet, both are 0.
				imagePagerAdapter.setData(result.getData(), viewPager.getWidth(), viewPager.getHeight());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 获取广告列表信息
	 */
	public void getViewpagerData() {
		FinalHttp finalHttp = getFinalHttp();
		finalHttp.get("http://api.petcare.example/advert/getAdvert?num=5",
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure only shows a toast, and the banner keeps its empty
						// adapter.
						HomeActivity.this.showToast(R.string.wangluo_shibai);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						// ParseFriendStatue screens the raw reply before Gson sees it; a false
						// result shows the data-error toast instead.
						if (MyUtils.ParseFriendStatue(t.toString())) {

							Gson gson = new Gson();
							// The anonymous TypeToken keeps the generic type, so Gson builds a
							// List of ViewPageData inside JsonResult rather than untyped maps.
							result = gson
									.fromJson(
											t.toString(),
											new TypeToken<JsonResult<List<ViewPageData>>>() {
											}.getType());

							// Only status 200 triggers the banner update; any other status leaves
							// it unchanged without a message.
							if (result.getStatus() == 200) {
								handler.sendEmptyMessage(0);
							}

						} else {
							HomeActivity.this.showToast(R.string.shuju_cuowu);
						}
					}

				});
	}

}
