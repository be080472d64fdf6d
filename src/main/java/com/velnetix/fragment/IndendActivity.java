/*
 * Fetches the user's orders for the uid held by MyApplication and parses the status-200 JSON
 * envelope into Leave objects with Gson. On success it hands them to IndendAdapter; on a refusal
 * it toasts the message. A tapped row opens IndendnextActivity with that order's oid under request
 * code 1.
 */
package com.velnetix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellavo.model.JsonResult;
import com.pellavo.model.Leave;
import com.velnetix.BaseFragment;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.activity.IndendnextActivity;
import com.velnetix.adapter.IndendAdapter;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Orders tab: the logged-in user's orders; a tap opens the order's details, and the list loads
 * again when the details screen returns RESULT_OK, on resume, and when the tab is shown again.
 */
public class IndendActivity extends BaseFragment {
	ListView indend_list;
	IndendAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indend, container, false);
		TextView topName = (TextView) view.findViewById(R.id.top_text);
		topName.setText("订单");
		LinearLayout top_image = (LinearLayout) view
				.findViewById(R.id.top_image);
		top_image.setVisibility(View.GONE);
		indend_list = (ListView) view.findViewById(R.id.indend_list);
		// The adapter is created here, so getOrderList depends on onCreateView having run.
		// onResume always comes after it.
		adapter = new IndendAdapter(getActivity());
		indend_list.setAdapter(adapter);
		indend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, IndendnextActivity.class);
				intent.putExtra("oid", ((Leave) adapter.getItem(position)).getOid());
				// The activity is started from the fragment, so its result comes back to this
				// fragment's onActivityResult with request code 1.
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getOrderList();
	}

	/**
	 * Showing or hiding a tab does not call onResume, so the list is loaded here too.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getOrderList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			getOrderList();
		}
	}

	/**
	 * 获取订单列表; not logged in, the list is empty.
	 */
	public void getOrderList() {
		// The login state is checked on every call, so after logout the next load empties the list
		// instead of fetching.
		if (!MyApplication.instance.getLoginBackBean().getType()) {
			adapter.setList(new ArrayList<Leave>());
			return;
		}
		// The request is asynchronous and each reply replaces the whole list. If calls overlap,
		// the last reply to arrive decides what is shown.
		getFinalHttp().get(
				Interface.GET_ORDER_LIST_URL(MyApplication.instance
						.getLoginBackBean().getUid()),
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure leaves the current list unchanged and shows no
						// message.
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// This is false for a non-200 status or a body that does not parse. The
						// toast then shows the data text, or an empty text when there is none.
						if (MyUtils.ParseFriendStatue(t.toString())) {
							JsonResult<List<Leave>> result = new Gson().fromJson(
									t.toString(),
									new TypeToken<JsonResult<List<Leave>>>() {
									}.getType());
							// Success with null data, for example when data is missing from the
							// body, empties the list instead of keeping the old orders.
							if (result.getData() != null) {
								adapter.setList(result.getData());
							} else {
								adapter.setList(new ArrayList<Leave>());
							}
						} else {
							showToast(MyUtils.ParseStatueCode(t.toString()));
						}
					}
				});
	}
}
