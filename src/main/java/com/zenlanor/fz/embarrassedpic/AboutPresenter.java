/*
 * Holds the MyApp reference in a final field, next to a static field for sharing one presenter
 * among screens.
 */
package com.zenlanor.fz.embarrassedpic;

import android.app.Activity;

/**
 * 关于页面：持有读取关于信息所用的应用
 */
public final class AboutPresenter {

	/** Created by the first about screen and reused by the later ones. */
	public static AboutPresenter instance;

	/** The application GetAboutTask reads the about page through. */
	public final MyApp app;

	public AboutPresenter(Activity activity, MyApp app) {
		this.app = app;
	}
}
