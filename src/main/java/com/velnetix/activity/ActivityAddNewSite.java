/*
 * Form for adding an address: three text fields plus a region picked on province and city wheels
 * in a popup. The region lists come from the area.xml asset, parsed once in init, and the wheel
 * listeners keep the chosen province index and city name in fields. Submitting posts everything
 * with the logged-in uid; a status of "200" opens the address list screen and closes this one.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.Interface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.City;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.SelectPicPopupWindowcity;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.cityInfoParser;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityAddNewSite extends BaseActivity implements View.OnClickListener {
    private SelectPicPopupWindowcity menuWindowcity;
    private Button bt_quyu;
    private List<List<String>> citiesS;
    private List<String> countriesS;
    private List<City> cities = null;
    /**
     * Index of the province last chosen on the wheel, starting at the first one; it picks which
     * list in citiesS the city wheel's index is read from.
     */
    private int province = 0;
    private int citysize = 0;
    private String area;
    EditText site;
    EditText site_Mobile;
    EditText site_Address;
    private Button site_true;
    /**
     * This screen uses a client of its own, so it does not get the timeout and no-retry settings
     * that getFinalHttp applies.
     */
    FinalHttp finalHttp = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_site);
        // setContentView has already run init by this point, so the title bar is set up after the
        // form views and the popup.
        TextView text_text = (TextView) findViewById(R.id.top_text);
        text_text.setText("我的地址");
        LinearLayout text_image = (LinearLayout) findViewById(R.id.top_image);
        text_image.setOnClickListener(this);
    }

    @Override
    public void init() {
        super.init();
        bt_quyu = (Button) findViewById(R.id.bt_quyu);
        bt_quyu.setOnClickListener(this);
        // The city lists must be loaded before the popup is built, because the city listener
        // indexes into citiesS as soon as a wheel moves.
        xml();
        // The popup receives the province and city wheel listeners that update province and area.
        menuWindowcity = new SelectPicPopupWindowcity(this, changedprovince, changedcity, 0, 0);
        site = (EditText) findViewById(R.id.site);
        site_Mobile = (EditText) findViewById(R.id.site_Mobile);
        site_Address = (EditText) findViewById(R.id.site_Address);
        site_true = (Button) findViewById(R.id.site_true);
        site_true.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_image:
                ActivityAddNewSite.this.finish();
                break;
            case R.id.bt_quyu:
                menuWindowcity.showAtLocation((View) findViewById(R.id.main),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.site_true:
                // area stays null until a city wheel change; the text fields are sent as typed,
                // even if empty.
                post(Interface.INDEND_ADDRESS_URL(MyApplication.instance.getLoginBackBean().getUid(), site.getText().toString(), site_Mobile.getText().toString(), area, site_Address.getText().toString()));
                break;
        }
    }

    public void post(String string) {
        finalHttp.post(string, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    // Only a status string of "200" leads on; any other status, an unparsable body
                    // or a network failure leaves the form open with no message.
                    if ("200".equals(new JSONObject(t.toString()).getString("status"))) {
                        Intent intent = new Intent();
                        intent.setClass(ActivityAddNewSite.this, MySite.class);
                        startActivity(intent);
                        finish();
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
     * Only records the index; the city listener updates the city name and the button text.
     */
    private OnWheelChangedListener changedprovince = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            province = newValue;
        }
    };
    private OnWheelChangedListener changedcity = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Looks up the city in the list of the remembered province; a new province refills the
            // city wheel, which tells this listener of its first city, so area follows the province.
            bt_quyu.setText(citiesS.get(province).get(newValue));
            area = citiesS.get(province).get(newValue);
        }
    };

    public void xml() {
        // Both lists are rebuilt on each call and filled in the same order, so index i in
        // countriesS is the province whose cities sit at index i in citiesS.
        citiesS = new ArrayList<List<String>>();
        countriesS = new ArrayList<String>();
        InputStream is = null;
        try {
            is = getAssets().open("area.xml");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        cityInfoParser parser = new cityInfoParser();
        try {
            cities = parser.parse(is);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (City c : cities) {
            countriesS.add(c.getCityName());
            List<String> cc = new ArrayList<String>();
            // Copies each province's cities into a fresh list, so citiesS does not share lists
            // with the parsed City objects.
            for (String s : c.getCitys()) {
                cc.add(s);
            }
            citiesS.add(cc);
        }
    }
}
