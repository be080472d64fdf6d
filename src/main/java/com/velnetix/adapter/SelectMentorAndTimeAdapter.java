/*
 * Shows a list of PetTech entries, each with a name and a 60dp avatar loaded through FinalBitmap,
 * and keeps one entry marked as selected. selectIndex starts at 0, so the first entry is selected
 * until setSelectIndex picks another and refreshes the list. getItem returns null and getItemId
 * returns 0 for every row, so callers read entries from the list they passed to setList.
 */
package com.velnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavo.model.PetTech;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectMentorAndTimeAdapter extends BaseAdapter {
	private Context context;
	private List<PetTech> list = new ArrayList<PetTech>();
	private int selectIndex = 0;
	private FinalBitmap fb;

	
	public SelectMentorAndTimeAdapter(Context context,FinalBitmap fb) {
		this.context = context;
		this.fb=fb;
	}

	public void setList(List<PetTech> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_select_mentor_time, null);
			holder.head_1 = (ImageView) convertView.findViewById(R.id.headr_1);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.select = (RelativeLayout) convertView
					.findViewById(R.id.select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the state because a recycled view keeps the selected flag of the row
		// it last showed; the flag goes on the container and the name so both can change
		// appearance.
		if (position == selectIndex) {
			holder.select.setSelected(true);
			holder.name.setSelected(true);
		} else {
			holder.select.setSelected(false);
			holder.name.setSelected(false);
		}
		holder.name.setText(list.get(position).getName());
		
		// dip2px turns 60dp into pixels for this screen, so the avatar is requested at the size it
		// is drawn.
		fb.display(holder.head_1, list.get(position).getThumb(), MyUtils.dip2px(context, 60.0F),MyUtils.dip2px(context, 60.0F));
		return convertView;
	}

	public void setSelectIndex(int index) {
		this.selectIndex = index;
		notifyDataSetChanged();
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	private static class ViewHolder {
		private ImageView head_1;
		private TextView name;
		private RelativeLayout select;
	}
}
