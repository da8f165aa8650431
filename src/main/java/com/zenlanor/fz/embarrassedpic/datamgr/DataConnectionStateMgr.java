/*
 * Tracks whether a data connection is available and, on change, restores the saved login.
 * notifyDataSetChanged runs this restore only when the state is connected and a user row exists.
 * It sets the stored Changyan token, reloads the cached Changyan user info from the "k_passport"
 * file, and asks the server for its time. QuerySysTimeCallBack builds a password from the user id
 * and that time and calls autoLogin. LoginCallBack then only logs the outcome. The base-class
 * notification always runs last, whether or not a restore took place.
 */
package com.zenlanor.fz.embarrassedpic.datamgr;

import android.app.Activity;

import cn.draberex.framework.base.DataManager;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.FileUtils;
import cn.draberex.framework.tools.Log;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.bo.UserCenterBo;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.response.CYUserInfoResponse;

/**
 * 数据连接状态管理类
 * 
 *
 */
public class DataConnectionStateMgr extends DataManager {
	private static DataConnectionStateMgr mInstance = null;

	public static final int DATA_CONNECTIONED = 0; // 数据可用

	public static final int DATA_CONNECTION_UNAVAILABLE = 1; // 数据不可用

	/**
	 * Starts as connected until setDataState says otherwise.
	 */
	private int mDataState = DATA_CONNECTIONED;

	private MyApp mApp;

	private Activity mActivity;
	
	static final Object sInstanceSync = new Object();

	private DataConnectionStateMgr(MyApp app,Activity context) {
		mApp = app;
		mActivity = context;
	}

    /**
     * Singleton; only the first call's MyApp and Activity are kept.
     */
    public static DataConnectionStateMgr getInstance(MyApp app,Activity context) {
        synchronized ( sInstanceSync ) {
            if (mInstance == null ) {
                mInstance = new DataConnectionStateMgr(app,context);
            }
        }
        return mInstance;
    }
	
	
	public void setDataState(int state) {
		mDataState = state;
	}

	public int getDataState() {
		return mDataState;
	}
	
	public boolean isConnected(){
		return (mDataState == DATA_CONNECTIONED);
	}
	
	@Override
	public void notifyDataSetChanged() {
		if(isConnected()){
			 UserModel userMode = UserService.getInstance(mApp).find();
		        if(userMode != null){
		        	Changyan.getInstance().getOAuthApi().setCYAccessToken(userMode.getChangyanToken());
		        	
		        	// Only applied when the file read returns a value, so a missing cache keeps
		        	// whatever user is already set.
		        	CYUserInfoResponse userInfo=(CYUserInfoResponse)FileUtils.read(mActivity, "k_passport");
		        	if(userInfo != null){
		        		Changyan.getInstance().getOAuthApi().setUser(userInfo);
		        	}
		 			//查询系统时间
			 		UserCenterBo.newInstance(mApp).querySysTime(new QuerySysTimeCallBack());
		        }
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Second step of the restore: it runs only on a successful time query and re-reads the user
	 * row at that moment.
	 */
	class QuerySysTimeCallBack implements HttpCallBack<BaseResp>{//请求完成后的回调
 		@Override
 		public void call(BaseResp response) {
 			 if(response.isSuccess()){
            		Log.i("获取系统时间成功！");
            		UserModel userMode = UserService.getInstance(mApp).find();
            		if(userMode != null){
            			long  userId=userMode.getUserId();
               			int platformId=userMode.getPlatformType();
               			SysTimeInfo info =(SysTimeInfo)response.getObj();
               			if(info !=null){
               				Long systime = info.getTime();
               				// The password depends on the server time just returned, so it cannot
               				// be built before this response arrives.
               				String userEncPwd = UserUtils.getPassword(String.valueOf(userId), systime);
               				UserCenterBo.newInstance(mApp).autoLogin(String.valueOf(userId), userEncPwd,platformId,  new LoginCallBack());
               			}   			
            		}
            } 
 		}
 		@Override
 		public void progress(Object... obj) {
 			
 		}   		
 	}
	
	/**
	 * Final step; it only logs. A failure is logged as an error only when the response reports the
	 * network as not visible.
	 */
	class LoginCallBack implements HttpCallBack<BaseResp>{//请求完成后的回调
 		@Override
 		public void call(BaseResp response) {
 			 if(response.isSuccess()){
            		Log.i("用户登陆成功！");
            		
            }else if(!response.isNetWorkVisiable()){
             		 Log.e( mApp.getString(R.string.user_login_bind_fail));
             }
 			
 		}
 		@Override
 		public void progress(Object... obj) {
 			
 		}   		
 	}

}
