/*
 * Base screen that runs subclasses through a fixed setup order in onCreate. That order is: drop
 * the title bar, set the layout from getMainContentViewId, fill the context fields, call
 * initComponents then initData, register the exit receiver and install the crash handler. On each
 * resume it reapplies the skin if a change is pending, starts sessions in three analytics agents
 * and records which screen is running; onPause ends those sessions. exitApp sends a local
 * broadcast that makes every live instance finish itself, and onDestroy removes that receiver and
 * any skin observer.
 */
package cn.draberex.framework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import cn.draberex.framework.skin.SkinManager;
import cn.draberex.framework.utils.CrashHandler;

import com.zenlanor.analytics.StatAgent;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

	protected Activity mActivity; 
	/**
	 * Holds the application context, not this activity, so the exit receiver and crash handler are
	 * tied to the application rather than to one screen.
	 */
	protected Context mContext;
	/** The same screen for the newer subclasses: {@code context}, {@code activity} and {@code activityContext} are this activity. */
	public Activity activity;
	public Context context;
	public Context activityContext;
	public static final String ACTION_EXIT_APP = "action_exit_app";
	/**
	 * Static, so all screens share it and it names whichever one resumed last; it stays null until
	 * the first onResume.
	 */
	public static String CURRENT_LOCATION_CLASS = null; 
	private BroadcastReceiver exitBroadcastReceiver;
	
	/**
	 * Starts true so the first onResume calls onSkin; onSkin clears it and a skin change
	 * notification sets it again.
	 */
	private boolean mSkinChange = true; 
	private DataSetObserver mSkinObserver; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(getMainContentViewId());
		mContext = getApplicationContext();
		mActivity = this;
		activity = this;
		context = activityContext = this;
		// Runs after the layout and context fields are set, and before initData, so views exist
		// when data is loaded.
		initComponents();
		initData();
		registerExitReceiver();
		registerException();
	}

	private void registerException() {
		CrashHandler.getInstance().install(mContext); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mSkinChange){
			onSkin(); // 皮肤设置在onresume里
		}

		// 这里记录页面log
		TCAgent.onResume(this);
		StatAgent.startSession(this);
		MobclickAgent.onResume(this);
		// For package com.x and an activity class com.x.ui.Home, getLocalClassName gives ui.Home,
		// so the value becomes com.x.ui.Home.
		CURRENT_LOCATION_CLASS = getPackageName() + "." + getLocalClassName();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		StatAgent.endSession(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerExitReceiver in onCreate so a destroyed screen no longer reacts to
		// the exit broadcast.
		unRegisterExitReceiver(); 
		if (mSkinObserver != null) {
			unregisterSkinObserver(mSkinObserver);
			mSkinObserver = null;
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	/**
	 * Returns the runtime subclass, not BaseActivity.
	 */
	protected Class<?> getResouceClass() {
		return getClass();
	}

	/**
	 * 初始化本地组件
	 */
	protected void initComponents() {
		initViews();
	}

	/** The newer subclasses' name for {@link #initComponents()}. */
	protected void initViews() {
	}

	/**
	 * 初始化本地数据
	 */
	protected abstract void initData();

	/**
	 * Subclasses override either this or getLayoutId; by default the id comes from getLayoutId,
	 * which returns 0.
	 */
	protected int getMainContentViewId() {
		return getLayoutId();
	}

	/** The newer subclasses' name for {@link #getMainContentViewId()}. */
	protected int getLayoutId() {
		return 0;
	}
	
	/**
	 * Each instance registers its own receiver, so one exit broadcast reaches every screen created
	 * and not yet destroyed.
	 */
	protected void registerExitReceiver(){
		this.exitBroadcastReceiver = new ExitBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT_APP);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(exitBroadcastReceiver, filter);
	}
	
	protected void unRegisterExitReceiver(){
		// The null check and reset make a second call do nothing.
		if (exitBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(exitBroadcastReceiver);
            exitBroadcastReceiver = null;
        }
	}
	
	public void exitApp(){
		// Every open screen derived from this class receives it and finishes.
		Intent broadcast = new Intent(ACTION_EXIT_APP);
		// 退出接收器是通过LocalBroadcastManager注册的
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
	}
	
	private class ExitBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BaseActivity.this.finish();
        }
    }
	
	/*
	 *------------------------------------皮肤设置--------------------------------------- 
	 */
	protected void onSkin(){
		// Subclasses that apply a skin call super so the flag is cleared and the skin is not
		// reapplied on every resume.
		mSkinChange = false; 
	}
	
	/**
	 * Only flags the change; the skin is applied on the next onResume, not immediately.
	 */
	class SkinChangeObserver extends DataSetObserver{

		@Override
		public void onChanged() {
			mSkinChange = true;
		}
 	}
	
	/**
	 * 注册一个data set change observer. 
	 */
	protected void registerSkinObserver(){
		// Dropping any earlier observer first keeps at most one registered per screen.
		if (mSkinObserver != null) {
			unregisterSkinObserver(mSkinObserver); 
			mSkinObserver = null;
		}
		mSkinObserver = new SkinChangeObserver();
		SkinManager.registerObserver(mSkinObserver); 
	}
	
	protected void unregisterSkinObserver(DataSetObserver observer){
		SkinManager.unregisterDataSetObserver(observer); 
	}
}
