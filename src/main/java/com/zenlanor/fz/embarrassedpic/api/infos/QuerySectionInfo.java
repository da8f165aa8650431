package com.zenlanor.fz.embarrassedpic.api.infos;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Section查询结果，包含总数与Section信息列表
 *
 */

public class QuerySectionInfo
{
	/**
	 * 总数
	 */
	@SerializedName("Total")
	private Integer total;
	/**
	 * Section信息列表
	 */
	@SerializedName("List")
	private SectionInfo[] list;

	public QuerySectionInfo()
	{
		// total is initialised to 0, while list keeps its null default, so callers must check
		// getList before iterating.
		total = 0;
	}

	/**
	 * @return the list
	 */
	public SectionInfo[] getList()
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
	public void setList(SectionInfo[] list)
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
		sb.append("QuerySectionInfo");
		sb.append("{total=").append(total);
		// Arrays.toString handles a null list, printing list=null.
		sb.append(", list=").append(Arrays.toString(list));
		sb.append('}');
		return sb.toString();
	}
}
