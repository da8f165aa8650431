/*
 * Share screen for a photo: the text box starts with a message built from the photo's title, and
 * the share button and a text watcher on the box handle sending and the word count. The logged-in
 * account's icon and label are shown when AccountApi has account info. The photo comes in the
 * "model" extra.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.AccountInfo;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;

import java.io.Serializable;

public class AlbumShareActivity extends SwipeBackActivity {
	EditText contentInput;
	TextView wordCountText;
	private Button shareButton;
	private Button pickupButton;
	PhotoModel photoModel;
	private TextView titleText;
	int topicId;
    private MyApp app;

	@Override
	protected final void initViews() {
		titleText = (TextView) findViewById(R.id.top_title);
		contentInput = (EditText) findViewById(R.id.album_detail_share_input);
		wordCountText = (TextView) findViewById(R.id.album_detail_share_input_words);
		shareButton = (Button) findViewById(R.id.album_detail_share_btn);
		pickupButton = (Button) findViewById(R.id.album_detail_share_pickup_btn);
		// INVISIBLE hides the button but keeps its space in the layout.
		pickupButton.setVisibility(View.INVISIBLE);

		shareButton.setOnClickListener(new AlbumShareClickListener(this));
		contentInput.addTextChangedListener(new AlbumShareTextWatcher(this));
		AccountInfo info = AccountApi.getInstance((MyApp) getApplication()).getAccountInfo();
		// With no account info the icon and label keep their layout defaults.
		if (info != null) {
			((ImageView) findViewById(R.id.account_leixin_icon)).setImageResource(info.iconRes);
			((TextView) findViewById(R.id.account_leixin_text)).setText(info.label);
		}
	}

	@Override
	protected final void initData() {
		app = (MyApp) getApplication();
		// Starts the tip with a 140 count, matching the empty-box state before the watcher updates
		// it.
		wordCountText.setText(getString(R.string.album_detail_share_tips, Integer.valueOf(140)));
		Intent intent = getIntent();
		Serializable bean = intent.getSerializableExtra("model");
		// Without a "model" extra photoModel stays null and the box stays empty.
		if (bean != null) {
			photoModel = (PhotoModel) bean;
			// A null or empty title uses the no-title message; otherwise the title is put into the
			// share message.
			if (TextUtils.isEmpty(photoModel.getTitle())) {
			    contentInput.setText(R.string.album_detail_share_content_notitle);
			} else {
			    contentInput.setText(getString(R.string.album_detail_share_content, photoModel.getTitle()));
			}
		}
		titleText.setText(R.string.album_share_title);
		Editable text = contentInput.getText();
		int position = contentInput.getSelectionStart();
		// Collapses the selection to its start, so no range is left selected in the box.
		Selection.setSelection(text, position);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.act_album_share;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityHelper.animateOut(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.animateIn(activity);
	}

}
