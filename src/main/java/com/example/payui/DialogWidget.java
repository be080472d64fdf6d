package com.example.payui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title that shows the given view.
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity activity, View view) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}
}
