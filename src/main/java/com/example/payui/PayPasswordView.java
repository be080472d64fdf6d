/*
 * Builds the pay-password view from a layout and reports the user's choice through an
 * OnPayListener. The constructor inflates the layout, shows the amount after a ￥ sign and wires
 * both buttons. The sure button passes the password field's current text to onSurePay, and the
 * cancel button calls onCancelPay. Callers build it with getInstance and take the view from
 * getView; either listener method can run on every click.
 */
package com.example.payui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetix.R;

/**
 * The view of the pay-password dialog: the amount to pay, a password field and two buttons that
 * report to an {@link OnPayListener}.
 */
public class PayPasswordView {
	private View mView;

	public static PayPasswordView getInstance(String money, Activity activity,
			OnPayListener listener) {
		return new PayPasswordView(money, activity, listener);
	}

	private PayPasswordView(String money, Activity activity,
			final OnPayListener listener) {
		// The view is inflated with no parent, so the root's layout params from the layout file
		// are not applied until the caller places the view.
		mView = LayoutInflater.from(activity).inflate(
				R.layout.pay_password_view, null);
		TextView moneyText = (TextView) mView.findViewById(R.id.pay_money_text);
		// The money text is shown exactly as given, with no conversion from fen.
		moneyText.setText("￥" + money);
		final EditText password = (EditText) mView
				.findViewById(R.id.pay_password);
		Button sure = (Button) mView.findViewById(R.id.pay_sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read when the button is clicked, so an empty field is passed as an
				// empty text.
				listener.onSurePay(password.getText().toString());
			}
		});
		Button cancel = (Button) mView.findViewById(R.id.pay_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancelPay();
			}
		});
	}

	public View getView() {
		return mView;
	}

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}
}
