/*
 * Feeds Coupon rows to a list, each showing the coupon's name and its price converted from fen to
 * whole yuan. setList replaces the rows and setSelectItem marks one row by position; both refresh
 * the views. Rows are inflated once and then reused through the ViewHolder kept in the view's tag.
 */
package com.velnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellavo.model.Coupon;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons: name and price in yuan; the chosen row is shown selected.
 */
public class SelectCouponListAdapter extends BaseAdapter {
	private Context context;
	private List<Coupon> list = new ArrayList<Coupon>();
	/**
	 * -1 matches no position, so no row is marked. setList does not reset this index, so it keeps
	 * marking the same position in a new list.
	 */
	private int selectItem = -1;

	public SelectCouponListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The given list is kept, not copied. A null list would make getCount throw.
	 */
	public void setList(List<Coupon> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_coupon_item,
					null);
			holder = new ViewHolder();
			holder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			holder.coupon_price = (TextView) convertView
					.findViewById(R.id.coupon_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupon coupon = list.get(position);
		holder.coupon_name.setText(coupon.getName());
		// getMoney drops the fen remainder, so a price of "1550" shows as "￥15". A price that is
		// not a number throws from Long.parseLong.
		holder.coupon_price.setText("￥" + MyUtils.getMoney(coupon.getPrice()));
		// Activated rather than selected: ListView resets its rows' selected state in touch mode.
		// Children follow, so their text colour changes too.
		convertView.setActivated(position == selectItem);
		return convertView;
	}

	private static class ViewHolder {
		private TextView coupon_name, coupon_price;
	}
}
