package com.zenlanor.fz.embarrassedpic.sqlite.dao;

import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;

import java.sql.SQLException;

/**
 * 用于处理用户信息
 * 
 */
public interface UserDao {

	/**
	 * 查找用户
	 */
	public UserModel find();

	/**
	 * 更新用户
	 * 
	 * @param user
	 * @throws SQLException
	 */
	public void saveOrUpdate(UserModel user) throws SQLException;

	/**
	 * 删除用户
	 * 
	 * @param user
	 * @throws SQLException
	 */
	public void remove(UserModel user) throws SQLException;

	/**
	 * 清除所有用户信息
	 * 
	 * @throws SQLException
	 */
	public void clearAll() throws SQLException;

}
