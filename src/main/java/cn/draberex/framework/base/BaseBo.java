/*
 * Base for business objects, holding a context and, from the two-argument constructor, an HTTP
 * callback; otherwise icall stays null.
 */
package cn.draberex.framework.base;

import android.content.Context;

import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

public class BaseBo {

	protected Context mContext;
	protected HttpCallBack<? extends BaseResp> icall; 

	public BaseBo(Context context) {
		mContext = context;
	}

	public BaseBo(Context context, HttpCallBack<? extends BaseResp> call) {
		mContext = context;
		icall = call;
	}

}
