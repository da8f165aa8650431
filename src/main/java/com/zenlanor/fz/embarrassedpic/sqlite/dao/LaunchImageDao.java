package com.zenlanor.fz.embarrassedpic.sqlite.dao;

import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;

import java.sql.SQLException;
import java.util.List;

/**
 * Launch image storage. saveAll takes plain image strings, while saveOrUpdate takes a model and
 * may throw SQLException.
 */
public interface LaunchImageDao {

	/**
	 * 查找所有
	 */
	public List<LaunchImageModel> findAll();

	/**
	 * 检查launch image是否存在
	 * */
	public boolean isExist(LaunchImageModel model);

	/**
	 * 保存launch image数据
	 * 
	 * @param images
	 */
	void saveAll(String[] images);

	/**
	 * 保存或更新
	 * 
	 * @param image
	 * @throws SQLException
	 */
	void saveOrUpdate(LaunchImageModel image) throws SQLException;

	/**
	 * 清除所有数据
	 * 
	 * @throws SQLException
	 */
	void clearAll() throws SQLException;
}
