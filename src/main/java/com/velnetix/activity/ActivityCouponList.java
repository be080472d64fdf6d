/*
 * Lists the user's coupons and returns the tapped one to the caller. init sets up the title bar,
 * an add button that opens the code entry screen with request code 1, and the list, and then
 * fetches coupons; when that screen finishes with RESULT_OK the list is fetched again. The network
 * callback stores the parsed response in a field and signals the handler, which hands the list to
 * the adapter, so the click handler reads coupons from that same field.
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pellavo.model.Coupon;
import com.pellavo.model.JsonResult;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.adapter.SelectCouponListAdapter;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ActivityCouponList extends BaseActivity {
    @ViewInject(R.id.coupon_list)
    private ListView coupon_list;
    private SelectCouponListAdapter adapter;
    /**
     * Last parsed response; the click handler indexes result.getData() by row position, which
     * lines up because the adapter was given that same list.
     */
    private JsonResult<List<Coupon>> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
    }

    @Override
    public void init() {
        super.init();
        TextView text_text = (TextView) findViewById(R.id.top_text);
        text_text.setText("优惠券");
        LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
        text_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCouponList.this.finish();
            }
        });
        TextView rightText = (TextView) findViewById(R.id.rite_text);
        rightText.setText("添加");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ActivityCouponList.this, ActivityAddCoupon.class);
                ActivityCouponList.this.startActivityForResult(intent, 1);
            }
        });
        adapter = new SelectCouponListAdapter(this);
        coupon_list.setAdapter(adapter);
        coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectItem(position);
                Intent i=new Intent();
                // The chosen coupon goes back under the "coupon" extra with RESULT_OK and the
                // screen closes, so one tap completes the selection for the caller.
                i.putExtra("coupon",result.getData().get(position));
                ActivityCouponList.this.setResult(RESULT_OK,i);
                ActivityCouponList.this.finish();
            }
        });
        getData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add reloads; cancelling the add screen leaves the current list as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getData();
                    break;
            }
        }

    }

    public void getData() {
        FinalHttp http = getFinalHttp();
        // The uid is appended directly to the base URL; for example, a uid of 42 gives
        // GET_COUPON_LIST_URL followed by "42".
        http.get(Interface.GET_COUPON_LIST_URL + MyApplication.instance.getLoginBackBean().getUid(), new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (MyUtils.ParseFriendStatue(t.toString())) {
                    // When the response passes the status check but ParseDataStatue fails, nothing
                    // is shown and the old list stays.
                    if (MyUtils.ParseDataStatue(t.toString())) {
                        // The TypeToken keeps the nested generic type, so Gson builds Coupon
                        // objects inside the list rather than plain maps.
                        result = new Gson().fromJson(t.toString(), new TypeToken<JsonResult<List<Coupon>>>() {
                        }.getType());
                        handler.sendEmptyMessage(0);
                    }
                } else
                    showToast(MyUtils.ParseStatueCode(t.toString()));

            }
        });
    }

    /**
     * Created on the main thread while the activity is built, so setList runs on the UI thread;
     * message 0 is the only code handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.setList(result.getData());
                    break;
            }

        }
    };

}
