package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 链接查询结果，包含总数与链接信息列表
 *
 */

public class QueryLinkInfo
{
	/**
	 * 总数
	 */
	@SerializedName("Total")
	private Integer total;
	/**
	 * 链接信息列表
	 */
	@SerializedName("List")
	private LinkInfo[] list;

	public QueryLinkInfo()
	{
		// total starts at 0, so getTotal returns null only after setTotal(null); list stays null
		// until setList is called.
		total = 0;
	}

	/**
	 * @return the list
	 */
	public LinkInfo[] getList()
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
	 * @param list
	 *            the list to set
	 */
	public void setList(LinkInfo[] list)
	{
		this.list = list;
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
		sb.append("QueryLinkInfo");
		sb.append("{total=").append(total);
		// Arrays.toString prints null when list was never set.
		sb.append(", list=").append(Arrays.toString(list));
		sb.append('}');
		return sb.toString();
	}
}
