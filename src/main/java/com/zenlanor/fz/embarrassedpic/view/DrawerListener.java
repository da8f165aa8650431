package com.zenlanor.fz.embarrassedpic.view;

/**
 * What the home screen hands to its sliding menu when a sidebar entry is chosen.
 */
public interface DrawerListener {
}
