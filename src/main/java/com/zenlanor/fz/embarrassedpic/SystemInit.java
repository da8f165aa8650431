/*
 * Runs the app's one-time startup in order: TalkingData with uncaught-exception reporting, app
 * config, then the user center, image loader and Changyan instances. A static flag turns later
 * init calls into no-ops.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.bo.ChangyanBo;
import com.zenlanor.fz.embarrassedpic.bo.UserCenterBo;
import com.zenlanor.fz.embarrassedpic.common.AppConfig;
import com.zenlanor.fz.embarrassedpic.utils.Imageloader;
import com.tendcloud.tenddata.TCAgent;

public class SystemInit {
	/**
	 * Set only after every step returns, so an exception partway leaves it false and the next init
	 * call reruns all steps.
	 */
	private static boolean isSuccess = false;

	public static void init(MyApp mApp) {
		if (!isSuccess) {
			initTalkingData(mApp);

			AppConfig.system_init(mApp);

			UserCenterBo.newInstance(mApp);
			Imageloader.newInstance(mApp);

			ChangyanBo.newInstance(mApp);

			isSuccess = true;
		}
	}

	private static void initTalkingData(Context context) {
		TCAgent.setReportUncaughtExceptions(true);
		TCAgent.init(context);
	}

	public static boolean isSuccess() {
		return isSuccess;
	}
}
