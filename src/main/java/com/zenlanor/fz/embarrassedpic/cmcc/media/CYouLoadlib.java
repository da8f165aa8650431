/*
 * Loads one native player library chosen by CPU checks and records success in a static flag shared
 * by all instances; construction throws when no library could be loaded.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.media;

import android.util.Log;

public class CYouLoadlib {
	private static String TAG = "CYouLoadlib";
	private static boolean sLoaded = false;
	
    public CYouLoadlib() throws Exception {
    	if (!loadLibs()) {
    		throw new Exception("Couldn't load native libs!!");
    	}
	}
    
    private static boolean loadLibs() {
		if (!sLoaded) {
			boolean err = false;

			// Load diff library by cpu capability.
			try {
				if (CYouInfos.ifIntelCPU()) {
					Log.i(TAG, "Load x86 Lib");
					System.loadLibrary("cyouplayer_x86");
				} else {
					if (CYouInfos.ifSupportNeon()) {
						Log.i(TAG, "Load Neon Lib");
						System.loadLibrary("cyouplayer_neon");
					} else if (CYouInfos.ifSupportVfp()) {
						Log.i(TAG, "Load Vfp Lib");
						System.loadLibrary("cyouplayer_vfp");
					} else {
						Log.i(TAG, "Load Normal Lib");
						System.loadLibrary("cyouplayer_normal");
					}
				}
			} catch (UnsatisfiedLinkError e) {
				// On a link failure sLoaded stays false, so the next constructor call tries again.
				err = true;
			}
			if (!err) {
				sLoaded = true;
			}
		}
		return sLoaded;
	}

}
