/*
 * Draws one bar, one tab wide and as high as the view. The owner sets the tab count and, on each
 * scroll step, the page and its offset; every setter redraws the view.
 */
package com.velnetix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Splits its width into tabCount equal parts and draws a bar, as high as this view, under the
 * current one.
 */
public class PagerSlidingTabBisection extends View {

	private Paint paint = new Paint();
	private int tabCount = 1;
	private int position = 0;
	/**
	 * The fraction of the way toward the next tab: 0 at the tab itself and approaching 1 at the
	 * next.
	 */
	private float offset = 0;

	public PagerSlidingTabBisection(Context context) {
		super(context);
		paint.setColor(0xFFD85A7F);
	}

	public PagerSlidingTabBisection(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFD85A7F);
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTabCount(int tabCount) {
		this.tabCount = tabCount;
		invalidate();
	}

	public void setCurrentPositionOffset(float offset, int position) {
		this.offset = offset;
		this.position = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A tab count of zero or less gives no usable tab width, so nothing is drawn.
		if (tabCount <= 0) {
			return;
		}
		float tabWidth = getWidth() / (float) tabCount;
		// With a width of 300 and 3 tabs, position 1 at offset 0.5 draws the bar from 150 to 250.
		float left = (position + offset) * tabWidth;
		canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
	}
}
