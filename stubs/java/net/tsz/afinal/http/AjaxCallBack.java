package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (afinal is served by no registry): what FinalHttp hands a
 * request's outcome to, on the main thread.
 */
public abstract class AjaxCallBack<T> {

	/** The answer's body, as a String. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
