package com.sohu.changyan.model.response;

import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;

/**
 * 评论列表接口返回的实体对象
 */
public class CYCommentsResponse extends CYBaseResponse {
	/** 接口返回的评论数据 */
	public ArrayList<CYComment>			comments;
}
