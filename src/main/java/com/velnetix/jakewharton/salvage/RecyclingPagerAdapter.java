package com.velnetix.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are views from getView; the view of a removed page is handed back
 * to getView as convertView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> recycled = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Every page is rebuilt on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
