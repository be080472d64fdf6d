/*
 * Fills a fixed menu list whose rows pair an icon resource with a label, both taken from parallel
 * arrays given to the constructor. The row count comes from the icon array, so the label array
 * must be at least as long. Two rows also show account data from an Information object: row 0 the
 * formatted balance and row 1 the coupon count. setInformation swaps that object in and redraws
 * the list.
 */
package com.velnetix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavo.model.Information;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

public class Activity_menu_adapter extends BaseAdapter {
	public Activity mContext;
	int[] dengjiimages = new int[4];
	String[] string = new String[4];
	public Boolean state = true;
	public int thisPosition = 0;
	public Information my = new Information();

	/**
	 * Replaces the account data and calls notifyDataSetChanged so rows 0 and 1 rebind with the new
	 * balance and coupon count.
	 */
	public void setInformation(Information my) {
		this.my = my;
		notifyDataSetChanged();
	}

	/**
	 * The arrays are kept by reference; the default four-element arrays from the field
	 * initializers are replaced here.
	 */
	public Activity_menu_adapter(Activity mContext, int[] dengjiimages,
			String[] string) {
		this.mContext = mContext;
		this.dengjiimages = dengjiimages;
		this.string = string;
	}

	public int getCount() {
		return dengjiimages.length;
	}

	/**
	 * Returns the icon resource id for the row, boxed as an Integer, not its label.
	 */
	public Object getItem(int position) {
		return dengjiimages[position];
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView imageview1,me_go;
		private TextView text1,me_text_youhuizhang,money,me_text_cz;
		
	}
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			// Views are inflated and looked up only for a fresh row; the holder is stored as the
			// tag so recycled rows skip findViewById.
			convertView = View.inflate(mContext, R.layout.item_text, null);
			holder = new ViewHolder();
			holder.imageview1 = (ImageView) convertView
					.findViewById(R.id.imageview1);
			holder.me_go = (ImageView) convertView
					.findViewById(R.id.me_go);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.me_text_youhuizhang = (TextView) convertView.findViewById(R.id.me_text_youhuizhang);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.me_text_cz = (TextView) convertView.findViewById(R.id.me_text_cz);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		// Set on every bind, recycled or not, since a reused view still carries the previous row's
		// icon.
		holder.imageview1.setBackgroundResource(dengjiimages[position]);
		// Only row 0 shows the balance and only row 1 the coupon count; other rows set the views
		// back explicitly because a recycled row 0 or row 1 view can be bound here.
		if (position == 0) {
			holder.me_go.setVisibility(View.GONE);
			holder.me_text_cz.setVisibility(View.VISIBLE);
			holder.money.setVisibility(View.VISIBLE);
			holder.money.setText(MyUtils.getMoney(my.getBalance()));
		}else{
			holder.money.setVisibility(View.GONE);
			holder.me_go.setVisibility(View.VISIBLE);
			holder.me_text_cz.setVisibility(View.GONE);
		}
		if (position == 1) {
			holder.me_text_youhuizhang.setVisibility(View.VISIBLE);
			holder.me_text_youhuizhang.setText(my.getCoupon_count()+"张");
		}else{
			holder.me_text_youhuizhang.setVisibility(View.GONE);
		}
		holder.text1.setText(string[position]);
		return convertView;
	}

}
