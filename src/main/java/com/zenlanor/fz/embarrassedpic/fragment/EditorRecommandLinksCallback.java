/*
 * Receives the result of a link request and, only when it reports success, hands its link list to
 * the editor-recommend fragment's addLinks. A failed result leaves the fragment unchanged.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.result.LinkResult;

import java.util.List;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * Passes the fetched links to addLinks.
 */
final class EditorRecommandLinksCallback implements ResultCallback<ApiResult> {

	final EditorRecommandFragment fragment;

	EditorRecommandLinksCallback(EditorRecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {

		// The cast assumes the caller always delivers a LinkResult; any other ApiResult subtype
		// throws ClassCastException here.
		LinkResult links = (LinkResult) result;
		if (links.isSuccess()) {
			List<LinkInfo> list = links.links;
			fragment.addLinks(list);
		}
	}
}
