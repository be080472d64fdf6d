package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of text items: one row (a TextView) an item inside a scrolling column, the
 * current one highlighted and scrolled to the middle. Tapping a row makes its item current.
 */
public class WheelView extends ScrollView {
	private static final int ROW_HEIGHT_DP = 40;

	private LinearLayout itemsLayout;
	private List<String> items = new ArrayList<String>();
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows these items instead of the ones before; item 0 becomes current and, as the current
	 * item is now another one, the listeners are told (old index, 0).
	 */
	public void setItems(List<String> newItems) {
		int old = currentItem;
		items = new ArrayList<String>(newItems);
		itemsLayout.removeAllViews();
		int rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			TextView row = new TextView(getContext());
			row.setText(items.get(i));
			row.setGravity(Gravity.CENTER);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.setSingleLine(true);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			itemsLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
		}
		currentItem = 0;
		showCurrent();
		if (!items.isEmpty()) {
			notifyChangingListeners(old, 0);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes the item at index current; when that is another index, the listeners are told. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= items.size() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showCurrent();
		notifyChangingListeners(old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void showCurrent() {
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			TextView row = (TextView) itemsLayout.getChildAt(i);
			if (i == currentItem) {
				row.setBackgroundColor(getResources().getColor(R.color.accent));
				row.setTextColor(getResources().getColor(R.color.white));
				row.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				row.setBackgroundColor(0);
				row.setTextColor(getResources().getColor(R.color.text_dark));
				row.setTypeface(Typeface.DEFAULT);
			}
		}
		scrollToCurrent();
	}

	private void scrollToCurrent() {
		if (currentItem < itemsLayout.getChildCount()) {
			View row = itemsLayout.getChildAt(currentItem);
			scrollTo(0, row.getTop() - (getHeight() - row.getHeight()) / 2);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollToCurrent();
	}
}
