/*
 * Callback contract that receives the index reported for a page change.
 */
package com.zenlanor.fz.embarrassedpic.view;

public interface PageChangeListener {
    
     void onIndexChanged(int index);
}
