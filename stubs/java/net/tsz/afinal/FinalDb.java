package net.tsz.afinal;

import android.content.Context;

/**
 * Stand-in for afinal's FinalDb (afinal is served by no registry). The app only creates it
 * (BaseActivity.getFinalDb) and stores nothing through it.
 */
public class FinalDb {

	public static FinalDb create(Context context) {
		return new FinalDb();
	}
}
