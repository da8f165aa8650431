/*
 * Callback contract for CMCC requests: success with a status, failure with a code, or an
 * invalid-jar signal.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

public abstract class CMCCDataLoadListener{
	public abstract void onSuccess(int statusCode, Object result);

	public abstract void onFailure(int errorcode, Object result);

	public abstract void onInvalidJar();
}
