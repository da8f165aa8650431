/*
 * Wraps section operations: fetching all sections, fetching the user's subscribed list, and
 * subscribing or unsubscribing one section. Each operation builds and runs a dedicated task that
 * reports to the caller's HTTP callback. The callback given at construction goes to the base
 * class, while every operation here takes its own callback.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.Log;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.task.QueryMySectionsTask;
import com.zenlanor.fz.embarrassedpic.task.QuerySectionTask;
import com.zenlanor.fz.embarrassedpic.task.SubscribeSectionTask;
import com.zenlanor.fz.embarrassedpic.task.UnSubcribeSectionTask;

/**
 * section表示板块
 */
public class SectionBo extends BaseBo {
	private MyApp mApp;

	private SectionBo(Context context, HttpCallBack<BaseResp> icall, MyApp app) {
		super(context, icall);
		this.mApp = app;

	}

	public static SectionBo newInstance(Context context,
			HttpCallBack<BaseResp> icall, MyApp app) {
		return new SectionBo(context, icall, app);
	}

	/**
	 * Passes a null callback to the base class. Operations still report results because each one
	 * receives icall directly.
	 */
	private SectionBo(Context context, MyApp app) {
		super(context, null);
		this.mApp = app;
	}

	public static SectionBo newInstance(Context context, MyApp app) {
		return new SectionBo(context, app);
	}

	/**
	 * 获取所有section，用于更新或者第一次载入数据库
	 * 
	 * @param icall
	 */
	public void queryAllSections(HttpCallBack<BaseResp> icall) {
		QuerySectionTask.newInstance(icall, mApp).execute();
	}

	/**
	 * 订阅sectionModel
	 * 
	 * @param icall
	 *            回调
	 * @param sectionModel
	 *            要订阅的sectionModel
	 */
	public void subscribe(HttpCallBack<BaseResp> icall, SectionModel sectionModel) {
		// A null model is logged and the call returns without running a task, so icall is never
		// invoked.
		if (sectionModel == null) {
			Log.e("SectionModel is null");
			return;
		}
		// Wraps the single id in an array because the tasks accept an array of ids.
		Long[] sectionIds = { sectionModel.getSectionId() };
		SubscribeSectionTask.newInstance(icall, mApp, sectionIds).execute();
	}

	/**
	 * 取消订阅sectionModel
	 * 
	 * @param icall
	 *            回调
	 * @param sectionModel
	 *            要取消订阅的sectionModel
	 */
	public void unsubscribe(HttpCallBack<BaseResp> icall, SectionModel sectionModel) {
		// Same null guard as subscribe: it logs and returns without invoking icall.
		if (sectionModel == null) {
			Log.e("SectionModel is null");
			return;
		}
		Long[] sectionIds = { sectionModel.getSectionId() };
		UnSubcribeSectionTask.newInstance(icall, mApp, sectionIds).execute();
	}

	/**
	 * 查询我的已订列表
	 * 
	 * @param icall
	 */
	public void queryMySections(HttpCallBack<BaseResp> icall) {
		QueryMySectionsTask.newInstance(icall, mApp).execute();
	}

}
