package com.velnetix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval once started. The timer keeps running
 * while there are fewer than two pages, so pages that arrive later scroll too.
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;
	private boolean isCycle = true;
	private boolean isBorderAnimation = true;

	private final Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count < 2) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (isCycle) {
			setCurrentItem(0, isBorderAnimation);
		}
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Only mode 0 is used: a swipe past the first or the last page is left to the ViewPager.
	 */
	public void setSlideBorderMode(int slideBorderMode) {
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}
}
