package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for Baidu Frontia's FrontiaApplication (a share and sign-in SDK, served by no registry
 * and not rebuilt here): a plain Application.
 */
public class FrontiaApplication extends Application {
}
