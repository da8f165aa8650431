/*
 * Singleton that forwards section work: refresh runs SectionService.findAll on the stored Context.
 * querySections passes the caller's callback to SectionBo.queryAllSections, so the result arrives
 * there.
 */
package com.zenlanor.fz.embarrassedpic.datamgr;

import android.content.Context;

import cn.draberex.framework.base.DataManager;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.bo.SectionBo;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;

/**
 * 版块数据管理类
 * 
 *
 */
public class SectionMgr extends DataManager {

	static final Object sInstanceSync = new Object();
	
	/**
	 * Created on the first getInstance call with that call's Context; later Contexts are ignored.
	 */
	private static SectionMgr mInstance;
	private Context mContext;
	
    private SectionMgr(Context context){
    	mContext = context;
    }
    
    public static SectionMgr getInstance(Context context) {
        synchronized ( sInstanceSync ) {
            if (mInstance == null ) {
            	mInstance = new SectionMgr(context);
            }
        }
        return mInstance;
    }
    
    public void refresh(){
    	SectionService.getInstance(mContext).findAll();
    }
    
    public void querySections(MyApp app, HttpCallBack<BaseResp> icall){
    	SectionBo.newInstance(mContext,app).queryAllSections(icall);
    }
}
