/*
 * Base activity that wires the shared top back button and keeps a loading bar for subclasses to
 * show and hide. onCreate looks up both views by id after the parent's onCreate has run. A layout
 * without the back button leaves nothing wired, and one without the bar leaves it null until
 * showLoading or hideLoading creates one from the context.
 */
package com.zenlanor.fz.embarrassedpic;

import android.os.Bundle;
import android.view.View;

import cn.draberex.framework.base.BaseActivity;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;

public abstract class BaseLoadingActivity extends BaseActivity {
	private View backButton;
	private LoadingBar loadingBar;

	/**
	 * 显示加载动画
	 */
	public void showLoading() {
		if (loadingBar == null)
		{
			loadingBar = new LoadingBar(context);
		}

		if (loadingBar != null)
			loadingBar.setVisibility(View.VISIBLE);

		loadingBar.startAnim();
	}

	/**
	 * 隐藏加载动画
	 */
	public void hideLoading() {
		if (loadingBar == null)
		{
			loadingBar = new LoadingBar(context);
		}
		
		if (loadingBar != null)
			loadingBar.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backButton = findViewById(R.id.btn_top_back);
		if ( backButton != null )
		{
			backButton.setOnClickListener(new BackClickListener(this));
		}
		
		loadingBar = (LoadingBar) findViewById(R.id.loading_bar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
