package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 图片合辑查询结果，包含总数与合辑信息列表
 *
 */

public class QueryPhotosInfo
{
	/**
	 * 总数
	 */
	@SerializedName("Total")
	private Integer total;
	/**
	 * 合辑信息
	 */
	@SerializedName("List")
	private PhotosInfo[] list;

	public QueryPhotosInfo()
	{
		// Starting total at 0 means an empty result reports a count, but list is still null, not
		// an empty array.
		total = 0;
	}

	/**
	 * @return the list
	 */
	public PhotosInfo[] getList()
	{
		return list;
	}

	/**
	 * @return the total
	 */
	public Integer getTotal()
	{
		return total;
	}

	/**
	 * @param infos
	 *            the list to set
	 */
	public void setList(PhotosInfo[] infos)
	{
		list = infos;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(Integer total)
	{
		this.total = total;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("QueryPhotosInfo");
		sb.append("{total=").append(total);
		// An unset list prints as list=null.
		sb.append(", list=").append(Arrays.toString(list));
		sb.append('}');
		return sb.toString();
	}
}
