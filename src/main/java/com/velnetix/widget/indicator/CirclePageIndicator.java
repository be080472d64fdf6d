/*
 * Draws one circle per page of the attached ViewPager and fills the circle for the current page.
 * setViewPager makes this view the pager's page-change listener. onPageScrolled and onPageSelected
 * update the page, offset and snap page that onDraw reads. onDraw centres the row along the chosen
 * orientation. onMeasure sizes the view from the page count and radius, and stores the count so
 * that a later selection can request a new measure if the adapter has changed.
 */
package com.velnetix.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One circle per page of a ViewPager: the current page's circle filled, the others stroked.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Null until setViewPager is called; until then getCount gives 0 and nothing is drawn.
	 */
	private ViewPager viewPager;
	private float radius = 3;
	private int orientation = LinearLayout.HORIZONTAL;
	private boolean snap;
	private int currentPage;
	private float pageOffset;
	private int snapPage;
	/**
	 * The page count seen by the last onMeasure, compared against the current count in
	 * onPageSelected.
	 */
	private int measuredCount;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFDDDDDD);
		strokePaint.setStrokeWidth(1);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFD85A7F);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// setOnPageChangeListener replaces any listener the pager already had, so from here on
		// this view is the one that hears page changes.
		viewPager.setOnPageChangeListener(this);
		// The page is read from the pager so that the first draw marks the right circle before any
		// scroll happens.
		currentPage = viewPager.getCurrentItem();
		snapPage = currentPage;
		requestLayout();
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		requestLayout();
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	/**
	 * When snapping, the filled circle jumps to a page once it is selected; otherwise it follows
	 * the scroll.
	 */
	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		boolean horizontal = orientation == LinearLayout.HORIZONTAL;
		int longSize = horizontal ? getWidth() : getHeight();
		int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
		int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
		int shortSize = horizontal ? getHeight() : getWidth();
		int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();
		int shortPaddingAfter = horizontal ? getPaddingBottom() : getPaddingRight();

		// Centres are 3 radii apart; the row is centred in the space left by the padding.
		float step = radius * 3;
		// rowLength spans from the first circle's left edge to the last circle's right edge. With
		// 5 pages and radius 3, step is 9 and the row is 45 - 3 = 42.
		float rowLength = count * step - radius;
		// first is the first circle's centre. With a width of 100, no padding and a row of 42, it
		// is (100 - 42) / 2 + 3 = 32.
		float first = longPaddingBefore
				+ (longSize - longPaddingBefore - longPaddingAfter - rowLength) / 2 + radius;
		float shortCenter = shortPaddingBefore
				+ (shortSize - shortPaddingBefore - shortPaddingAfter) / 2f;

		// The stroke is drawn inside the radius, so a stroked circle is as wide as the filled one.
		float strokeRadius = radius - strokePaint.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float longCenter = first + i * step;
			drawCircle(canvas, horizontal, longCenter, shortCenter, strokeRadius, strokePaint);
		}
		// Without snap, the filled circle slides between circles. Page 1 at offset 0.4 centres it
		// 1.4 steps after the first circle, at 32 + 12.6 = 44.6 in the example above.
		float filled = snap ? snapPage : currentPage + pageOffset;
		drawCircle(canvas, horizontal, first + filled * step, shortCenter, radius, fillPaint);
	}

	private void drawCircle(Canvas canvas, boolean horizontal, float longCenter,
			float shortCenter, float r, Paint paint) {
		if (horizontal) {
			canvas.drawCircle(longCenter, shortCenter, r, paint);
		} else {
			canvas.drawCircle(shortCenter, longCenter, r, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		measuredCount = count;
		// The same length as the drawn row, rounded up. With no pages it is 0, leaving only the
		// padding.
		int along = (int) Math.ceil(count * radius * 3 - (count > 0 ? radius : 0));
		// The diameter rounded up, plus one pixel; radius 3 gives 7.
		int across = (int) Math.ceil(radius * 2) + 1;
		int width, height;
		if (orientation == LinearLayout.HORIZONTAL) {
			width = along + getPaddingLeft() + getPaddingRight();
			height = across + getPaddingTop() + getPaddingBottom();
		} else {
			width = across + getPaddingLeft() + getPaddingRight();
			height = along + getPaddingTop() + getPaddingBottom();
		}
		// resolveSize fits the wanted size to the parent's spec: an exact spec replaces it, and an
		// at-most spec caps it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost visible page. Swiping back from page 2 therefore reports page 1
		// with a falling offset.
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		snapPage = position;
		// A jump without scrolling reports no onPageScrolled; a scroll that follows corrects these.
		currentPage = position;
		// A jump with no scroll reports no onPageScrolled, so the offset is cleared here.
		pageOffset = 0;
		// The adapter may have got its pages after the last measure.
		if (measuredCount != getCount()) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
