/*
 * Every subclass shares the act_homepage layout. onCreate sets that layout and the context field,
 * then calls initSlidingMenu before initFragments, so fragments are added only after the menu's
 * views exist.
 */
package cn.draberex.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * A screen made of fragments inside a sliding menu: the layout holds {@code slidingMenu}, then the
 * subclass fills the menu and adds its fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_homepage);
		// Set before the two hooks run so that they can use it.
		context = this;
		initSlidingMenu();
		initFragments();
	}

	/** Puts the left and center views into the sliding menu. */
	protected abstract void initSlidingMenu();

	/** Adds the fragments into the views of the sliding menu. */
	protected abstract void initFragments();
}
