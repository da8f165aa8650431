/*
 * Singleton that keeps one boolean for the side menu, set by setSelected and read by isSelected,
 * shared by all callers. It starts false until set.
 */
package com.zenlanor.fz.embarrassedpic.datamgr;

import cn.draberex.framework.base.DataManager;

/**
 * 侧边栏数据管理类
 * 
 *
 */
public class MenuDataMgr extends DataManager {

	static final Object sInstanceSync = new Object();
	
	private static MenuDataMgr mInstance;
	
	private boolean isOpenMenu = false;
	
	private MenuDataMgr(){
	}
	
    public static MenuDataMgr getInstance() {
        synchronized ( sInstanceSync ) {
            if (mInstance == null ) {
            	mInstance = new MenuDataMgr();
            }
        }
        return mInstance;
    }
    
    public void setSelected(boolean isSelected){
    	this.isOpenMenu = isSelected;
    }
    
    public boolean isSelected(){
    	return this.isOpenMenu;
    }
	
}
