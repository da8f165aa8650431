/*
 * Helpers for the signed-in user. Login state combines the app service flag, the stored UserModel
 * and the token expiry check. The user id is read from a stored passport object, and it feeds the
 * MD5 request signature. Other helpers build a date-based MD5 password and Base64-encode the
 * avatar from a Bitmap or from the fixed head-image file.
 */
package com.zenlanor.fz.embarrassedpic.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.draberex.framework.tools.Base64Util;
import cn.draberex.framework.tools.FileUtils;
import cn.draberex.framework.tools.Log;
import cn.draberex.framework.tools.MD5;
import cn.draberex.framework.tools.SdCardTool;
import cn.draberex.framework.tools.StringUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.common.AppConfig;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.sohu.changyan.model.CYPassport;
import com.sohu.changyan.model.response.CYUserInfoResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserUtils {
	public static final String USER_HEAD_IMAGE = "user_head_image.jpg";

	public static boolean isLogined(MyApp mApp) {
		// All three checks must pass: the service reports a login, a user row exists, and its
		// token expiry is not in the past; a missing expiry counts as expired.
		boolean islogin = mApp.getService().isLogined();
		UserModel mUserModel = UserService.getInstance(mApp).find();
		return islogin && mUserModel != null
				&& !isExpire(mUserModel.getCyTokenExpireTime());
	}

	public static OAuth2AccessToken getAccessToken(MyApp _app) {
		return _app.getService().getAccessToken();
	}
	public static String getUserId(Context ctx) {
		// The first passport's user_id is preferred; if the passport list is null or empty, the
		// top-level user_id is used; with no stored object, or null ids, the result is null.
		CYUserInfoResponse rep = (CYUserInfoResponse) FileUtils.read(ctx, "k_passport");
		String uid = null;
		if (rep != null) {
			if (rep.passports != null && rep.passports.size() > 0) {
				CYPassport cyport = rep.passports.get(0);
				 uid = (cyport.user_id != null) ?  cyport.user_id.toString()
						: null;
			} else {
				uid = (rep.user_id != null) ? rep.user_id.toString() : null;
			}
		}
		return uid;
	}

	public static String getSign(Context ctx) {
		// The id sits between client id and secret; a null id is concatenated as the literal text
		// "null" before hashing.
		String signString = AppConfig.getClientId()
				+ UserUtils.getUserId(ctx)
				+ AppConfig.getClientSecret();
		return MD5.getMD5Str(signString);
	}

	public static String getAvatarByBase64(Context ctx, Bitmap bitmap) {
		String mAvatar = "";
		if (null != bitmap) {
			ByteArrayOutputStream bos = null;
			try {
				if (bitmap != null) {
					bos = new ByteArrayOutputStream();
					// JPEG at quality 90; ByteArrayOutputStream keeps its bytes after close, so
					// toByteArray still works and the second close in finally has no effect.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);// 把压缩后的数据存放到bos中
					bos.flush();
					bos.close();
					byte[] bitmapByte = bos.toByteArray();
					mAvatar = Base64Util.encode(bitmapByte);
				}
			} catch (Exception e) {
				Log.e("" + e);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						Log.e("" + e);
					}
				}
			}

		}
		// Empty string when the bitmap is null or compression or encoding threw.
		return mAvatar;
	}

	/** 获取用户头像，用Base64编译 **/
	public static String getAvatar(Context ctx,String imageUrl) {
		InputStream in = null;
		String mAvatar = null;
		// Whatever imageUrl holds, bytes are read from USER_HEAD_IMAGE in the head-image folder.
		// An empty URL returns null, and a missing file returns an empty string.
		if (!StringUtil.isEmpty(imageUrl)) {
			String filePath = "";
			if(StringUtil.isEmpty(imageUrl)){
				filePath = SdCardTool.getSdcardDir()
						+  ctx.getString(R.string.head_image_dir)
						+ USER_HEAD_IMAGE;
			}
			else {
				filePath = SdCardTool.getSdcardDir()
						+  ctx.getString(R.string.head_image_dir)
						+ USER_HEAD_IMAGE;
			}
			
			try {
				in = new FileInputStream(filePath);
				byte[] avatarByte = getByte(in);
				mAvatar = Base64Util.encode(avatarByte);
			} catch (FileNotFoundException e) {
				Log.e("" + e);
				mAvatar = "";
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e("" + e);
					}
				}
			}

		}

		return mAvatar;

	}

	private static byte[] getByte(InputStream in) {
		if (in != null) {
			// Reads in 512-byte chunks until read returns -1, then closes the stream itself, which
			// makes the caller's later close a repeat. An IOException yields null.
			byte[] buffer = new byte[512];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				while (true) {
					int length = in.read(buffer);
					if (length == -1)
						break;
					out.write(buffer, 0, length);
				}
				in.close();
				return out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getUserName(Context ctx) {
		String userName = null;
		UserModel mUserModel = UserService.getInstance(ctx).find();
		if (mUserModel != null)
			userName = mUserModel.getUserName();
		return userName;
	}

	public static String getPassword(String userName, Long sysTime) {
		// A null userName throws a NullPointerException here. Example: "abc" reverses to "cba", so
		// the hashed text is six date digits, then "cba", then the fixed suffix.
		StringBuilder sb = new StringBuilder(userName);
		String tempName = sb.reverse().toString();

		// Formats in the device's default time zone, so the same sysTime can give different day
		// digits on devices set to different zones.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd"); // 格式化时间
		String tempDate = simpleDateFormat.format(new Date(sysTime));
		// 密码字符串：当前时间格式化后的字符串+用户名翻转的字符串+密钥
		String tempStr = tempDate + tempName + "YOUR_PASSWORD_SECRET";
		String pswString = MD5.getMD5Str(tempStr);
		return pswString;
	}

	public static boolean isExpire(Long mChangyanTokenExpireTime) {

		boolean isexpire = true;
		// No expiry time is treated as expired.
		if (mChangyanTokenExpireTime == null) {
			Log.e("changyantoken is null");
		} else {
			Date d = new Date();
			long currentTime = d.getTime();
			// Both values are epoch milliseconds; the strict comparison means a token whose expiry
			// equals the current time is still valid.
			if (currentTime > mChangyanTokenExpireTime) {
				Log.i("----------Changyan token is expire! please relogin!------------");

			} else {
				isexpire = false;
			}
		}
		return isexpire;
	}
}
