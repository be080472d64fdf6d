package com.pellavo.model;

/**
 * The backend's envelope: status 200 is success, any other is a refusal whose data is a message.
 */
public class JsonResult<T> {
	private int status;
	private T data;

	public int getStatus() {
		return status;
	}

	public T getData() {
		return data;
	}
}
