/*
 * A plain result holder; isSuccess compares "0" against state with equals, so a null state counts
 * as failure.
 */
package cn.draberex.framework.api;

/**
 * What a task hands to its {@link ResultCallback}: {@code state} is "0" on success and "-1" on
 * failure, {@code message} the server's message, {@code data} and {@code value} the payload.
 */
public class ApiResult {

	public String state;

	public String message;

	public Object data;

	public String value;

	public boolean isSuccess() {
		return "0".equals(state);
	}
}
