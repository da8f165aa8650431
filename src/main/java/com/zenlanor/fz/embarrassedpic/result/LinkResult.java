/*
 * Result returned by link queries: the usual ApiResult state and message, plus the list of links
 * found.
 */
package com.zenlanor.fz.embarrassedpic.result;

import cn.draberex.framework.api.ApiResult;

import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;

import java.util.List;

/**
 *类说明：连接地址查询结果
 */
public final class LinkResult extends ApiResult {
	
    public List<LinkInfo> links;//详情数组
    
}
