/*
 * Lists saved addresses (address, mobile number and name) and lets each row delete its address on
 * the server. A tap on a row's delete icon records the row position, then deleteAddress sends a
 * GET request with the address id through FinalHttp. When the reply parses as success, the id goes
 * in a message to the adapter's Handler, which removes the matching entry and refreshes the view;
 * on failure the list is left as it is.
 */
package com.velnetix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavo.model.site;
import com.velnetix.R;
import com.velnetix.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MySiteAdapter extends BaseAdapter {
	private Context mContext;
	FinalHttp fh;
	/**
	 * Position of the row whose delete button was last tapped.
	 */
	int size;
	public List<site> myHelps = new ArrayList<site>();
	protected Handler handle = null;
	public MySiteAdapter(Context mContext,FinalHttp fh) {
		this.mContext = mContext;
		this.fh=fh;
		// The Handler is bound to the Looper of the thread that builds the adapter, so list
		// changes and notifyDataSetChanged run on that thread whichever thread delivers the
		// network reply.
		handle = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				
				case 1:
					// Removes the row of the address the answer is for (msg.obj, its id).
					for (site s : myHelps) {
						if (s.getUser_address_id().equals(msg.obj)) {
							myHelps.remove(s);
							break;
						}
					}
					notifyDataSetChanged();
					break;
				
				}

			}
		};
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
		private TextView my_site,site_phone,site_name;
		private ImageView delet_site;
		
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_item_mysite, null);
			holder = new ViewHolder();
			holder.my_site = (TextView) convertView.findViewById(R.id.my_site);
			holder.site_phone = (TextView) convertView.findViewById(R.id.site_phone);
			holder.site_name = (TextView) convertView.findViewById(R.id.site_name);
			holder.delet_site = (ImageView) convertView.findViewById(R.id.delet_site);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.my_site.setText(myHelps.get(position).getAddress());
		holder.site_phone.setText(myHelps.get(position).getMobile());
		
		holder.site_name.setText(myHelps.get(position).getName());
		
		holder.delet_site.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				size=position;
				deleteAddress(myHelps.get(position).getUser_address_id());
				
			}
		});
		return convertView;
	}
	public void deleteAddress(final String user_address_id){
		String url = "http://api.petshop.example/user/address/deladdress"
				+ "?user_address_id="
				+ user_address_id;
		fh.get(url,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						if (MyUtils.ParseFriendStatue(t.toString())) {
							Message message = new Message();
							message.what = 1;
							message.obj = user_address_id;
							handle.sendMessage(message);

						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

}
