/*
 * Share callback screen whose behaviour comes entirely from FrontiaWeixinShareActivity;
 * handleIntent only forwards to it.
 */
package com.velnetix.activity;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

/**
 * 微信分享界面
 *
 */
public class WXEntryActivity extends FrontiaWeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }


}
