/*
 * Holds app-wide settings as static fields, read once from the app's string resources by
 * system_init. Every getter returns null until system_init has run with a usable Context. After
 * the first successful call, init_success is true and later calls do nothing, so the values can
 * only be changed by restarting the process. The values cover the app's own API endpoint and
 * client credentials and the Changyan login key, secret and redirect URI.
 */
package com.zenlanor.fz.embarrassedpic.common;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 配置信息类
 * 
 *
 */
public class AppConfig {

	private static String API_URL; 
	
	/**
	 * Set to true only after all seven values are read; system_init uses it as a one-time guard.
	 */
	private static boolean init_success = false; //是否初始化成功
	
    private static String CLIENT_ID;
    
    private static String CLIENT_SECRET;
    
    private static String PLAT_CODE; //平台code
    
    
    private static String CHANGYAN_CLIENT_ID;
    
    private static String CHANGYAN_CLIENT_SECRET;
    
    private static String CHANGYAN_REDIRECTURI;
    
    /**
     * 初始化
     * @param context
     */
    public static void system_init(Context context){
    	// Skips reloading once done, so a second call with a different Context keeps the first
    	// values.
    	if(init_success == false){
    		API_URL = context.getString(R.string.api_url);
    		CLIENT_ID = context.getString(R.string.client_id);
    		CLIENT_SECRET = context.getString(R.string.client_secret);
    		PLAT_CODE = context.getString(R.string.plat_code);
    		
    		CHANGYAN_CLIENT_ID = context.getString(R.string.cy_client_id);
    		CHANGYAN_CLIENT_SECRET = context.getString(R.string.cy_client_secret);
    		CHANGYAN_REDIRECTURI = context.getString(R.string.cy_redirecturi);
    		
    		// Set last, so a getString failure above leaves the flag false and a later call
    		// retries the load.
    		init_success = true;
    	}
    }
    
    public static boolean isInitSuccess(){
    	return init_success;
    }
    
    
    public static String getClientId(){
    	return CLIENT_ID;
    }
    
    public static String getClientSecret(){
    	return CLIENT_SECRET;
    }
    
    public static String getPlatCode(){
    	return PLAT_CODE;
    }
    
    public static String getApiUrl(){
    	return API_URL;
    }
    
    /**
     * 畅言登录 key
     * @return
     */
    public static String getChangyanClientId(){
    	return CHANGYAN_CLIENT_ID;
    }
    
    /**
     * 畅言登录 secret
     * @return
     */
    public static String getChangyanClientSecret(){
    	return CHANGYAN_CLIENT_SECRET;
    }
    
    
    public static String getChangyanRedirecturi(){
    	return CHANGYAN_REDIRECTURI;
    }
}
