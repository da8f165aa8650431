/*
 * Sends the public comment-page requests as GET calls to CYUtil.API_URL: topic loading, comment
 * and reply lists, and votes on comments or topics. Each method builds CYParameters, adds the
 * shared defaults, appends only the optional fields the caller supplied, and passes them through
 * getUrl, which signs them when isHttps is false. A missing login does not block any request here.
 * The access token is borrowed from Changyan's OAuth API when one is available and is otherwise
 * left out.
 */
package com.sohu.changyan.shareapi;

import android.os.SystemClock;
import android.util.Log;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.http.CYGetRequest;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYBaseResponse;
import com.sohu.changyan.model.response.CYCommentsResponse;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.sohu.changyan.util.CYUtil;

public class CYShareApi {
	
	private String mClientId;
	private String mClientSecret;
	public boolean isHttps;
	
	public CYShareApi(String clientId, String clientSecret) {
		mClientId = clientId;
		mClientSecret = clientSecret;
		isHttps = true;
	}
	
	/**
	 * Always returns true. If the singleton's OAuth API or its token is null, the exception is
	 * caught and printed, and the request goes out without access_token, carrying only client_id
	 * and access_mode=3.
	 */
	private boolean addDefaultParams(CYParameters params, CYRequestListener<?> listener) {
		try {
			if(Changyan.getInstance().getOAuthApi().getToken().access_token != null) {
				params.add("access_token", Changyan.getInstance().getOAuthApi().getToken().access_token);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("client_id", mClientId);
		params.add("access_mode", 3);
		
		return true;
	}
	
	/**
	 * As in CYOAuthApi, the flag only controls signing. Here the nonce comes from
	 * SystemClock.currentThreadTimeMillis, the calling thread's running time in milliseconds,
	 * rather than wall-clock time.
	 */
	public String getUrl(String endPoint, CYParameters params) {
		String url;
		if (isHttps) {
			url = CYUtil.API_URL + endPoint;
		} else {
			url = CYUtil.API_URL + endPoint;
			// 非 HTTPS 请求时附加 nonce 和签名
			params.add("nonce", ""+SystemClock.currentThreadTimeMillis());
			params.add("sign", CYUtil.hmacSha1Validate(params, mClientSecret));
		}
		return url;
	}
	
	
	public void setHttps(boolean flag) {
		isHttps = flag;
	}
	
	/**
	 * 加载页面
	 * 
	 * @param topicUrl 可选，当前页面的URL
	 * @param topicSourceId 可选，文章在数据库的ID
	 * @param topicTitle 可选，当前页面标题
	 * @param topicKeywords 可选，当前页面关键字
	 * @param topicDesc 可选，当前页面摘要
	 * @param orderBy 可选，评论的排序顺序
	 * @param style 可选，评论页面样式
	 * @param outerPageSize 可选，最外层评论每页的评论数，小于0时不传
	 * @param innerPageSize 可选，最内层评论每页的评论数，小于0时不传
	 * @param callBack 请求结果的回调类对象
	 */
	public void getTopicInfo(String topicUrl, String topicSourceId,String topicTitle,
			String topicKeywords,String topicDesc, String orderBy, String style,
			int outerPageSize, int innerPageSize,
			CYRequestListener<CYLoadInfoResponse> callBack) {
		// Null strings are omitted. Page sizes are sent when they are zero or more, so 0 is sent
		// and -1 is left out.
		CYParameters params = new CYParameters();
		Log.d("getTopicInfo", "getTopicInfo");
		if (addDefaultParams(params, callBack)) {
			if (topicUrl != null) {
			Log.d("topic_url", "topic_url");
				params.add("topic_url", topicUrl);
			}
			if (topicSourceId != null) {
			Log.d("topic_url", "topic_url");
				params.add("topic_source_id", topicSourceId);
			}
			if (topicTitle != null) {
			Log.d("topic_url", "topic_url");
				params.add("topic_title", topicTitle);
			}
			if (topicKeywords != null) {
				params.add("topic_keywords", topicKeywords);
			}
			if (topicDesc != null) {
				params.add("topic_desc", topicDesc);
			}
			if (orderBy != null) {
				params.add("order_by", orderBy);			
			}
			if (style != null) {
				params.add("style", style);
			}
			if (outerPageSize >= 0) {
				params.add("outer_page_size", outerPageSize);
			}
			if (innerPageSize >= 0) {
				params.add("inner_page_size", innerPageSize);
			}
			String url = getUrl("open/topic/load", params);
			Log.d("url", url);
			// The parameters are sorted after getUrl has added nonce and sign, so the sorted set
			// passed to the request still includes them.
			CYParameters sortParms = CYUtil.sortParameters(params);
			CYGetRequest<CYLoadInfoResponse> getRequest = new CYGetRequest<CYLoadInfoResponse>(url,sortParms,CYLoadInfoResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
		}
	}
	
	/**
	 * 获取评论列表
	 * 
	 * @param topicId 评论所在主题ID
	 * @param orderBy 可选，评论的排序顺序
	 * @param style 可选，评论列表样式
	 * @param pageSize 可选，最外层评论每页请求的评论条数
	 * @param pageNo 可选，返回的分页页码
	 * @param innerPageSize 可选，最内层评论每页请求评论条数
	 * @param callBack 请求结果的回调类对象
	 */
	public void getCommentList(int topicId,
			String orderBy, String style,
			int pageSize,int pageNo, int innerPageSize,
			CYRequestListener<CYCommentsResponse> callBack) {
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			// topic_id is always sent. outer_page_no needs pageNo > 0, while the sizes need only
			// >= 0; for example, pageNo 0 is omitted but pageSize 0 is sent.
			params.add("topic_id", topicId);
			if (orderBy != null) {
				params.add("order_by", orderBy);
			}
			if (pageNo > 0) {
				params.add("outer_page_no",pageNo);
			}
			if (style != null) {
				params.add("style",style);
			}
			if (pageSize >= 0) {
				params.add("outer_page_size", pageSize);
			}
			if (innerPageSize >= 0) {
				params.add("inner_page_size", innerPageSize);
			}
			String url = getUrl("open/comment/list", params);
			CYGetRequest<CYCommentsResponse> getRequest = new CYGetRequest<CYCommentsResponse>(url,params,CYCommentsResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
		}
	}
	
	/**
	 * 获取评论的子评论列表
	 * 
	 * @param cmtId 必选，评论ID
	 * @param pageSize 可选，子评论每页请求的评论数
	 * @param pageNo 可选，返回的分页页码
	 * @param orderBy 可选，返回的子评论排序方式
	 * @param callBack 请求结果的回调类对象
	 */
	public void getCommentReply(int cmtId, int pageSize,int pageNo, String orderBy,
			CYRequestListener<CYCommentsResponse> callBack) {
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			params.add("cmt_id", cmtId);
			if (orderBy != null) {
				params.add("order_by",orderBy);
			}
			// Unlike getCommentList, page_size and page_no are both sent only when positive, so a
			// size of 0 is omitted here.
			if (pageSize > 0) {
				params.add("page_size",pageSize);
			}
			
			if (pageNo > 0) {
				params.add("page_no",pageNo);
			}
			String url = getUrl("open/comment/reply", params);
			CYGetRequest<CYCommentsResponse> getRequest = new CYGetRequest<CYCommentsResponse>(url,params,CYCommentsResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
			
		}
	}
	
	
	/**
	  * 评论 顶 OR 贬
	  * @param actionType 顶 OR 贬
	  * @param cmtId 当前评论ID
	  * @param cmtRequestKey 评论的请求标识
	  * @param topicRequestKey 当前评论页面的请求标识
	  * @param callBack 接口返回的回调类对象
	  */
	public void doCommentAction(int actionType, long cmtId,String cmtRequestKey,String topicRequestKey,
			CYRequestListener<CYBaseResponse> callBack){
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			// actionType and cmt_id are passed through unchecked; the two request keys are added
			// only when non-null.
			params.add("action_type", actionType);
			params.add("cmt_id", cmtId);
			if (topicRequestKey != null) {
				params.add("topic_request_key",topicRequestKey);
			}
			
			if (cmtRequestKey != null) {
				params.add("cmt_request_key",cmtRequestKey);
			}
			String url = getUrl("open/comment/action", params);
			CYGetRequest<CYBaseResponse> getRequest = new CYGetRequest<CYBaseResponse>(url,params,CYBaseResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
			
		}
		
	}
	
	/**
	  * 文章 顶 OR 贬
	  * @param actionType 顶 OR 贬
	  * @param topicId 文章ID
	  * @param topicRequestKey 当前评论页面的请求标识
	  * @param callBack 接口返回的回调类对象
	  */
	public void doTopicAction(int actionType, long topicId,String topicRequestKey,CYRequestListener<CYBaseResponse> callBack){
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			// Same shape as doCommentAction but keyed by topic_id, with only the topic request key
			// as optional.
			params.add("action_type", actionType);
			params.add("topic_id", topicId);
			if (topicRequestKey != null) {
				params.add("topic_request_key",topicRequestKey);
			}
			String url = getUrl("open/topic/action", params);
			CYGetRequest<CYBaseResponse> getRequest = new CYGetRequest<CYBaseResponse>(url,params,CYBaseResponse.class);		
			getRequest.setRequestListener(callBack);
			getRequest.execute();
		}
		
	}
}
