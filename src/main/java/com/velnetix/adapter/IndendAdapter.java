/*
 * Binds a list of Leave orders into rows showing order number, creation time, formatted amount,
 * status text, pet category names and a service label. setList swaps in a new list and refreshes.
 * Pet category ids in each order are turned into names through the category list held by
 * MyApplication.instance, and the service label is chosen from the order's cid.
 */
package com.velnetix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellavo.model.Leave;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class IndendAdapter extends BaseAdapter {
	public Activity mContext;
	public List<Leave> myHelps = new ArrayList<Leave>();
	public Boolean state = true;
	public int thisPosition = 0;

	public void setList(List<Leave> myHelps) {
		this.myHelps = myHelps;
		notifyDataSetChanged();
	}

	public IndendAdapter(Activity mContext) {
		this.mContext = mContext;
	}

	public int getCount() {
		return myHelps.size();
	}

	public Object getItem(int position) {
		return myHelps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView indendadaptertext ,time,order_money,status,pet_cate_id,catename;

	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.indendadapter, null);
			holder = new ViewHolder();
			holder.indendadaptertext = (TextView) convertView
					.findViewById(R.id.indendadaptertext);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.order_money = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.pet_cate_id = (TextView) convertView
					.findViewById(R.id.pet_cate_id);
			holder.catename = (TextView) convertView
					.findViewById(R.id.catename);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text is set on each bind so a recycled row never keeps another order's values.
		holder.indendadaptertext.setText(myHelps.get(position).getOrder_sn());

		holder.time.setText(myHelps.get(position).getCreate_time());

		holder.order_money.setText(MyUtils.getMoney(myHelps.get(position)
				.getOrder_money()));
		System.out.println("!!!!!!!"+myHelps.get(position)
				.getPet_cate_id());
		// pet_cate_id holds comma-separated, 1-based category ids; each part is parsed with
		// Integer.valueOf, so a non-numeric part throws NumberFormatException.
		String[] pet=myHelps.get(position).getPet_cate_id().split(",");
		String petStr="";
		// Names are looked up only when at least eight categories are loaded; with fewer, the raw
		// id string is shown. Example: ids "2,5" with ten categories give the names at list
		// indexes 1 and 4, joined by a comma.
		if (MyApplication.instance.getPetCategory().size() >= 8) {
			for (int i = 0; i < pet.length; i++) {
				if (MyApplication.instance.getPetCategory().size() > Integer.valueOf(pet[i])-1) {
					// The first name gets no leading comma, so separators appear only between
					// names.
					if (i==0) {
						petStr=petStr+MyApplication.instance.getPetCategory().get(Integer.valueOf(pet[i])-1).getName();	
					}else {
						petStr=petStr+","+MyApplication.instance.getPetCategory().get(Integer.valueOf(pet[i])-1).getName();	
					}
					
				}else {
					// An id past the end of the category list replaces everything built so far
					// with the raw id string, and no names are added after it.
					petStr= myHelps.get(position).getPet_cate_id();
					break;
				}
			}
		}else {
			petStr= myHelps.get(position).getPet_cate_id();
		}
		holder.pet_cate_id.setText(petStr);

		holder.status.setText(MyUtils.getOrderStatus(myHelps.get(position)
				.getStatus()));

		// cid "1" and "2" map to fixed labels; any other cid is shown as it is.
		String cateName = myHelps.get(position).getCid();
		if (myHelps.get(position).getCid().equals("1")) {
			cateName = "洗澡";
		} else if (myHelps.get(position).getCid().equals("2")) {
			cateName = "美容";
		}
		holder.catename.setText(cateName);
		return convertView;
	}
}
