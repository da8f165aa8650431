package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.view.DrawerListener;

/**
 * @功能 侧边栏菜单回调
 */
final class AllSectionsCallback implements DrawerListener {

	/**
	 * Despite its name, this field holds the AllSectionsClickListener that created this callback.
	 */
	private final AllSectionsClickListener fragment;
	
	AllSectionsCallback(AllSectionsClickListener fragment) {
		this.fragment = fragment;
	}
	
}
