/*
 * Maps the numeric login platform to its drawable and string resources once, in the constructor,
 * so the account screen reads them as plain fields.
 */
package com.zenlanor.fz.embarrassedpic;

/**
 * The platform the user logged in with: its type (2 weibo, 3 qq, 6 renren, 8 douban), icon and
 * name. An unlisted type leaves icon and name at 0.
 */
public final class AccountInfo {

	public final int type;

	/** drawable resource id */
	public int iconRes;

	/** string resource id */
	public int label;

	/**
	 * Package-private, so only classes in this package, such as AccountApi, create it.
	 */
	AccountInfo(int type) {
		this.type = type;
		switch (type) {
		case 2:
			iconRes = R.drawable.login_auth_weibo;
			label = R.string.album_share_weibo;
			break;
		case 3:
			iconRes = R.drawable.login_auth_qq;
			label = R.string.album_share_qq;
			break;
		case 6:
			iconRes = R.drawable.login_auth_renren;
			label = R.string.album_share_renren;
			break;
		case 8:
			iconRes = R.drawable.login_auth_douban;
			label = R.string.album_share_douban;
			break;
		}
	}
}
