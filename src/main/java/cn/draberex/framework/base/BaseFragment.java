package cn.draberex.framework.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment built from its layout: {@link #initViews(View)} finds the views, then
 * {@link #initData()} fills them (the fragment is attached by then).
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		initViews(root);
		initData();
		return root;
	}

	public abstract int getLayoutId();

	public abstract void initViews(View parent);

	public abstract void initData();
}
