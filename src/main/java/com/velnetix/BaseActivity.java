/*
 * Shared base for the app's screens: it wires view injection into setContentView and then calls
 * the init hook that subclasses override to set up their views. It also hands out network and
 * image helpers, creates cache directories on external storage when first asked, shows toasts and
 * a loading dialog, and loads the pet category list into the application object. The toast and the
 * bitmap loader are static, so every screen in the process shares them.
 */
package com.velnetix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.pellavo.model.JsonResult;
import com.pellavo.model.PetCategory;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class BaseActivity extends FragmentActivity {
  

    public static final int HANDLE_LOADING_START = 1;
    public static final int HANDLE_LOADING_END = 2;
    public static final int HANDLE_SUCCESS = 3;
    public static final int HANDLE_ERROR = 4;
    public static final int HANDLE_DATA = 5;
    public static final int HANDLE_NO_DATA = 6;
    public static final int HANDLE_NO_MOREDATA = 7;
    public static final int HANDLE_NO_NETWORK = 8;
    public static final int HANDLE_ALERT = 9;

    // bundle
    public static final String ALERTDATA = "alertData";

    /**
     * 修改版本按钮的地址
     */
    public static String updateDownloadUrl;

    /* 临时文件路径 */
    private static final String TEMP_FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/IBagong/temp/";

    /**
     * Creates the temp directory if it is missing and returns the path string in every case.
     */
    public static String getTempFilepath() {
        File file = new File(TEMP_FILEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return TEMP_FILEPATH;
    }


    /* 本地崩溃日志路径 */
    public static final String CRASH_FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/IBagong/crash/";

    /* 缓存图片路径 */
    public static final String FINAL_FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/IBagong/final/";
    public static final String CAT_FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/IBagong/cat/";

    private static FinalBitmap fb = null;

    public BaseActivity() {
    }

    /**
     * Toast 提示
     */
    public static Toast toast = null;
    protected ProgressDialog mProgressDialog = null;

    protected Handler handle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs before init, so @ViewInject fields are already set when a subclass's init
        // uses them; a subclass must therefore call setContentView before it touches those fields.
        ViewUtils.inject(this);
        init();
    }

    public void init() {

    }

    /* 缓存图片路径 */
    public static String getCat_filepath() {
        File file = new File(CAT_FILEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return CAT_FILEPATH;
    }

    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    public void toast(CharSequence msg) {
        // The Toast is static and shared by all screens, so cancelling the previous one makes a
        // new message replace it instead of queuing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public FinalBitmap getFinalBitmap() {
        // Built once per process with the application context, so the thread, cache path and size
        // settings below take effect only on the first call.
        if (fb == null) {
            fb = FinalBitmap.create(getApplicationContext());
            fb.configBitmapLoadThreadSize(5);
            fb.configDiskCachePath(FINAL_FILEPATH);
            fb.configMemoryCachePercent(0.5f);// 设置内存缓存0.5
            fb.configDiskCacheSize(536870912);// 设置磁盘缓存,512m
        }
        return fb;
    }

    public FinalDb getFinalDb() {
        return FinalDb.create(getApplicationContext());
    }

    public static FinalHttp getFinalHttp(){
        // Each call returns a new client with a 20000 timeout and a retry count of zero, so a
        // failed request is not retried.
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(20000);
        finalHttp.configRequestExecutionRetryCount(0);
        return finalHttp;
    }

    protected void showLoadingDialog() {
        String msg = "加载中..";
        mProgressDialog = ProgressDialog.show(this, null, msg);
    }

    protected void hideLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showToast(final String text) {
        // Posting to the main looper lets network callbacks call this from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void getPetCategoryData(){
        FinalHttp http = getFinalHttp();
        http.get(Interface.GET_PET_CATEGORY_URL, new AjaxCallBack<Object>() {
            private JsonResult<List<PetCategory>> result;

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络异常，请检查网络！");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                System.out.println("!!!!!!!"+t.toString());
                // The category list is stored on the application only when the response passes the
                // status check, parses with status 200 and carries data; otherwise the list stored
                // earlier stays.
                if (MyUtils.ParseFriendStatue(t.toString())) {
                    result = MyUtils.jsonPetCategory(t.toString());
                    if (result.getStatus() == 200 && result.getData()!=null) {
                        MyApplication.instance.setPetCategory(result.getData());
                    }
                } else {
                    showToast("请求失败");
                }

            }
        });
    }
}
