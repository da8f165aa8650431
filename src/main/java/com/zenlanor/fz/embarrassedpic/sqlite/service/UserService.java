/*
 * Provides singleton access to the stored user. A synchronized getInstance creates one instance,
 * and the first constructor builds the static UserDaoImpl. find asks the DAO with no argument and
 * returns whatever it gives. saveOrUpdate, remove and clearAll log any SQLException and otherwise
 * return as if they had succeeded.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.service;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.dao.UserDao;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.UserDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;

import java.sql.SQLException;

public class UserService {
	private static UserService mUserService;
	private static UserDao mUserDao;
	static final Object mInstanceSync = new Object();
	
	private UserService(Context context) {
		if (mUserDao == null) {
			mUserDao = new UserDaoImpl( context );
		}
	}
	
	public static UserService getInstance(Context context) {
		synchronized ( mInstanceSync ) {
			if (mUserService == null) {
				mUserService = new UserService( context );
			}
		}
		return mUserService;
	}
	
	public void saveOrUpdate( UserModel userModel ) {
		try {
			mUserDao.saveOrUpdate( userModel );
		} catch ( SQLException e ) {
			Logger.error( "" + e );
		}
	}
	
	/**
	 * No key is passed, so the DAO alone decides which user comes back.
	 */
	public UserModel find(){
		 return mUserDao.find();
	}
	
	public void remove( UserModel userModel ){
		try {
			mUserDao.remove( userModel );
		} catch ( SQLException e ){
			Logger.error( "" + e );
		}
	}
	
	public void clearAll(){
		try {
			mUserDao.clearAll();
		} catch (SQLException e) {
			Logger.error( "" + e );
		}
	}
}
