/*
 * Shows the dialog_basic layout for an activity and keeps it in a static map, so that showing a
 * new dialog first dismisses the activity's previous one. showConfirmDialog resolves resource ids
 * and hands off to showDialog. showDialog fills the title, the HTML content and two buttons, and
 * falls back to default strings for empty text. showMessageDialog shows plain text with only the
 * sure button. Both show methods call dismissDialog, then createDialog, then register the new
 * dialog in the map before showing it.
 */
package com.zenlanor.fz.embarrassedpic.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;

import java.util.HashMap;

/**
 * dialog创建与显示助手
 * 
 */
public final class DialogHelper {

	/**
	 * Holds at most one dialog per activity, keyed by activity.toString(). An entry leaves the map
	 * when its dialog is dismissed, by dismissDialog, a button or the back key.
	 */
	private static HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();

	/**
	 * 显示确认对话框
	 * 
	 * @param activity
	 * @param message
	 * @param sureText
	 * @param onSure
	 */
	public static Dialog showConfirmDialog(final Activity activity,
			int message, int sureText, OnClickListener onSure) {

		// The ids are resolved to strings here, and the cancel label is always the default
		// btn_cancle string.
		String title = getString(activity, R.string.dialog_title_default);
		String content = getString(activity, message);
		String sure = getString(activity, sureText);
		String btn_cancle = getString(activity, R.string.btn_cancle);
		return showDialog(activity, title, content, sure, btn_cancle, onSure);
	}

	/**
	 * 显示信息dialog
	 * 
	 * @param activity
	 * @param message
	 * @param onSure
	 */
	public static Dialog showMessageDialog(final Activity activity,
			String message, OnClickListener onSure) {
		// Closing any earlier dialog of this activity first keeps a single map entry per activity
		// key.
		dismissDialog(activity);
		Dialog dialog = createDialog(activity);
		dialogs.put(activity.toString(), dialog);
		TextView titleTv = (TextView) dialog
				.findViewById(R.id.dialog_title_name);
		TextView contentTv = (TextView) dialog.findViewById(R.id.dialog_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

		String title = activity.getString(R.string.dialog_title_default);

		// A null or empty message shows an empty body instead of passing null to setText.
		if (TextUtils.isEmpty(message)) {
			message = "";
		}

		String btn_sure = activity.getString(R.string.btn_sure);

		titleTv.setText(title);
		contentTv.setText(message);
		sureBtn.setText(btn_sure);
		// Only the sure button is shown; it runs onSure and closes the dialog only if onSure
		// dismisses it.
		cancleBtn.setVisibility(View.GONE);
		sureBtn.setOnClickListener(onSure);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示对话框
	 * 
	 * @param activity
	 * @param title
	 * @param content
	 * @param sureText
	 * @param cancleText
	 * @param onSure
	 */
	public static Dialog showDialog(final Activity activity, String title,
			String content, String sureText, String cancleText,
			OnClickListener onSure) {
		dismissDialog(activity);
		Dialog dialog = createDialog(activity);
		dialogs.put(activity.toString(), dialog);
		TextView titleTv = (TextView) dialog
				.findViewById(R.id.dialog_title_name);
		TextView contentTv = (TextView) dialog.findViewById(R.id.dialog_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

		if (TextUtils.isEmpty(title)) {
			title = activity.getString(R.string.dialog_title_default);
		}
		if (TextUtils.isEmpty(content)) {
			content = "";
		}
		if (TextUtils.isEmpty(sureText)) {
			sureText = activity.getString(R.string.btn_sure);
		}
		if (TextUtils.isEmpty(cancleText)) {
			cancleText = activity.getString(R.string.btn_cancle);
		}

		titleTv.setText(title);
		// The content is parsed as HTML, unlike the plain text in showMessageDialog, so markup in
		// the string is rendered rather than shown literally.
		contentTv.setText(Html.fromHtml(content));
		sureBtn.setVisibility(View.VISIBLE);
		cancleBtn.setVisibility(View.VISIBLE);
		sureBtn.setText(sureText);
		cancleBtn.setText(cancleText);
		sureBtn.setOnClickListener(onSure);
		// Cancel goes through dismissDialog, so the map entry is dropped along with the dialog.
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(activity);
			}
		});
		dialog.show();
		return dialog;
	}

	private static String getString(Activity activity, int resId) {
		return activity.getResources().getString(resId);
	}

	public static void dismissDialog(Activity activity) {
		Dialog dialog = dialogs.get(activity.toString());
		// A dialog that is no longer showing is left alone here; its entry is cleared by the
		// dismiss listener set in createDialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialogs.remove(activity.toString());
		}
	}

	private static Dialog createDialog(final Activity activity) {
		// The layout provides the title, content and both button views that the show methods look
		// up by id.
		Dialog dialog = new Dialog(activity, R.style.dialog_basic);
		dialog.setContentView(R.layout.dialog_basic);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				// A later dialog of the same activity may hold the entry by now.
				if (dialogs.get(activity.toString()) == d) {
					dialogs.remove(activity.toString());
				}
			}
		});
		return dialog;
	}
}
