/*
 * Collects a booking order from three choices, each made in another screen opened for a result: up
 * to three pet categories in rows added at run time, a technician with date and time slot, and a
 * service address. onActivityResult stores each returned value and sets one flag per choice, and
 * submission posts the order only when all three flags are set. The category ids are joined into a
 * comma-separated list, and a 200 status opens the payment screen with the returned order id. The
 * shared field quanzhongname ties a row's select click to the result that later fills that row.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pellavo.model.JsonResult;
import com.pellavo.model.PetCategory;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.utils.Interface;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 预约下单
 */
public class ActivityOrderSubmit extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tech_name)
	private TextView tv_tech_name;
	@ViewInject(R.id.user_address)
	private TextView tv_user_address;

	private String titleStr;
	@ViewInject(R.id.et_note)
	private EditText note;
	private Button order_submit;
	private RelativeLayout order_site;
	private RelativeLayout meichongshi;
	@ViewInject(R.id.pet_category)
	private LinearLayout pet_category;
	@ViewInject(R.id.add_pet)
	private LinearLayout add_pet;

	private int cid;
	private String tech_id;
	private String tech_name;
	private String order_time;
	private int time_point;
	private String user_address;
	/**
	 * The three flags gate submission in onClick; each is set by its matching result case, and
	 * isSelectPet is recomputed when a row is deleted.
	 */
	private boolean isSelectPet = false;
	private boolean isSelectTech = false;
	private boolean isSelectsite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit);
		LinearLayout text_image = (LinearLayout) this
				.findViewById(R.id.top_image);
		text_image.setOnClickListener(this);
		TextView text_top = (TextView) this.findViewById(R.id.top_text);
		if (getIntent() != null) {
			titleStr = getIntent().getStringExtra("title");
			// cid falls back to 1 when the extra is missing; it is forwarded to the technician
			// picker and sent with the order.
			cid = getIntent().getIntExtra("cid", 1);
		}
		text_top.setText(titleStr);
		getPetCategoryData();
	}

	@Override
	public void init() {
		super.init();
		order_submit = (Button) findViewById(R.id.order_submit);
		order_submit.setOnClickListener(this);
		order_site = (RelativeLayout) findViewById(R.id.order_site);
		order_site.setOnClickListener(this);
		meichongshi = (RelativeLayout) findViewById(R.id.meichongshi);
		meichongshi.setOnClickListener(this);
		add_pet.setOnClickListener(this);
		addPetCategory();
	}

	/**
	 * Each row gets its own listeners holding that row's view, so select and delete act on the row
	 * that was clicked rather than on the last one added.
	 */
	public void addPetCategory() {

		View view = View.inflate(this, R.layout.adapter_pet_category_item,
				null);
		view.findViewById(R.id.xuanzequanzhong).setOnClickListener(
				new SelectPetOnClickListener(view));
		view.findViewById(R.id.pet_delete).setOnClickListener(
				new DeletePetOnClickListener(view));
		pet_category.addView(view);

	}

	@OnClick({ R.id.FAB })
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		case R.id.order_submit:
			if (isSelectPet && isSelectTech && isSelectsite) {
				postOrders();
			} else {
				showToast("请填写完信息");
			}
			break;

		case R.id.meichongshi:
			intent.setClass(this, ActivitySelectMentorAndTime.class);
			intent.putExtra("cid", cid);
			// Request codes 1, 2 and 3 tell pet category, technician/time and address results
			// apart in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.order_site:
			intent.setClass(this, MySite.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.add_pet:
			// The count includes rows not yet given a category, so three empty rows also reach the
			// cap.
			if (pet_category.getChildCount() < 3) {
				addPetCategory();
			} else {
				showToast("最多选择3种犬");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// posint indexes the application-wide category list, with 7 as the fallback when
				// the extra is absent; the name goes into the label text and the category id into
				// its tag, which postOrders reads.
				int posint = data.getIntExtra("posint", 7);
				System.out.println("!!!!!!" + posint);
				// quanzhongname was captured by the row's select listener just before the picker
				// opened, so this result lands in that row.
				quanzhongname.setText(MyApplication.instance.getPetCategory()
						.get(posint).getName());
				quanzhongname.setTag(MyApplication.instance.getPetCategory()
						.get(posint).getPet_cate_id());
				isSelectPet = true;
				break;
			case 2:
				tech_id = data.getStringExtra("tech_id");
				tech_name = data.getStringExtra("tech_name");
				order_time = data.getStringExtra("order_time");
				time_point = data.getIntExtra("time_point", 0);
				// Shows the technician name, the date and the label that MyUtils.getTimePoint
				// gives for the slot number.
				tv_tech_name.setText(tech_name + " " + order_time + " "
						+ MyUtils.getTimePoint(time_point));
				isSelectTech = true;
				break;
			case 3:
				user_address = data.getStringExtra("user_address");
				tv_user_address.setText(user_address);
				isSelectsite = true;
				break;
			}

		}

	}

	/**
	 * Rows whose label has no tag add nothing, and a comma is added only once the string is
	 * non-empty; for example, tags 4 and 9 give "4,9".
	 */
	public void postOrders() {
		String pet_cate_id = "";
		for (int i = 0; i < pet_category.getChildCount(); i++) {
			View view = pet_category.getChildAt(i);
			if (view.findViewById(R.id.quanzhongname).getTag() != null) {

				int tag = (Integer) view.findViewById(R.id.quanzhongname)
						.getTag();
				if (pet_cate_id.length() > 0) {
					pet_cate_id += ",";
				}
				pet_cate_id += tag;
			}

		}
		String noteStr = note.getText().toString();
		AjaxParams params = new AjaxParams();
		params.put("uid", MyApplication.instance.getLoginBackBean().getUid());
		params.put("cid", String.valueOf(cid));
		params.put("pet_cate_id", pet_cate_id);
		params.put("user_address", user_address);
		params.put("tech_id", tech_id);
		params.put("order_time", order_time);
		params.put("time_point", String.valueOf(time_point));
		params.put("note", noteStr);
		getFinalHttp().post(Interface.POST_SUBORDERS_URL(), params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						// Other status values from the parsed result leave the screen unchanged;
						// when ParseFriendStatue fails, the message from ParseStatueCode is shown
						// instead.
						if (MyUtils.ParseFriendStatue(t.toString())) {
							JsonResult<String> result = new Gson().fromJson(
									t.toString(),
									new TypeToken<JsonResult<String>>() {
									}.getType());
							if (result.getStatus() == 200) {
								Intent intent = new Intent();
								intent.setClass(ActivityOrderSubmit.this,
										PayActivity.class);
								intent.putExtra("oid", result.getData());
								startActivity(intent);
								// Finishing removes this form from the back stack, so returning
								// from payment skips it.
								finish();
							}
						} else {
							showToast(MyUtils.ParseStatueCode(t.toString()));
						}

					}

				});
	}

	class DeletePetOnClickListener implements View.OnClickListener {

		private View view;

		public DeletePetOnClickListener(View view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// At least one row always remains; after a removal, isSelectPet becomes true again if
			// any remaining row still carries a tag.
			if (pet_category.getChildCount() == 1) {
				showToast("最少选择一种犬");
			} else {

				pet_category.removeView(view);
				isSelectPet = false;
				for (int i = 0; i < pet_category.getChildCount(); i++) {
					if (pet_category.getChildAt(i).findViewById(R.id.quanzhongname).getTag() != null) {
						isSelectPet = true;
					}
				}
			}
		}

	}

	TextView quanzhongname;

	class SelectPetOnClickListener implements View.OnClickListener {
		private View view;

		public SelectPetOnClickListener(View view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ActivityOrderSubmit.this, ButtomTagActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.dialog_enter, 0);

			// This is set right after the picker starts but before its result arrives, so only the
			// most recently clicked row receives the result.
			quanzhongname = (TextView) view.findViewById(R.id.quanzhongname);
		}

	}

}
