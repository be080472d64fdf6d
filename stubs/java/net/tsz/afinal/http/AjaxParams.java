package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for afinal's AjaxParams (afinal is served by no registry): form fields, sent by
 * FinalHttp.post as an application/x-www-form-urlencoded body. A null value is left out.
 */
public class AjaxParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/** The fields as a UTF-8 form body. */
	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
