/*
 * Static helpers for the signed-in user: reading the stored passport's user id, turning a bitmap
 * into a Base64 JPEG string for upload, building an MD5 sign from a user id and a timestamp, and
 * deciding login state. isLoggedIn combines four checks: the service's login flag, the local
 * UserModel from UserService, network availability, and isTokenExpired on the stored expiry time.
 * It returns true only when all four hold.
 */
package com.zenlanor.fz.embarrassedpic.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.draberex.framework.utils.Base64Utils;
import com.zenlanor.fz.embarrassedpic.api.utils.MD5;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ObjectFiles;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.sohu.changyan.model.response.CYUserInfoResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 账户相关的帮助类
 * 
 */
public final class AccountHelper {

	/**
	 * 获取用户ID
	 */
	public static String getUserId(Context context) {
		// Only the first passport entry is used, and the result is null when nothing is stored
		// under "k_passport", the passport list is empty or its user_id is null.
		CYUserInfoResponse userInfo = (CYUserInfoResponse) ObjectFiles
				.readObject(context, "k_passport");
		String userId = null;

		if (userInfo != null && userInfo.passports != null
				&& userInfo.passports.size() > 0) {
			Long tempId = userInfo.passports.get(0).user_id;

			if (tempId != null) {
				userId = tempId.toString();
			}
		}
		return userId;
	}

	/**
	 * 把图片的BitMap转化成可以上传的String
	 * 
	 * @param bitmap
	 */
	public static String encodeBitmap(Bitmap bitmap) {

		if (bitmap == null) {
			return "";
		}
		String filecontent = "";
		ByteArrayOutputStream bos = null;
		if (bitmap != null) {
			try {
				bos = new ByteArrayOutputStream();
				// The bitmap is written as JPEG at quality 90; if anything throws before the
				// encode step, filecontent stays "" and that is returned, the same as for a null
				// bitmap.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				bos.flush();
				bos.close();
				filecontent = Base64Utils.encode(bos.toByteArray());
			} catch (Exception e) {
				Logger.error(e + "");
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e1) {
						Logger.error(e1 + "");
					}
				}
			}
		}

		return filecontent;
	}

	/**
	 * 
	 * 生成字符串摘要
	 * 
	 * @param userId
	 * @param timestamp
	 */
	public static String createSign(String userId, Long timestamp) {

		// userId and timestamp must be non-null, or this throws NullPointerException. Example:
		// "123" becomes "321", then gets the six-digit yyMMdd day in front and the fixed suffix at
		// the end, and the whole string is then passed to MD5.toMd5.
		StringBuffer sign = new StringBuffer(userId);

		sign = sign.reverse();

		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		String date = sdf.format(new Date(timestamp));

		sign.insert(0, date);

		sign.append("YOUR_SIGN_SALT");

		sign = new StringBuffer(MD5.toMd5(sign.toString()));

		return sign.toString();
	}

	/**
	 * 判断用户是否处于登录状态 1，已经登录 2，网络可用 3，Token没有超时
	 */
	public static boolean isLoggedIn(MyApp myApp) {

		boolean isCyLogin = myApp.getService().isLogined();
		UserModel me = UserService.getInstance(myApp).find();
		// The service flag and a stored user are both needed, so a service login with no UserModel
		// row returns false without checking the network or the token.
		boolean isLogin = isCyLogin && me != null;
		if (isLogin && !NetworkUtils.isNetworkAvailable(myApp)) {
			return false;
		}

		// me is non-null here because isLogin requires it, and a null expiry time counts as
		// expired.
		if (isLogin && isTokenExpired(me.getCyTokenExpireTime())) {
			return false;
		}
		return isLogin;
	}

	/**
	 * 判断token是否过期
	 * 
	 * @param expiresIn
	 *            过期时间
	 */
	public static boolean isTokenExpired(Long expiresIn) {
		boolean isExpired = false;
		if (expiresIn == null) {
			isExpired = true;
			Logger.error("changyantoken is null");
		} else {

			Date date = new Date();
			// expiresIn is compared with the current time in epoch milliseconds, and the test is
			// strictly greater, so an expiry equal to the current time is not yet expired.
			if (date.getTime() > expiresIn) {
				Logger.info("----------Changyan token is expire! please relogin!------------");
				isExpired = true;
			}

		}
		return isExpired;
	}
}
