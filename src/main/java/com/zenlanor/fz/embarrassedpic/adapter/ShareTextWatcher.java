/*
 * Keeps a share text box within the host's word limit and shows how many characters remain.
 * onTextChanged stores the current text. afterTextChanged then refreshes the tip and, when that
 * stored text is over the limit, cuts the character before the cursor and restores the earlier
 * cursor position.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;

final class ShareTextWatcher implements TextWatcher {
	final AlbumDetailAdapter host;
	
	ShareTextWatcher(AlbumDetailAdapter host, EditText editText, TextView tipsView)
	{
		this.host = host;
		this.editText = editText;
		this.tipsView = tipsView;
	}
	
	private EditText editText;
	private TextView tipsView;
	private CharSequence previousText;
	private int selectionStart;
	private int selectionEnd;
	@Override
	public void afterTextChanged(Editable s) {
		int wordCount = s.length();
		// Goes negative once the text passes the limit; 12 characters against a limit of 10 shows
		// -2.
		int rest = host.shareWordLimit - wordCount;
		tipsView.setText(host.activity.getString(R.string.album_detail_share_tips, rest));
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		
		if (previousText.length() > host.shareWordLimit) {
			// Removes from one before the cursor start to the cursor end; with the cursor at 11
			// and nothing selected, the range 10 to 11 goes, leaving 10 characters.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			editText.setText(s);
			editText.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		previousText = s;
	}
}
