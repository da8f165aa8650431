/*
 * Shows a flat list as list-view rows that each hold getRowNum() items side by side. Subclasses
 * supply the list, the items per row, the child view and the binding. getCount, getItem and
 * getView then map row position p to list indices p*n through p*n+n-1. A recycled row keeps the
 * children it was built with and is only rebound, so getRowNum must stay constant.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public abstract class BaseMutiRowAdapter<T extends List> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;

	public BaseMutiRowAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	protected abstract int getRowNum();

	protected abstract T getDataList(); // 子类完成数据列表赋值

	protected abstract void data2ChildItemView(View view, Object data);

	protected abstract View getChildItemView(int position);

	@Override
	public final int getCount() {
		// Ceiling division: with 5 items and 2 per row, (5-1)/2+1 gives 3 rows, and an empty list
		// gives 0.
		return getDataList().size() == 0 ? 0 : (getDataList().size() - 1)
				/ getRowNum() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// The item at a row position is the list of that row's items.
		return getDataList().subList(getRowNum() * position,
				Math.min(getRowNum() * (position + 1), getDataList().size()));
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll = null;
		if (convertView == null) {
			ll = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.weight = 1; // 每个子view等价，子view的width无效
			ll.setOrientation(LinearLayout.HORIZONTAL);
			// 设置子view
			for (int i = 0; i < getRowNum(); i++) {
				// Children are built only when a new row is created, and every child of that row
				// receives the same row position.
				View childView = getChildItemView(position);
				ll.addView(childView, params);
			}
		} else {
			ll = (LinearLayout) convertView;
		}
		// A slot past the end of the list, such as index 5 in row 2 with 5 items, or a null entry,
		// becomes INVISIBLE rather than GONE, so the remaining slots keep equal widths.
		for (int i = 0; i < getRowNum(); i++) {
			int entityIndex = getRowNum() * position + i;
			if (entityIndex < getDataList().size()
					&& getDataList().get(entityIndex) != null) {
				Object data = getDataList().get(getRowNum() * position + i);
				data2ChildItemView(ll.getChildAt(i), data);
				ll.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				ll.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
		return ll;
	}
}
