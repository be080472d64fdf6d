package com.velnetix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**
 * Base of the tabs HomepageActivity shows: the activity they are attached to, toasts from any
 * thread, and the shared HTTP and image helpers of BaseActivity.
 */
public class BaseFragment extends Fragment {

	protected Activity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected void showToast(final String text) {
		// Posting to the main looper lets this be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public FinalBitmap getFinalBitmap() {
		return ((BaseActivity) mContext).getFinalBitmap();
	}

	public static FinalHttp getFinalHttp() {
		return BaseActivity.getFinalHttp();
	}
}
