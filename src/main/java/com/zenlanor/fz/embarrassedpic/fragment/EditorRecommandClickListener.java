package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

/**
 * Click listener bound to the EditorRecommandFragment it was created for.
 */
final class EditorRecommandClickListener implements View.OnClickListener {
	final EditorRecommandFragment fragment;

	EditorRecommandClickListener(EditorRecommandFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View view) {

	}
}
