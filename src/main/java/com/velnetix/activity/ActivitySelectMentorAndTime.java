/*
 * Lets the user pick a PetTech entry, one of the next seven days and a free time slot, then hands
 * the choice back to the calling screen as a result. The tech list is fetched first, and the first
 * entry plus today are selected automatically. Each change of entry or day fetches that pair's
 * booked slot numbers into timeInt. The network callbacks post what 0 (tech list ready) or 1
 * (slots ready) to handler, which updates the views. tech_id, tech_name and selectDate hold the
 * current selection, and tapping a free cell returns it together with the slot number.
 */
package com.velnetix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pellavo.model.JsonResult;
import com.pellavo.model.PetTech;
import com.velnetix.BaseActivity;
import com.velnetix.R;
import com.velnetix.adapter.SelectDayTimeAdapter;
import com.velnetix.adapter.SelectMentorAndTimeAdapter;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;
import com.velnetix.widget.HorizontalListView;
import com.velnetix.widget.PagerSlidingTabBisection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint("SimpleDateFormat")
public class ActivitySelectMentorAndTime extends BaseActivity implements
		View.OnClickListener {

	private PagerSlidingTabBisection cursor;
	private HorizontalListView viewPager, day_hlv;
	/**
	 * Captured once when the activity is constructed, so the seven-day list always starts from
	 * that moment.
	 */
	private Date curDate = new Date(System.currentTimeMillis());
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	private String tech_id, tech_name, selectDate;
	private int cid;

	/**
	 * Parallel to selectDay: index i in both lists is the same day. This list holds the yyyy-MM-dd
	 * string sent to the server and returned as order_time, while selectDay holds the MM,dd label
	 * shown in day_hlv.
	 */
	private List<String> dateList;

	private LinearLayout day;
	private SelectMentorAndTimeAdapter adapter;
	private JsonResult<List<PetTech>> techResult;
	private SelectDayTimeAdapter timeAdapter;
	private List<String> selectDay = new ArrayList<String>();
	/**
	 * Booked slot numbers from the last accepted time-list answer; setTimeLayout greys out these
	 * cells.
	 */
	private List<Integer> timeInt = new ArrayList<Integer>();

	@ViewInject(R.id.day)
	private LinearLayout dayLayout;
	@ViewInject(R.id.time)
	private LinearLayout timeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_mentor_time);
	}

	@Override
	public void init() {
		super.init();
		// Without a cid extra the value stays 1; it is passed along in every time-list request.
		if (getIntent() != null)
			cid = getIntent().getIntExtra("cid", 1);
		((TextView) findViewById(R.id.top_text)).setText("选择美宠师预约时间");
		LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
		// -----------------------------
		cursor = (PagerSlidingTabBisection) findViewById(R.id.cursor);
		cursor.setIndicatorColor(0xFFD85A7F);
		// Seven tabs, one per day in dateList.
		cursor.setTabCount(7);// 设置总共有多少个导航
		// -----------------------------
		adapter = new SelectMentorAndTimeAdapter(this, getFinalBitmap());
		viewPager = ((HorizontalListView) findViewById(R.id.view_pager));
		viewPager.setAdapter(adapter);
		viewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing another entry resets the day to the first one (today), reloads its
				// slots and moves the day highlight back to item 0.
				adapter.setSelectIndex(position);
				tech_id = techResult.getData().get(position).getTech_id();
				tech_name = techResult.getData().get(position).getName();
				selectDate = dateList.get(0);
				getTimeList();
				timeAdapter.setSelectItem(0);
			}
		});
		// -----------------------------
		day_hlv = (HorizontalListView) findViewById(R.id.day_hlv);
		dateList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(curDate);
		// Today comes first, then six more days, each made by adding one to the Calendar, so month
		// and year ends roll over correctly; both lists end with seven entries.
		dateList.add(formatter.format(cal.getTime()));

		SimpleDateFormat timeFormat = new SimpleDateFormat("MM,dd");
		selectDay.add(timeFormat.format(cal.getTime()));
		for (int i = 0; i < 6; i++) {
			cal.add(Calendar.DATE, 1);
			dateList.add(formatter.format(cal.getTime()));
			selectDay.add(timeFormat.format(cal.getTime()));
		}
		timeAdapter = new SelectDayTimeAdapter(this, selectDay);
		day_hlv.setAdapter(timeAdapter);
		day_hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 获取日期，加载预约信息
				selectDate = dateList.get(position);
				getTimeList();
				timeAdapter.setSelectItem(position);
			}
		});
		// -----------------------------
		getPetTech();
	}

	/**
	 * Moves the tab indicator and loads the slots for day index; index must be 0 to 6 to stay
	 * inside dateList.
	 */
	public void getSelectData(int index) {
		cursor.setCurrentPositionOffset(0, index);
		selectDate = dateList.get(index);
		getTimeList();
	}

	/**
	 * Created on the main thread during construction, so messages from the HTTP callbacks are
	 * handled there, where views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The adapter gets the list even when it is empty; only a non-empty list triggers
				// the automatic selection of entry 0 and day 0.
				adapter.setList(techResult.getData());
				if (techResult.getData() != null
						&& techResult.getData().size() > 0) {
					tech_id = techResult.getData().get(0).getTech_id();
					tech_name = techResult.getData().get(0).getName();
					getSelectData(0);
				}
				break;
			case 1:
				setTimeLayout();
				break;
			}
		}
	};

	public void getPetTech() {
		getFinalHttp().get(Interface.GET_PET_TECH_URL,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络加载异常，请检查网络！");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Bodies that fail MyUtils.ParseFriendStatue show a toast; parsed bodies
						// with a status other than 200 change nothing.
						if (MyUtils.ParseFriendStatue(t.toString())) {
							techResult = new Gson()
									.fromJson(
											t.toString(),
											new TypeToken<JsonResult<List<PetTech>>>() {
											}.getType());
							if (techResult.getStatus() == 200) {
								handler.sendEmptyMessage(0);
							}
						} else {
							showToast("数据获取失败");
						}
					}
				});
	}

	/**
	 * Each row of timeLayout holds cells whose slot number is i * 4 + j + 1. For example, row 0
	 * cell 0 is slot 1 and row 1 cell 2 is slot 7. Every cell is first reset to available with a
	 * click listener, then greyed out with its listener removed if its number appears in timeInt.
	 */
	public void setTimeLayout() {
		for (int i = 0; i < timeLayout.getChildCount(); i++) {
			LinearLayout linearLayout = (LinearLayout) timeLayout
					.getChildAt(i);
			for (int j = 0; j < linearLayout.getChildCount(); j++) {
				LinearLayout day = (LinearLayout) linearLayout.getChildAt(j);
				((TextView) day.getChildAt(1)).setText("可预约");
				((TextView) day.getChildAt(1)).setTextColor(0xFFD85A7F);
				((TextView) day.getChildAt(0)).setTextColor(0xFFD85A7F);
				day.setOnClickListener(new SelectTimeOnClickListener(i * 4 + j
						+ 1));

				for (int k = 0; k < timeInt.size(); k++) {
					if (i * 4 + j + 1 == timeInt.get(k)) {
						((TextView) day.getChildAt(1)).setText("预约满");
						((TextView) day.getChildAt(1))
								.setTextColor(0xFF636363);
						((TextView) day.getChildAt(0))
								.setTextColor(0xFF636363);
						day.setOnClickListener(null);
					}
				}
			}
		}
	}

	/**
	 * Reads tech_id, tech_name and selectDate when clicked, not when created, so the result always
	 * carries the selection current at that moment.
	 */
	class SelectTimeOnClickListener implements View.OnClickListener {
		private int timeId;

		public SelectTimeOnClickListener(int timeId) {
			this.timeId = timeId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("tech_id", tech_id);
			intent.putExtra("tech_name", tech_name);
			intent.putExtra("time_point", timeId);
			intent.putExtra("order_time", selectDate);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			getSelectData(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		}
	}

	public void getTimeList() {
		// Snapshot of the request's day and entry, compared against the live fields when the
		// answer arrives.
		final String date = selectDate, tech = tech_id;
		getFinalHttp().get(
				Interface.GET_PET_TECH_TIME_URL(tech_id, selectDate, cid),
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络异常，请检查网络！");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("!!!!!!!!!" + t.toString());
						if (MyUtils.ParseFriendStatue(t.toString())) {
							JsonResult<String> result = new Gson()
									.fromJson(
											t.toString(),
											new TypeToken<JsonResult<String>>() {
											}.getType());
							// An answer for a day or groomer no longer selected is dropped.
							if (result.getStatus() == 200 && date.equals(selectDate) && tech.equals(tech_id)) {
								// A fresh list replaces the old one, so slots booked on a previous
								// day do not carry over.
								timeInt = new ArrayList<Integer>();

								if (result.getData() != null
										&& result.getData().length() > 0) {
									// For example, data "3,7" yields timeInt [3, 7], and cells 3
									// and 7 show as full. Each piece is parsed with
									// Integer.valueOf, which throws on text that is not an
									// integer.
									String[] timeStr = result.getData().split(
											",");
									for (int i = 0; i < timeStr.length; i++) {
										timeInt.add(Integer
												.valueOf(timeStr[i]));
									}
								}
								// Sent even when data is empty, so setTimeLayout then marks every
								// cell as available.
								handler.sendEmptyMessage(1);
							}
						} else {
							showToast(MyUtils.ParseStatueCode(t.toString()));
						}
					}
				});
	}
}
