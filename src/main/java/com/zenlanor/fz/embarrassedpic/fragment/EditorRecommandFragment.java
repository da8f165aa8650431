/*
 * Shows one album's cover and vote and comment counts, then fills a recommendation list from links
 * that arrive asynchronously. initViews binds the views and gives each action view a click
 * listener that holds this fragment. initData reads the album from the "k_album" argument, picks a
 * cover size by screen width and starts the link request. addLinks appends each delivered batch to
 * the links list and builds or refreshes the adapter. The cover URL chosen in initData is the one
 * dropped from the picture cache when the view is destroyed.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.framework.base.BaseFragment;
import cn.draberex.framework.utils.ScreenUtils;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.adapter.LinkListAdapter;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.SettingsApi;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.view.ListViewNoScrollView;

import java.util.ArrayList;
import java.util.List;

/**小编推荐**/
public class EditorRecommandFragment extends BaseFragment {
	MyApp app;
	private AlbumModel album;
	private String coverUrl;
	private ImageView coverView;
	private TextView dingView;
	private TextView commentView;
	private TextView caiView;
	private TextView shareView;
	ListViewNoScrollView recommendList;
	LinkListAdapter adapter;
	/**
	 * Holds every link appended so far, in arrival order; it starts empty and is never replaced
	 * while non-null.
	 */
	List<LinkInfo> links = new ArrayList<LinkInfo>(1);
	
	/** 已经下载加载的分页数 */
	private int loadedPage = 0;
	
	@Override
	public final int getLayoutId() {
		return R.layout.frame_editor_recommend;
	}

	@Override
	public final void initViews(View parent) {
		coverView = (ImageView)parent.findViewById(R.id.editor_recommend_pic);
		dingView = (TextView)parent.findViewById(R.id.album_detail_multibtn_ding);
		commentView = (TextView)parent.findViewById(R.id.album_detail_multibtn_comment);
		caiView = (TextView)parent.findViewById(R.id.album_detail_multibtn_cai);
		shareView = (TextView)parent.findViewById(R.id.album_detail_multibtn_share_icon);
		recommendList = (ListViewNoScrollView)parent.findViewById(R.id.editor_recommend_listview);
		
		// Each listener receives this fragment so it can reach the album and the views.
		commentView.setOnClickListener(new EditorCommentClickListener(this));
		dingView.setOnClickListener(new EditorDingClickListener(this));
		caiView.setOnClickListener(new EditorCaiClickListener(this));
		shareView.setOnClickListener(new EditorShareClickListener(this));
	}

	@Override
	public final void initData() {
		app = (MyApp)getActivity().getApplication();
		Bundle bundle = getArguments();
		// With no album under k_album an empty AlbumModel is used, so the getters below still have
		// an object to read.
		AlbumModel albumModule = (AlbumModel)bundle.getSerializable("k_album");
		if(albumModule == null){
			album = new AlbumModel();
		}else{
			album = albumModule;
		}
		
		int screenWidth = ScreenUtils.getScreenWidth(baseContext);
		// Widths of 720 pixels and up, such as 720 or 1080, get the big cover; 719 and below get
		// the middle one. The chosen URL is kept for the cache release in onDestroyView.
		if(screenWidth >= 720){
			coverUrl = album.getBigCover();
		}else{
			coverUrl = album.getMiddleCover();
		}
		PictureLoader.getInstance(baseContext).displayWithDefault(coverView, coverUrl, screenWidth);
		// Concatenating with an empty string makes the count a String, so setText does not treat
		// the number as a resource id.
		dingView.setText(""+album.getDingCount());
		commentView.setText(""+album.getCommentCount());
		caiView.setText(""+album.getCaiCount());
		
		// The loading indicator is shown before the request starts; the request's callback is
		// handed this fragment.
		showLoading();
		SettingsApi loader = SettingsApi.getInstance(baseContext, app);
		loader.loadLinks(null, new EditorRecommandLinksCallback(this));
	}

	/** 追加推荐链接并刷新列表 */
	void addLinks(List<LinkInfo> list) {
		// If links was set to null it is recreated before appending, so the adapter is never given
		// a null list.
		if (links != null) {
			links.addAll(list);
		} else {
			links = new ArrayList<LinkInfo>();
			links.addAll(list);
		}
		// The adapter is created and bound to the list view only on the first batch; later batches
		// only call notifyDataSetChanged.
		if (adapter == null) {
			adapter = new LinkListAdapter(baseContext, app);
			adapter.setLinks(links);
			recommendList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//释放封面图片缓存
		PictureLoader.getInstance(baseContext).removeCache(coverUrl);
	}
}
