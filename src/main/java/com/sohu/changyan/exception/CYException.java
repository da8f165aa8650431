/*
 * A checked exception that carries the service's error fields; writeToParcel writes them in order:
 * code, message, description, friendly message.
 */
package com.sohu.changyan.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A failed request: the service's error_code and texts, an HTTP status without them, or 992001
 * when the service could not be reached.
 */
public class CYException extends Exception implements Parcelable {

	/** 错误码 */
	public int error_code;

	/** 错误信息 */
	public String error_msg;

	/** 错误描述 */
	public String error_description;

	/** 给用户看的错误信息 */
	public String error_friendly_msg;

	public CYException() {
		super();
	}

	public CYException(String message) {
		super(message);
		// The text becomes both the Throwable message and error_msg; error_code stays 0 until the
		// caller sets it.
		error_msg = message;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(error_code);
		parcel.writeString(error_msg);
		parcel.writeString(error_description);
		parcel.writeString(error_friendly_msg);
	}
}
