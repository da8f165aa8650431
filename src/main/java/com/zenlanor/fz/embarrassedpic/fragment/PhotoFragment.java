/*
 * Shows the photos of one album in a list. initData reads the album from the k_album argument,
 * falling back to an empty AlbumModel, shows the loading bar and asks AlbumDetailApi for the
 * photos of that album id, passing a callback that holds this fragment. showPhotos gives the
 * photos list to an AlbumDetailAdapter, creating the adapter on first use and refreshing it
 * afterwards. showLoading and hideLoading override the base versions to drive the layout's
 * LoadingBar.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.draberex.framework.base.BaseFragment;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.adapter.AlbumDetailAdapter;
import com.zenlanor.fz.embarrassedpic.AlbumDetailApi;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment {
	private MyApp app;
	private EditText commentInput;
	
	ListView listView;
	AlbumModel album;
	AlbumDetailAdapter photoAdapter;
	/**
	 * Starts as an empty list; each showPhotos call hands whatever list this field holds to the
	 * adapter.
	 */
	List<PhotoModel> photos = new ArrayList<PhotoModel>(1);
	private LoadingBar loadingBar;

	@Override
	public final int getLayoutId() {
		return R.layout.frame_album_detail;
	};

	@Override
	public final void initViews(View parent) {
		listView = (ListView) parent.findViewById(R.id.album_detail_listview);
		commentInput = (EditText) parent
				.findViewById(R.id.album_detail_tucao_send);
		loadingBar = (LoadingBar)parent.findViewById(R.id.loading_bar);
	}

	@Override
	public final void initData() {
		app = (MyApp) getActivity().getApplication();
		Bundle bundle = getArguments();
		AlbumModel albumModule = (AlbumModel) bundle.getSerializable("k_album");
		if (albumModule == null) {
			album = new AlbumModel();
		} else {
			album = albumModule;
		}

		// The loading bar is made visible before the request starts, and the request is keyed by
		// the album's id.
		showLoading();
		AlbumDetailApi.getInstance(baseContext, app).loadPhotos(album.getAlbumId(),
				new PhotoLoadCallback(this));
	}

	/** 用当前图片数据刷新列表 */
	void showPhotos() {
		if (photoAdapter == null) {
			// The adapter is built once, with the activity and the list view, and set on the list;
			// later calls pass the new list and notify.
			photoAdapter = new AlbumDetailAdapter(getActivity(), listView);
			photoAdapter.setPhotos(photos);
			listView.setAdapter(photoAdapter);
		} else {
			photoAdapter.setPhotos(photos);
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void showLoading(){
		// If the layout had no loading_bar view, a new LoadingBar is created so the calls below
		// have an object; this method does not add that bar to any layout.
		if(loadingBar == null){
			loadingBar = new LoadingBar(baseContext);
		}
		if(loadingBar != null){
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.bringToFront();
		}
		// The animation starts only after the bar is visible and brought to the front.
		loadingBar.startAnim();
	}
	
	@Override
	public final void hideLoading(){
		if(loadingBar == null){
			loadingBar = new LoadingBar(baseContext);
		}
		if(loadingBar != null){
			loadingBar.setVisibility(View.GONE);
		}
	}
}
