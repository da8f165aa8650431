package com.sohu.changyan.model.response;

import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;

/**
 * 获取评论信息接口返回的实体对象
 */
public class  CYLoadInfoResponse extends CYBaseResponse {
	/** 文章总评论数 */
	public int 							cmt_sum;		
	/** 文章参与数 */
	public int 							outer_cmt_sum;	
	/** 实时交流数 */
	public int 							participation_sum;
	/** 转发给好友数 */
	public int 							share_sum;
	/** 接口返回的评论数据 */
	public ArrayList<CYComment>			comments;
	/** 文章赞数 */
	public int 							like_sum;	
	/** 文章Id */
	public int 							topic_id;
	/** 评论列表校验 */
	public String 						topic_request_key;

}
