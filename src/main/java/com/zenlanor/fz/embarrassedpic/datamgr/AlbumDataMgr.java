/*
 * Keeps one shared in-memory list of album covers for a page, loaded from the local database.
 * refreshData reads the stored page index and calls loadDataSqlite. That method reads a stored
 * section id and then picks which AlbumService query runs. refresh then replaces the list contents
 * under its own lock. getAlbumModelList loads only when the list is empty and returns the live
 * list object.
 */
package com.zenlanor.fz.embarrassedpic.datamgr;

import android.content.Context;

import cn.draberex.framework.base.DataManager;
import cn.draberex.framework.tools.SharedPreferencesUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题数据管理类
 * 
 *
 */
public class AlbumDataMgr extends DataManager {

	private Context mContext;
	private MyApp mApp;
	
	/**
	 * Singleton; the Context and MyApp of the first newInstance call are kept and later arguments
	 * are ignored.
	 */
	private static AlbumDataMgr mAlbumDataMgr =null;
	private List<AlbumModel> mAlbumList;
	
	private static final Object	mInstanceSync  = new Object();
	
	private AlbumDataMgr(Context context,MyApp app) {
		mAlbumList = new ArrayList<AlbumModel>(1);
		mContext = context;
		mApp = app;
	}

	/**
	 * 单例模式
	 * @param context
	 * @return
	 */
	 public static AlbumDataMgr newInstance(Context context,MyApp app) {
    	synchronized ( mInstanceSync ) {
            if (mAlbumDataMgr == null ) {
            	mAlbumDataMgr = new AlbumDataMgr(context,app);
            }
        }
        return mAlbumDataMgr;
    }
	 
	 /**
	  * 刷新数据
	  */
	public void refreshData() {
		int pageIndex = SharedPreferencesUtil.getInteger(mContext, "k_pageindex");
		loadDataSqlite(pageIndex);
	}
	
    /**
     * 从本地数据库加载主题封面
     * @param pageIndex 页码
     */
    public void loadDataSqlite(int pageIndex){
    	    Long sectionId = SharedPreferencesUtil.getLong(mContext, "k_section_id");
    	    // A stored value of -1 means no section is selected; it becomes null so the
    	    // subscribed-albums query runs instead.
    	    if(sectionId.longValue() == -1L){
    	    	sectionId=null;
    	    }
    	    
    	    List<AlbumModel> list = null;
		if(sectionId == null){
			list = AlbumService.getInstance(mContext).findAllSubscribeAlbums(pageIndex,mApp);
		}else{
			list = AlbumService.getInstance(mContext).findAllBySectionId(pageIndex);
		}
		
		refresh(list);
	}
    
    /**
     * 获取主题列表
     * @return
     */
    public List<AlbumModel> getAlbumModelList(int pageIndex){
    	// pageIndex is used only on this first load; a non-empty list is returned as is for any
    	// page number.
    	if(mAlbumList.isEmpty()){
    		loadDataSqlite(pageIndex);
    	}
    	
    	return mAlbumList;
    }
    
    
    public void refresh(List<AlbumModel> list){
    	// A null result leaves the previous contents in place; an empty list clears them.
    	if(list != null && list.size() >=0){
        	synchronized (mAlbumList) {
        		mAlbumList.clear();
    			mAlbumList.addAll(list);
			}
    	}
    }
}
