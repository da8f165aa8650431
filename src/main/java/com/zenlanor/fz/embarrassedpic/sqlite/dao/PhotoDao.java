package com.zenlanor.fz.embarrassedpic.sqlite.dao;

import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 照片数据操作接口层
 * 
 */
public interface PhotoDao {

	/**
	 * 通过照片ID来查找指定的照片
	 * @param photoId
	 */
	PhotoModel findByPhotoId(long photoId);
	/**
	 * 查询图集下的所有照片
	 * 
	 * @param albumId
	 */
	List<PhotoModel> queryPhotoModelList(long albumId);

	/**
	 * 保存或更新照片
	 * 
	 * @param photo
	 * @throws SQLException
	 */
	void saveOrUpdate(PhotoModel photo) throws SQLException;

	/**
	 * 删除照片
	 * 
	 * @param photo
	 */
	void remove(PhotoModel photo) throws SQLException;

	/**
	 * 清除所有数据
	 */
	void clearAll() throws SQLException;
}
