/*
 * Template fragment. onCreateView captures the activity, inflates the subclass layout without
 * attaching it, and looks up an optional loading bar by id. It then calls initViews and initData
 * in that order before it returns the root. The loading-bar helpers do nothing when the layout has
 * no view with that id.
 */
package cn.draberex.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;

/**
 * A fragment built from its layout: {@link #initViews(View)} finds the views, then
 * {@link #initData()} fills them (the fragment is attached by then).
 */
public abstract class BaseFragment extends Fragment {

	/** The activity the fragment is attached to, set before {@link #initViews(View)}. */
	public Context baseContext;

	private LoadingBar loadingBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseContext = getActivity();
		View root = inflater.inflate(getLayoutId(), container, false);
		// findViewById returns null when the id is absent and casting null is allowed, so layouts
		// without loading_bar work; both helpers check for null.
		loadingBar = (LoadingBar) root.findViewById(R.id.loading_bar);
		initViews(root);
		initData();
		return root;
	}

	public abstract int getLayoutId();

	public abstract void initViews(View parent);

	public abstract void initData();

	/** Shows the layout's loading bar, if it has one. */
	public void showLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.startAnim();
		}
	}

	public void hideLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}
}
