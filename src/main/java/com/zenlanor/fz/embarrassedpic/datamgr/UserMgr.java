/*
 * Singleton that keeps the Context given on its first getInstance call. Later calls return the
 * same object and ignore their argument.
 */
package com.zenlanor.fz.embarrassedpic.datamgr;

import android.content.Context;

import cn.draberex.framework.base.DataManager;

public class UserMgr extends DataManager {

	static final Object sInstanceSync = new Object();
	
	private static UserMgr mInstance;
	private Context mContext;
	
    private UserMgr(Context context){
    	mContext = context;
    }
    
    public static UserMgr getInstance(Context context) {
        synchronized ( sInstanceSync ) {
            if (mInstance == null ) {
            	mInstance = new UserMgr(context);
            }
        }
        return mInstance;
    }
    
}
