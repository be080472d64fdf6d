/*
 * Supplies ViewPager pages that each show one picture from a list of ViewPageData, loaded through
 * FinalBitmap at the width and height given with the data. setData swaps the list, caches its size
 * and refreshes. When the infinite-loop flag is on, the pager sees Integer.MAX_VALUE pages and
 * each position is folded back onto the list with a modulo, so the pictures repeat in order.
 */
package com.velnetix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavo.model.ViewPageData;
import com.velnetix.jakewharton.salvage.RecyclingPagerAdapter;
import com.velnetix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<ViewPageData> imageIdList = new ArrayList<ViewPageData>();
	private FinalBitmap fb;
	private int size;
	private boolean isInfiniteLoop;
	private int width, height;

	public ImagePagerAdapter(Context context, FinalBitmap fb) {
		this.context = context;
		this.size = ListUtils.getSize(imageIdList);
		this.fb = fb;
		isInfiniteLoop = false;
	}

	public void setData(List<ViewPageData> imageIdList, int width, int height) {
		this.imageIdList = imageIdList;
		this.size = ListUtils.getSize(imageIdList);
		this.width = width;
		this.height = height;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
				.getSize(imageIdList);
	}

	/**
	 * get real position
	 */
	private int getPosition(int position) {
		// Example with three pictures: position 7 gives 7 % 3 = 1, the second picture; with the
		// loop off the position is used as it is.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			holder.imageView = new ImageView(context);
			view = holder.imageView;
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("TAG", "position "+position);
				}
			});
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A recycled page's ImageView is handed the picture for its new position here, so every
		// bind asks FinalBitmap to display an image.
		fb.display(holder.imageView, imageIdList.get(getPosition(position)).getPicture(),
				width, height);
		System.out.println("" + imageIdList.get(getPosition(position)).getPicture());

		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		// Sets only the flag and returns this adapter so calls can be chained; no
		// notifyDataSetChanged is issued, so the pager is not told that the page count changed.
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
