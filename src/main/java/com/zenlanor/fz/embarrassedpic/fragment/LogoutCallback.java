package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.view.DrawerListener;

/**
 * @功能 侧边栏菜单回调
 */
final class LogoutCallback implements DrawerListener {

	/**
	 * Despite its name, this field holds the LogoutClickListener that created this callback.
	 */
	private final LogoutClickListener fragment;
	
	LogoutCallback(LogoutClickListener fragment) {
		this.fragment = fragment;
	}
	
}
