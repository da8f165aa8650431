/*
 * Response object for the home album list, holding the album models and a total count. The total
 * is kept as a String, not a number.
 */
package com.zenlanor.fz.embarrassedpic.resp;

import cn.draberex.framework.http.BaseResp;

import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;

import java.util.List;

/**
 * 首页列表接口返回对象
 */
public class AlbumListResp extends BaseResp {

	/**
	 * 总共多少条
	 */
	private String Total;

	/**
	 * 结果列表
	 */
	private List<AlbumModel> List;

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public List<AlbumModel> getList() {
		return List;
	}

	public void setList(List<AlbumModel> list) {
		List = list;
	}

}
