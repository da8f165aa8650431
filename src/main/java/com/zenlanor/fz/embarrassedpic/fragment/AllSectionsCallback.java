/*
 * Holds, in a final field set by the constructor, the AllSectionsClickListener that installs it as
 * the HomePageActivity menu callback.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.view.DrawerListener;

/**
 * @功能 侧边栏菜单回调
 */
final class AllSectionsCallback implements DrawerListener {

	/** The listener that created this callback. */
	private final AllSectionsClickListener listener;
	
	AllSectionsCallback(AllSectionsClickListener listener) {
		this.listener = listener;
	}
	
}
