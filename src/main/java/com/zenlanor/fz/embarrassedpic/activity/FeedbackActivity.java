/*
 * A feedback screen with a contact field and a content field, plus close and submit buttons whose
 * listeners are given this activity. checkContent rejects empty content by focusing the field,
 * setting a black-coloured error and shaking it.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;

/**
 * The layout comes from getLayoutId, views are bound in initViews and the application is kept in
 * initData.
 */
public class FeedbackActivity extends BaseLoadingActivity {

	/** 关闭按钮 */
	private ImageView closeButton;

	private Button submitButton;

	EditText contactEdit;

	EditText contentEdit;

	MyApp app;

	/** 校验反馈内容，为空时提示错误并抖动输入框 */
	static boolean checkContent(FeedbackActivity activity) {
		boolean valid = false;
		Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
		// No trim is applied, so content of spaces only counts as valid.
		if (TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
			EditText edit = activity.contentEdit;
			String message = edit.getResources().getString(R.string.feedback_content_empty);
			edit.requestFocus();
			SpannableString error = new SpannableString(message);
			// The span colours the whole message, from index 0 to its length.
			error.setSpan(new ForegroundColorSpan(Color.BLACK), 0, message.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			edit.setError(error);
			// The shake animation is loaded on every call but played only when the content is
			// empty.
			edit.startAnimation(shake);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void initViews() {
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		submitButton = (Button) findViewById(R.id.feedback_submit);
		closeButton = (ImageView) findViewById(R.id.feedback_close);
		closeButton.bringToFront();
		closeButton.setOnClickListener(new FeedbackBackClickListener(this));
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
	}

	@Override
	protected void initData() {
		app = (MyApp) getApplication();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_feedback;
	}

}
