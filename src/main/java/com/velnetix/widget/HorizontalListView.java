/*
 * Lays out every adapter item in one row, with no scrolling. fillChildren rebuilds all children
 * from the adapter, reusing the old children by index as convert views, and the registered
 * observer runs it again on each data change. onMeasure gives each child exactly this view's
 * height minus padding, plus either its fixed width or the width it wants. onLayout then places
 * the children left to right from the left padding.
 */
package com.velnetix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An AdapterView that lays all of its adapter's items side by side, left to right, each as high
 * as this view. Items are made again (reusing the old views as convert views) whenever the data
 * changes. A tap on item i calls performItemClick, so the OnItemClickListener gets position i.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;

	/**
	 * onChanged rebuilds the children. onInvalidated only removes them; they come back on the next
	 * onChanged or setAdapter.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			removeAllViewsInLayout();
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed first, so that adapter's later changes no longer
		// rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		removeAllViewsInLayout();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// This also runs for a null adapter, which leaves no children.
		fillChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Makes one child per item, each clickable as its item. */
	private void fillChildren() {
		// Children are collected before removal so that position i can reuse the view that showed
		// item i before. With 3 old and 5 new items, positions 3 and 4 get null.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null,
					this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A child without params gets wrap-content width and match-parent height. onMeasure
			// sets the height exactly in any case.
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout skips a layout request for each child; the single requestLayout
			// after the loop covers them all.
			addViewInLayout(child, -1, params, true);
			// The listener stores the index, so it is replaced on every rebuild to match the
			// child's new position.
			child.setOnClickListener(new ItemClickListener(i));
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0),
				MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only a fixed width is enforced. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are both
			// measured as unspecified, so the child chooses its own width.
			int width = child.getLayoutParams().width;
			int widthSpec = width >= 0 ? MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
			// Each child starts where the previous one ends, with no gap. With a left padding of
			// 10, widths 40 and 60 place the children at 10..50 and 50..110.
			left += child.getMeasuredWidth();
		}
	}

	private class ItemClickListener implements View.OnClickListener {
		private int position;

		ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			performItemClick(v, position, mAdapter.getItemId(position));
		}
	}
}
