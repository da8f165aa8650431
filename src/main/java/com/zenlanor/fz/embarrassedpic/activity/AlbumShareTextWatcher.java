/*
 * Keeps the share text to at most 140 characters and shows how many remain. onTextChanged records
 * the new text, and afterTextChanged, which runs after it, updates the count. If the text is over
 * the limit, afterTextChanged deletes the character before the cursor and puts the cursor back.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 分享内容字数限制
 */
final class AlbumShareTextWatcher implements TextWatcher {

	final AlbumShareActivity shareActivity;
	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	AlbumShareTextWatcher(final AlbumShareActivity activity) {
		this.shareActivity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		int len = s.length();
		// For example, 130 characters leaves 10; at 141 characters the tip reads -1 before the
		// extra character is removed.
		int number = 140 - len;
		// 评论字数提示
		shareActivity.wordCountText.setText(shareActivity.getString(
				R.string.album_detail_share_tips, number));
		selectionStart = shareActivity.contentInput
				.getSelectionStart();
		selectionEnd = shareActivity.contentInput
				.getSelectionEnd();
		if (text.length() > 140) {
			// Deletes from one before the selection start up to the selection end, so typing a
			// 141st character removes that character.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			shareActivity.contentInput.setText(s);
			shareActivity.contentInput
					.setSelection(tempSelection);
		}
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		text = s;
	}
	
}
