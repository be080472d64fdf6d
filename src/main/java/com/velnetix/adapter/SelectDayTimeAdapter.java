/*
 * Shows a list of day labels, one text per row, and marks the row at selectItem as selected.
 * setSelectItem moves the mark and refreshes the rows.
 */
package com.velnetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnetix.R;

import java.util.List;

/**
 * The day labels ("MM,dd") of the booking screen; the chosen day is shown selected.
 */
public class SelectDayTimeAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Starts at 0, so the first day is marked before any choice. An index outside the list marks
	 * no row.
	 */
	private int selectItem = 0;

	public SelectDayTimeAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			// Only new rows are inflated, because reused rows already contain day_text. The parent
			// is passed for its layout params, and attachToRoot is false because the list attaches
			// the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_select_day, parent, false);
		}
		TextView day = (TextView) convertView.findViewById(R.id.day_text);
		day.setText(list.get(position));
		// The mark is set on every bind, so a reused row loses the mark it had at its old
		// position.
		day.setSelected(position == selectItem);
		return convertView;
	}
}
