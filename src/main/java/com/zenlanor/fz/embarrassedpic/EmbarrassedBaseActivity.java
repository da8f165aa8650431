/*
 * Abstract base for swipe-back screens that wires an optional top back button to onBackPressed and
 * shows or hides a LoadingBar. onCreate looks both views up by id, so a subclass must set its
 * content view before calling super.onCreate for them to be found. If the layout has no
 * loading_bar, showProgressBar and hideProgressBar create a LoadingBar from mContext on first use.
 */
package com.zenlanor.fz.embarrassedpic;

import android.os.Bundle;
import android.view.View;

import cn.draberex.framework.base.BaseActivity;

import com.zenlanor.fz.embarrassedpic.view.LoadingBar;

public abstract class EmbarrassedBaseActivity extends SwipeBackActivity {

	private View mReturn;
	private LoadingBar mLoadingBar;

	public void showProgressBar() {
		if (mLoadingBar == null) {
			mLoadingBar = new LoadingBar(mContext);
		}
		if (mLoadingBar != null)
			mLoadingBar.setVisibility(View.VISIBLE);
		mLoadingBar.startAnim();
	}

	public void hideProgressBar() {
		if (mLoadingBar == null) {
			mLoadingBar = new LoadingBar(mContext);
		}
		if (mLoadingBar != null)
			mLoadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back button is optional; layouts without btn_top_back simply get no listener.
		mReturn = findViewById(R.id.btn_top_back);
		if (mReturn != null) {
			mReturn.setOnClickListener(new OnReturnClickListener());
		}
		mLoadingBar = (LoadingBar) findViewById(R.id.loading_bar);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class OnReturnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
}
