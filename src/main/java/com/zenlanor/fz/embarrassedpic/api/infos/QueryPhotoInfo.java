package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 图片查询结果，包含总数与图片信息列表
 *
 */

public class QueryPhotoInfo
{
	/**
	 * 总数
	 */
	@SerializedName("Total")
	private Integer total;
	/**
	 * 图片信息列表
	 */
	@SerializedName("List")
	private PhotoInfo[] list;

	public QueryPhotoInfo()
	{
		// total defaults to 0 rather than null, while list remains null until setList assigns an
		// array.
		total = 0;
	}

	/**
	 * @return the list
	 */
	public PhotoInfo[] getList()
	{
		// Returns the stored array itself, so element writes by callers change this object.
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
	public void setList(PhotoInfo[] infos)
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
		sb.append("QueryPhotoInfo");
		sb.append("{total=").append(total);
		sb.append(", list=").append(Arrays.toString(list));
		sb.append('}');
		return sb.toString();
	}
}
