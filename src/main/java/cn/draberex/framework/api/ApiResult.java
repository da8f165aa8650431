package cn.draberex.framework.api;

/**
 * What a task hands to its {@link ResultCallback}: {@code state} is "0" on success and "-1" on
 * failure, {@code state2} a message, {@code data} and {@code value} the payload.
 */
public class ApiResult {

	public String state;

	public String state2;

	public Object data;

	public String value;

	public boolean isSuccess() {
		return "0".equals(state);
	}
}
