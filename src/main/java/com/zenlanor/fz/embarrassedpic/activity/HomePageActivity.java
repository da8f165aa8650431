/*
 * The main screen holding a sliding menu with a sidebar fragment on the left and a main fragment
 * in the centre. initFragments creates both fragments unless restored ones exist, then registers a
 * receiver for system connectivity changes. A back press must be repeated within 3 seconds to
 * exit; the second press broadcasts a local exit action, unregisters the receiver and finishes.
 * onDestroy unregisters the receiver only if that exit path has not already done so.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.draberex.framework.base.AppState;
import cn.draberex.framework.base.BaseFragmentActivity;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.fragment.MainFragment;
import com.zenlanor.fz.embarrassedpic.fragment.SidebarFragment;
import com.zenlanor.fz.embarrassedpic.receiver.ConnectivityReceiver;
import com.zenlanor.fz.embarrassedpic.view.DrawerListener;
import com.zenlanor.fz.embarrassedpic.view.SlidingMenu;

import java.util.Date;

public class HomePageActivity extends BaseFragmentActivity {

	/** 滑动菜单 */
	private SlidingMenu slidingMenu;
	/** 边栏显示列表Fragment */
	private SidebarFragment sidebarFragment;
	/** 主显示列表Fragment */
	private MainFragment mainFragment;

	/**
	 * Set to null once unregistered, so neither exit path unregisters it twice.
	 */
	private ConnectivityReceiver networkReceiver; 
	
	@Override
	protected void initSlidingMenu() {
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// Both panes are inflated with no parent and handed to the sliding menu, which holds them.
		slidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.frame_left, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.frame_detail, null));
	}

	/**
	 * The listener is passed straight to the sliding menu's drawer.
	 */
	public void setMenuCallback(DrawerListener callback) {
		slidingMenu.setDrawerListener(callback);
	}

	@Override
	protected void initFragments() {
		FragmentManager fmanager = getSupportFragmentManager();
		// A screen restored from its saved state keeps its restored fragments (the sidebar's auto-login runs in its own).
		sidebarFragment = (SidebarFragment) fmanager.findFragmentById(R.id.left_frame);
		mainFragment = (MainFragment) fmanager.findFragmentById(R.id.center_frame);
		if (sidebarFragment == null) {
			// Both fragments are added in one transaction, so a fresh start never has one without
			// the other.
			FragmentTransaction fTransaction = fmanager.beginTransaction();
			sidebarFragment = new SidebarFragment();
			fTransaction.replace(R.id.left_frame, sidebarFragment);
			mainFragment = new MainFragment();
			fTransaction.replace(R.id.center_frame, mainFragment);
			fTransaction.commit();
		}
		
		Logger.debug("register netstate receiver...");
		// Registered with the context, so it receives the system's connectivity broadcasts.
		networkReceiver = new ConnectivityReceiver((MyApp)getApplication(), this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter); 
	}

	/**
	 * Relies on initFragments having set mainFragment.
	 */
	public void refreshMainFragment() {
		mainFragment.refresh();
	}

	public void toggleMenu() {
		slidingMenu.toggle();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The time of the previous unconfirmed back press is kept in preferences under
			// k_exit_app.
			long lastBackTime = Preferences.getLong(context, "k_exit_app");
			long currentTime = new Date().getTime();
			// e.g. a press at t shows the toast; a second at t+2000 exits, while one at t+4000
			// shows the toast again and restarts the 3000 ms window.
			if (currentTime - lastBackTime > 3000) {
				Toast.makeText(context, R.string.homepage_exit_app, Toast.LENGTH_SHORT).show();
				Preferences.putLong(context, "k_exit_app", currentTime);
				// The first press is consumed so that it does not close the activity.
				result = true;
			} else {
				AppState.current = null;
				// Resetting the stored time to 0 makes the next back press after a restart show
				// the toast again.
				Preferences.putLong(context, "k_exit_app", 0L);
				// Sent locally, where BaseActivity registers its exit receivers.
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_exit_app"));
				if (networkReceiver != null) { 
					unregisterReceiver(networkReceiver);
					networkReceiver = null;
				}
				finish();
				result = false;
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Null once the double back press has unregistered it.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}
	
}
