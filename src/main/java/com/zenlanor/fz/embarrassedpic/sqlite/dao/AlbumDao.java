package com.zenlanor.fz.embarrassedpic.sqlite.dao;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 相册dao
 * 
 */
public interface AlbumDao {

	/**
	 * 按栏目查找所有相册
	 * 
	 * @param pageIndex
	 *            页码
	 * @throws SQLException
	 */
	List<AlbumModel> findAllBySectionId(long pageIndex) throws SQLException;

	/**
	 * 判断相册是否存在
	 * 
	 * @param album
	 */
	boolean isExist(AlbumModel album);

	/**
	 * 保存或更新相册
	 * 
	 * @param album
	 * @throws SQLException
	 */
	void saveOrUpdate(AlbumModel album) throws SQLException;

	/**
	 * 清除所有相册
	 * 
	 * @throws SQLException
	 */
	void clearAll() throws SQLException;

	/**
	 * 是否没有相册
	 * */
	boolean isEmpty();

	/**
	 * 查找订阅的所有相册
	 * 
	 * @param pageIndex
	 * @param myapp
	 */
	List<AlbumModel> findAllSubscribeAlbums(int pageIndex, MyApp myapp);

	/**
	 * 返回下一个相册
	 * 
	 * @param album
	 * @param myApp
	 */
	AlbumModel nextAlbum(AlbumModel album, MyApp myApp);
	
	/**
	 * 查找详细信息页面需查出的相册
	 * */
	List<AlbumModel> find4PhotoDetailByAlbum(Context context,AlbumModel album);
	
	/**
	 * 按id查相册
	 * @param albumId
	 */
	AlbumModel findByAlbumId(Long albumId);
}
