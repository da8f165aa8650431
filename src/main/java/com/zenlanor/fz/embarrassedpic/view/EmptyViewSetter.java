/*
 * Single-method contract that hands an implementer the View to use as its empty view.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.view.View;

public interface EmptyViewSetter {
    void setEmptyViewInternal(View emptyView);
}
