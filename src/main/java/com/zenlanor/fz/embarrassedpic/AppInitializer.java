/*
 * Runs process-wide setup once and refreshes the launch images on demand. The static initialize
 * method turns on TCAgent uncaught-exception reporting and starts TCAgent, then sets up AppInfo,
 * the account API, the shared picture loader and the comment API. It then sets a static flag, so
 * later calls in the same process do nothing. Separately, an instance built from a context and the
 * app starts a new LaunchImageTask each time start is called.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.config.AppInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.task.LaunchImageTask;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.tendcloud.tenddata.TCAgent;

/**
 * One-time process setup guarded by a static flag; the shared instance refreshes the launch images.
 */
public final class AppInitializer {
	/**
	 * Static for the whole process; once true, initialize skips every step.
	 */
	private static boolean initialized = false;
	public static AppInitializer instance;
	private final Context context;
	private final MyApp app;

	public AppInitializer(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	/** 更新启动图：保存地址并下载本地没有的图片 */
	public void start() {
		new LaunchImageTask(context, app).execute();
	}
	
    public static void initialize(MyApp application)
    {
        if (!initialized) {
        	TCAgent.setReportUncaughtExceptions(true);
        	TCAgent.init( application );
            
    		AppInfo.system_init( application );
            AccountApi.init(application);
            PictureLoader.getInstance( application );
            
            CommentApi.init(application);
            
            initialized = true;
        }
    }
}
