/*
 * Unrelated static helpers over platform services: a connectivity check, short toasts, hiding the
 * keyboard for the focused view, and rounding dp to pixels.
 */
package cn.draberex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Network state, toasts, the soft keyboard and dp conversion.
 */
public final class NetworkUtils {

	/** True when there is an active network that is connected. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, so that case counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before truncating rounds to nearest. For example, 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, cast to 5; 10 dp at 2.625 gives 26.75, cast to 26.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
