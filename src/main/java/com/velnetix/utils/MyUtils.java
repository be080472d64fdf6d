package com.velnetix.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellavo.model.JsonResult;
import com.pellavo.model.PetCategory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading the backend's {"status": int, "data": value} bodies, and small display helpers.
 */
public class MyUtils {

	/**
	 * True when the body is JSON with status 200; false for any other status or a body that does
	 * not parse.
	 */
	public static boolean ParseFriendStatue(String body) {
		try {
			return new JSONObject(body).getInt("status") == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True when the body has a data that is not null and not empty (an empty text, array or
	 * object counts as empty).
	 */
	public static boolean ParseDataStatue(String body) {
		try {
			Object data = new JSONObject(body).opt("data");
			if (data == null || data == JSONObject.NULL) {
				return false;
			}
			if (data instanceof String) {
				return ((String) data).length() > 0;
			}
			if (data instanceof JSONArray) {
				return ((JSONArray) data).length() > 0;
			}
			if (data instanceof JSONObject) {
				return ((JSONObject) data).length() > 0;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The body's data as text, the message a refusal carries; "" when there is none or the body
	 * does not parse.
	 */
	public static String ParseStatueCode(String body) {
		try {
			Object data = new JSONObject(body).opt("data");
			if (data == null || data == JSONObject.NULL) {
				return "";
			}
			return data.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static JsonResult<List<PetCategory>> jsonPetCategory(String body) {
		return new Gson().fromJson(body, new TypeToken<JsonResult<List<PetCategory>>>() {
		}.getType());
	}

	/**
	 * Fen to whole yuan as digits: "1500" gives "15"; null or empty gives "0".
	 */
	public static String getMoney(String fen) {
		if (fen == null || fen.length() == 0) {
			return "0";
		}
		return String.valueOf(Long.parseLong(fen) / 100);
	}

	public static String getOrderStatus(int status) {
		switch (status) {
		case 0:
			return "待付款";
		case 1:
			return "待服务";
		case 2:
			return "已完成";
		case -2:
			return "已取消";
		default:
			return "";
		}
	}

	/**
	 * The label of time slot n: 12 slots, one an hour, 1 is "09:00" and 12 is "20:00"; "" for
	 * any other n.
	 */
	public static String getTimePoint(int n) {
		if (n < 1 || n > 12) {
			return "";
		}
		int hour = n + 8;
		return (hour < 10 ? "0" : "") + hour + ":00";
	}

	public static String getNull(String text) {
		return text == null ? "" : text;
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
