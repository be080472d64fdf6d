/*
 * Lists the logged-in user's saved addresses and returns the chosen one to the caller as an
 * activity result. init starts a request for the user's addresses, keyed by the uid held in the
 * application's login state. When the reply passes MyUtils.ParseFriendStatue, it is parsed into
 * the list field, and a handler message then feeds that list to the adapter. The add button opens
 * the new-address screen instead and closes this one.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellavo.model.JsonResult;
import com.pellavo.model.site;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.adapter.MySiteAdapter;
import com.velnetix.utils.MyUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 我的地址
 */

public class MySite extends BaseActivity implements View.OnClickListener{
	private LinearLayout delect;
	protected Handler handle = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysite);
		((TextView) findViewById(R.id.top_text)).setText("我的地址");
		LinearLayout text_image= (LinearLayout)findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
		
		// Message 1 is sent after a successful parse, so the adapter is filled through this
		// handler instead of inside the request callback.
		handle=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					setadapter(list);
					break;

				default:
					break;
				}
			}
		};
	}
	private ListView lv_sites;
	@Override
	public void init() {
		super.init();
		// The request starts before the adapter exists, and setadapter needs adapter assigned,
		// which happens right after this call.
		getData();
		lv_sites = (ListView)findViewById(R.id.lv_sites);
		adapter = new MySiteAdapter(MySite.this, getFinalHttp());
		adapter.notifyDataSetChanged();
		lv_sites.setAdapter(adapter);
		delect = (LinearLayout)findViewById(R.id.delect);
		delect.setOnClickListener(this);
		//点击返回上一页，带上地址值
		lv_sites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The result is a single string joined with "|": an address "A", name "B" and
				// mobile "C" give "A|B|C".
				String user_address=list.get(position).getAddress()+"|"+list.get(position).getName()+"|"+list.get(position).getMobile();
				Intent intent = new Intent();
				intent.putExtra("user_address",user_address);
				// RESULT_OK with the user_address extra is how the caller receives the choice.
				setResult(RESULT_OK, intent);
				MySite.this.finish();
			}
		});
	}
	
	//获取数据
	List<site> list;
	public void getData() {
		String uid = MyApplication.instance.getLoginBackBean().getUid();
		String url = "http://api.service.example/center/getAddress?uid="+uid;
		getFinalHttp().get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				boolean result = MyUtils.ParseFriendStatue(t.toString());
				if (result) {
					JsonResult<List<site>> jsonResult = new Gson().fromJson(t.toString(),new TypeToken<JsonResult<List<site>>>() {}.getType());
					list = jsonResult.getData();
					Message message =new Message(); 
					message.what = 1;
					handle.sendMessage(message);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}

	private MySiteAdapter adapter;
	
	public void setadapter(List<site> data){
		// A null data list leaves the adapter unchanged; otherwise the items are appended to what
		// it already holds.
		if(data!=null){
			adapter.myHelps.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_image:
			MySite.this.finish();
			break;
		case R.id.delect:
			Intent intent = new Intent();
			intent.setClass(MySite.this, ActivityAddNewSite.class);
			startActivity(intent);
			// Finishing without setResult gives the caller RESULT_CANCELED and no address.
			finish();
			break;
		}
		
		
	}
}
