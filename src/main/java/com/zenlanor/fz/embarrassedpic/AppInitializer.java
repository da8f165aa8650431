package com.zenlanor.fz.embarrassedpic;

import com.zenlanor.fz.embarrassedpic.config.AppInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.tendcloud.tenddata.TCAgent;

/**
 * One-time process setup guarded by a static flag.
 */
public final class AppInitializer {
	private static boolean initialized = false;
	
    public static void initialize(MyApp application)
    {
        // The flag is set only after every step succeeds. If any step throws, the flag stays false
        // and the next call repeats all steps.
        if (!initialized) {
        	// Uncaught-exception reporting is switched on before TCAgent.init.
        	TCAgent.setReportUncaughtExceptions(true);
        	TCAgent.init( application );
            
    		AppInfo.init( application );
            AccountApi.init(application);
            PictureLoader.getInstance( application );
            
            CommentApi.init(application);
            
            initialized = true;
        }
    }
}
