package com.zenlanor.fz.embarrassedpic.sqlite.dao;

import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 栏目dao
 * 
 */
public interface SectionDao {
	
	/**
	 * 是否关联栏目
	 * */
	public boolean hasEnabledSection();

	/**
	 * 查找所有栏目
	 */
	public List<SectionModel> findAll();

	/**
	 * 查找未登录后可以查阅的栏目
	 */
	public List<SectionModel> findUnLoginedSections();

	/**
	 * 查找登录后的栏目
	 */
	public List<SectionModel> findLoginedSection();
	
	/**
	 * 按id取栏目
	 * 
	 * @param sectionId
	 */
	SectionModel findBySectionId(long sectionId);

	/**
	 * 检查栏目是否存在
	 * */
	public boolean isExist(SectionModel model);

	/**
	 * 保存或更新栏目
	 * 
	 * @param section
	 * @throws SQLException
	 */
	void saveOrUpdate(SectionModel section) throws SQLException;

	/**
	 * 更新是否关注
	 * 
	 * @param section
	 * @throws SQLException
	 */
	void updateIsPoint(SectionModel section) throws SQLException;

	/**
	 * 是否有最新栏目
	 */
	public boolean hasNewSection();

	/**
	 * 更新最新栏目
	 * 
	 * @param section
	 */
	void updateNewSection(SectionModel section);
	
	/**
	 * 重置所有栏目
	 * */
	void disableAllSections();

	/**
	 * 删除栏目
	 * 
	 * @param section
	 * @throws SQLException
	 */
	void remove(SectionModel section) throws SQLException;

	/**
	 * 清除所有栏目
	 * 
	 * @throws SQLException
	 */
	void clearAll() throws SQLException;

}
