/*
 * Acts as the singleton front for section storage. getInstance creates one instance while holding
 * mInstanceSync, and the first constructor builds the static SectionDaoImpl. saveOrUpdate,
 * updateIsPoint, remove and clearAll log a SQLException and swallow it. The finders, the enabled
 * and new checks, disableAllSections and updateNewSection forward to the DAO unchanged.
 * findBySectionId screens out ids that have no row before it reaches the DAO.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.service;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.dao.SectionDao;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.SectionDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;

import java.sql.SQLException;
import java.util.List;

public class SectionService {
    private static SectionService mSectionService;
    private static SectionDao mSectionDao;
    
    static final Object mInstanceSync = new Object();
    
    private SectionService(Context context) {
        if(mSectionDao == null){
            mSectionDao = new SectionDaoImpl(context);
        }
    }

    /**
     * Only the first caller's Context is used to build the DAO; Contexts passed later are ignored.
     */
    public static SectionService getInstance(Context context){
        synchronized ( mInstanceSync ) {
            if(mSectionService == null){
                mSectionService = new SectionService(context);
            }
        }
        return mSectionService;
    }

    public void saveOrUpdate(SectionModel section){
        try {
            mSectionDao.saveOrUpdate(section);
        } catch (SQLException e) {
            Logger.error(""+e);
        }
    }
    
    public void disableAllSections(){
    	mSectionDao.disableAllSections();
    }
    
    public void updateNewSection(SectionModel section){
    	mSectionDao.updateNewSection( section );
    }
    
    /**
     * A failed update of the point flag is only logged, so the stored section may keep its old
     * value.
     */
    public void updateIsPoint(SectionModel section){
        try {
            mSectionDao.updateIsPoint(section);
        } catch (SQLException e) {
            Logger.error(""+e);
        }
    }
    
    public List<SectionModel> findAll(){
        return mSectionDao.findAll();
    }
    
    public List<SectionModel> findLoginedSections(){
    	return mSectionDao.findLoginedSection();
    }
    
    public List<SectionModel> findUnLoginedSections(){
    	return mSectionDao.findUnLoginedSections();
    }
    
    public boolean hasEnabledSection(){
    	return mSectionDao.hasEnabledSection();
    }
    
    public boolean hasNewSection(){
    	return mSectionDao.hasNewSection();
    }
    
    /**
     * Comparing the Long with -1 unboxes it, so the null test must come first to avoid a
     * NullPointerException.
     */
    public SectionModel findBySectionId(Long sectionId){
    	// -1 stands for all subscribed sections and has no row of its own, like null.
    	if(sectionId == null || sectionId == -1) {
    		return null;
    	}
    	return mSectionDao.findBySectionId(sectionId);
    }
    
    public void remove(SectionModel section){
        try {
            mSectionDao.remove(section);
        } catch (SQLException e) {
            Logger.error(""+e);
        }
    }
    
    public void clearAll(){
        try {
            mSectionDao.clearAll();;
        } catch (SQLException e) {
            Logger.error(""+e);
        }
    }
    /**
     * 是否缓存位本地
     * @return true为已经缓存到本地
     */
	public boolean isCacheExist() {
		// Fetches every section only to learn whether any exist; false comes back only when the
		// DAO returns an empty list.
		List<SectionModel> list = mSectionDao.findAll();
		if((list == null) || (list.size() != 0)){
			return true;
		}else{
			return false ;
		}
	}
}
