/*
 * Shows a full-width panel anchored to the bottom of the window with buttons for the pet
 * categories held by MyApplication. Tapping a button returns that category's index as the posint
 * result. The cancel area closes the panel without a result. Every exit plays the dialog_exit
 * animation.
 */
package com.velnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pellavo.model.PetCategory;
import com.velnetix.BaseActivity;
import com.velnetix.MyApplication;
import com.velnetix.R;

import java.util.List;

public class ButtomTagActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.lv_cancle)
	private LinearLayout mlv_cancle;
	@ViewInject(R.id.pet_category)
	private LinearLayout pet_category;
	List<PetCategory> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		setContentView(R.layout.activity_buttom_tag);
		initView();
	}

	private void initView() {
		list = MyApplication.instance.getPetCategory();
		// Full width, content height and bottom gravity make the activity sit like a sheet at the
		// bottom of the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		mlv_cancle.setOnClickListener(this);
		setLinearLayout();
	}

	public void setLinearLayout() {
		// Buttons are filled only when there are exactly eight categories. They are laid out in
		// three rows of 3, 3 and 2, so the index i * 3 + j runs from 0 to 7. For any other count,
		// the buttons keep whatever the layout gives them.
		if (list.size() == 8) {
			int hang = list.size() / 3;
			if (list.size() % 3 > 0) {
				hang = hang + 1;
			}
			for (int i = 0; i < 3; i++) {
				LinearLayout category = (LinearLayout) pet_category
						.getChildAt(i);
				int l = 3;
				if (2 == i) {
					l = 2;
				}
				for (int j = 0; j < l; j++) {
					LinearLayout d = (LinearLayout) category.getChildAt(j);
					Button button = (Button) d.getChildAt(0);
					button.setText(list.get(i * 3 + j).getName());
					button.setOnClickListener(new MyOnClickListener(i * 3 + j));
				}
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every close path, including category clicks and cancel, goes through this override, so the
	 * exit animation always applies.
	 */
	public void finish() {

		super.finish();

		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_cancle:
			finish();
			break;
		}
	}

	/**
	 * posint is the category's index in list, and it is the value the caller receives.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int posint;

		public MyOnClickListener(int posint) {
			this.posint = posint;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("posint", posint);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
