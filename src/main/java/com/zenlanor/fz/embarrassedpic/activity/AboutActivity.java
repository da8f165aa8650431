/*
 * Shows the about screen in a WebView. initViews looks up the title and browser views, and
 * initData then sets up the WebView, gets the shared presenter and starts the task that loads the
 * about content. The task reports back through a callback that holds this activity. initData uses
 * the views that initViews finds, so initViews must run first.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.AboutPresenter;
import com.zenlanor.fz.embarrassedpic.task.GetAboutTask;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

import cn.draberex.framework.utils.Logger;

/**
 * Web 访问 . <br />
 */
public class AboutActivity extends SwipeBackActivity {
	/**
	 * Title bar text, set to the about string in initData.
	 */
	private TextView titleView;
	WebView webView;
	
	/**
	 * Shared presenter held in AboutPresenter.instance; this field only caches that reference for
	 * this activity.
	 */
	private AboutPresenter loader;
	private MyApp app;

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		webView = (WebView) findViewById(R.id.browser_view);
	}

	@Override
	protected final void initData() {
		this.app = (MyApp) getApplication();
		titleView.setText(R.string.top_about);
		webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.getSettings().setPluginsEnabled(true); 
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        
        webView.getSettings().setGeolocationEnabled(true);
        // getDir returns a private "database" directory under the app's data folder, creating it
        // if it is not there. The same path serves both web databases and geolocation permissions.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        Logger.info("dir: " + dir);
        webView.getSettings().setDatabasePath(dir);  
        webView.getSettings().setGeolocationDatabasePath(dir);  
        webView.getSettings().setAppCacheEnabled(false);
        
		// 单例延迟创建
		if (AboutPresenter.instance == null) {
			// Built only on the first open and reused by later opens; it keeps the application,
			// not the activity.
			AboutPresenter.instance = new AboutPresenter(this.activity, app);
		}
		loader = AboutPresenter.instance;

		// The task gets the application from the shared presenter. On later opens this is the
		// application stored when the presenter was first built, not the one read into this.app
		// above.
		GetAboutTask.create(new AboutLoadCallback(this), loader.app).execute();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.act_about;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs the exit animation after the activity has been told to finish.
		ActivityHelper.animateOut(activity);
	}
}
