/*
 * Top-aligned, full-width screen where the user types a redemption code. The single button acts as
 * cancel while the field is empty and as confirm once text is present. Confirming sends the code
 * with the logged-in uid, and on a successful response the screen finishes with RESULT_OK so the
 * caller can reload its coupons.
 */
package com.velnetix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ActivityAddCoupon extends BaseActivity {
    @ViewInject(R.id.duihuanma)
    private EditText duihuanma;
    @ViewInject(R.id.add_coupon_ok)
    private Button ok;
    private boolean isOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        // Window attributes are changed after setContentView, which has already run init, to
        // stretch the window across the width, pin it to the top and size its height to the
        // content.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = LayoutParams.MATCH_PARENT; //设置宽度
        lp.gravity=Gravity.TOP;
        lp.height= LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void init() {
        super.init();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOk) {
                    addCoupon(duihuanma.getText().toString());
                } else {
                    ActivityAddCoupon.this.finish();
                }
            }
        });
        duihuanma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label and the isOk flag switch together on every edit, so the click handler
                // never needs to read the field; for example, typing one character makes the
                // button confirm, and deleting it makes it cancel again.
                if (s.toString().length() > 0) {
                    ok.setText("确定");
                    isOk = true;
                } else {
                    ok.setText("取消");
                    isOk = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void addCoupon(String code) {
        FinalHttp http = getFinalHttp();
        http.get(Interface.ADD_COUPON_URL(MyApplication.instance.getLoginBackBean().getUid(), code), new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Both branches toast the server's message, but only a passing status sets
                // RESULT_OK and closes the screen; a failed request shows nothing.
                if (MyUtils.ParseFriendStatue(t.toString())) {
                    showToast(MyUtils.ParseStatueCode(t.toString()));
                    ActivityAddCoupon.this.setResult(RESULT_OK);
                    ActivityAddCoupon.this.finish();
                } else
                    showToast(MyUtils.ParseStatueCode(t.toString()));
            }
        });
    }

}
