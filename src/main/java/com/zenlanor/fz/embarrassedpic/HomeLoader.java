/*
 * Decides which section ids the home page asks for, then passes them with the page index to a
 * QueryPhotosTask, whose callback reports the load.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.task.QueryPhotosTask;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

import java.util.List;

/**
 * Loads one page of the home album list from the server into the album table.
 */
public final class HomeLoader {

	private final Context context;
	private final MyApp app;

	private HomeLoader(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	public static HomeLoader getInstance(Context context, MyApp app) {
		return new HomeLoader(context, app);
	}

	/**
	 * Queries the sections the home list shows: the one in k_section_id, or with -1 all the
	 * subscribed ones (as AlbumListCache reads them back).
	 */
	public void loadPage(int pageIndex, ResultCallback<ApiResult> callback) {
		Long sectionId = Preferences.getLong(context, "k_section_id");
		Long[] sections = { sectionId };
		// Example: k_section_id 5 sends {5}; -1 with a logged-in user subscribed to sections 1 and
		// 4 sends {1, 4}, and for a guest the unlogged list is used instead.
		if (sectionId == -1L) {
			List<SectionModel> models = AccountHelper.isLoggedIn(app) ? SectionService.getInstance(context)
					.findLoginedSections() : SectionService.getInstance(context).findUnLoginedSections();
			// An empty section list gives an empty array, which is still sent.
			sections = new Long[models.size()];
			for (int i = 0; i < sections.length; i++) {
				sections[i] = models.get(i).getSectionId();
			}
		}
		QueryPhotosTask task = QueryPhotosTask.create(callback, context, app);
		// pageIndex is passed on unchanged; this class keeps no paging state between calls.
		task.setSectionsAndPage(sections, pageIndex);
		task.execute();
	}
}
