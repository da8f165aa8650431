/*
 * A View.OnClickListener tied to EditorRecommandFragment; its package-visible final field lets
 * same-package code reach the fragment.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

/**
 * Click listener bound to the EditorRecommandFragment it was created for.
 */
final class EditorCaiClickListener implements View.OnClickListener {
	final EditorRecommandFragment fragment;

	EditorCaiClickListener(EditorRecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {

	}
}
