/*
 * Home screen that shows a page of albums from the shared AlbumListCache in a pull-to-refresh
 * list. initData restores the saved page index and sets the labels, title and badge. It registers
 * observers on the session, album cache and network status singletons, starts a version check, and
 * then reloads the cache and notifies its observers. showAlbums reads the current page from the
 * cache into the adapter. refresh resets to page 0 and loads through the HomeLoader, and
 * scrollToTop makes the next non-empty showAlbums jump to the first row. onDestroy unregisters the
 * three observers that initData registered.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.framework.base.BaseFragment;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.adapter.AlbumAdapter;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.HomeLoader;
import com.zenlanor.fz.embarrassedpic.VersionChecker;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.manager.NetworkStatus;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends BaseFragment {
	MyApp app;
	Context context;
	private ListChangeObserver sessionListener;
	private MainFragmentDataObserver albumsListener;
	private NetworkStateObserver networkListener;
	PullToRefreshListView refreshListView;
	private ListView listView;
	Button leftButton;
	Button rightButton;
	private RelativeLayout noContentView;
	LinearLayout loadingMoreView;
	private AlbumAdapter albumAdapter;
	private ImageView newSectionBadge;
	private HomeLoader homeLoader;
	private TextView titleView;
	/** 显示未读新内容信息面板 */
	TextView unreadTipView;
	/** 点击后打开的链接地址 */
	String[] urls;
	private List<AlbumModel> albums  = new ArrayList<AlbumModel>(1);
	/** 当前展示的分页数 */
	int pageIndex = 0;
	/** 加载状态:true代表在加载状态 */
	boolean loading = false;
	/** 是否返回到开始位置 */
	private boolean scrollToTop = false;
	
	/**
	 * Message 1 shows the unread tip on top. After 2000 ms it resets the saved page index to 0,
	 * reloads the album cache, notifies its observers and hides the tip again. Any other message
	 * code is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				unreadTipView.setVisibility(View.VISIBLE);
				unreadTipView.bringToFront();
				
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						Preferences.putInt(context, "k_pageindex", 0);
						AlbumListCache.getInstance(context,app).reloadAlbums();
						AlbumListCache.getInstance(context,app).notifyChanged();
						unreadTipView.setVisibility(View.GONE);
					}
				}, 2000);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public final int getLayoutId() {
		return R.layout.frame_homepage;
	}

	@Override
	public final void initViews(View parent) {
		noContentView = (RelativeLayout)parent.findViewById(R.id.home_no_content);
		loadingMoreView = (LinearLayout)parent.findViewById(R.id.home_loading_more);
		newSectionBadge = (ImageView)parent.findViewById(R.id.new_section);
		
		leftButton = (Button)parent.findViewById(R.id.showLeft);
		leftButton.setOnClickListener(new HomeMenuClickListener(this));
		
		rightButton = (Button)parent.findViewById(R.id.showRight);
		rightButton.setOnClickListener(new RefreshClickListener(this));
		
		unreadTipView = (TextView)parent.findViewById(R.id.home_show_unread);
		// Alpha 150 of 255 gives a partly transparent white background, so the content behind the
		// tip stays visible.
		unreadTipView.setBackgroundColor(Color.argb(150, 255, 255, 255));
		
		titleView = (TextView)parent.findViewById(R.id.homepage_title);
		
		// 初始化refreshListView
		refreshListView = (PullToRefreshListView) parent.findViewById(R.id.home_listview);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		//设置listView点击事件
		listView.setOnItemClickListener(new AlbumClickListener(this));
		//设置listView滑动事件，实现分页加载
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		//设置refreshListView更新事件
		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
	}

	@Override
	public final void initData() {
		context = getActivity();
		app = (MyApp) getActivity().getApplication();
		// Restores the page index saved under k_pageindex; the delayed task in handler writes 0
		// back to this key.
		pageIndex = Preferences.getInt(context, "k_pageindex");
		//根据存放时间更新列表labels信息
		updateRefreshLabels();
		//处理更新分类后主题图标事件
		updateRedPoint();
		
		sessionListener = new ListChangeObserver(this);
		SessionManager.getInstance(getActivity()).registerObserver(sessionListener);
		
		//根据存放时间更新列表labels信息
		updateRefreshLabels();
		
		VersionChecker loader = new VersionChecker(context, app);
		loader.load(new VersionCheckCallback(this));

		albumsListener = new MainFragmentDataObserver(this);
		AlbumListCache.getInstance(context,app).registerObserver(albumsListener);
		
    	networkListener = new NetworkStateObserver(this);
		NetworkStatus.getInstance().registerObserver(networkListener);
		
		//设置标题
		updateTitle();
		
		// The reload runs after albumsListener is registered, so the notifyChanged that follows
		// reaches this fragment's observer. reloadAlbums reads the page from k_pageindex, not from
		// the pageIndex field.
		AlbumListCache.getInstance(context,app).reloadAlbums();
		AlbumListCache.getInstance(context,app).notifyChanged();
		//根据设置更新未读模式按钮
		updateUnreadState();
	}

	
	@Override
	public void onResume() {
		super.onResume();

		ActivityHelper.animateIn(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		// 释放缓存
		PictureLoader.getInstance(context).clearMemoryCache();
		ActivityHelper.animateOut(getActivity());
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		//注销数据监听
		if(albumsListener != null){
			// The singletons outlive this fragment, so each observer registered in initData is
			// removed here to stop notifications after destruction.
			AlbumListCache.getInstance(context,app).unregisterObserver(albumsListener);
		}
		//移除监听接口
		if(sessionListener != null){
			SessionManager.getInstance(context).unregisterObserver(sessionListener);
		}
		if(networkListener != null){
			NetworkStatus.getInstance().unregisterObserver(networkListener);
		}
		super.onDestroy();
	}
	
	/** 根据上次刷新时间更新pullToRefresh的label值,更新相关label显示值 */
	private void updateRefreshLabels(){
		//读取上次刷新时间
		long lastTime = Preferences.getLong(context, "k_last_refreshtime");
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date(lastTime));
		refreshListView.setPullLabel(getString(R.string.homepage_pullrefresh_pull_label, time));
		refreshListView.setRefreshingLabel(getString(R.string.homepage_pullrefresh_release_label,time));
		refreshListView.setReleaseLabel(getString(R.string.homepage_pullrefresh_releasing_label,time));
	}
	
	//根据分类设置标题
	private void updateTitle(){
		// A stored -1 means no section is chosen, and the default title is shown. If a section id
		// is set but SectionService finds no section, the title is left as it was.
		Long sectionId = Preferences.getLong(getActivity(), "k_section_id");
		if(sectionId != -1 && sectionId != null){
			SectionService service = SectionService.getInstance(getActivity());
			SectionModel section = service.findBySectionId(sectionId);
			if(section != null){
				titleView.setText(section.getTitle());
			}
		}else{
			titleView.setText(getActivity().getString(R.string.homepage_title));
		}
	}
	
	final void updateRedPoint(){
		// 分类是否有更新
		boolean isRedpoint = Preferences.getBoolean(context, "k_section_redpoint");
		if(isRedpoint){
			newSectionBadge.setVisibility(View.VISIBLE);
		}else{
			newSectionBadge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The HomeLoader is fetched on first use and reused for every later page load.
	 */
	final void loadPage(int index, ResultCallback<ApiResult> resultCallback) {
		if (homeLoader == null) {
			homeLoader = HomeLoader.getInstance(getActivity(),app);
		}
		
		homeLoader.loadPage(index, resultCallback);
	}

	/** 检查网络后加载指定分页 */
	final void requestPage(int index, ResultCallback<ApiResult> resultCallback) {
		// Without a network only a toast is shown; pageIndex is still updated and the load still
		// starts.
		if(!NetworkUtils.isNetworkAvailable(context)){
			NetworkUtils.showToast(getActivity(), R.string.network_error);
		}
		pageIndex = index;
		loadPage(pageIndex, resultCallback);
	}

	/** 用浏览器打开第一个链接地址 */
	final void openFirstUrl() {
		// Only urls[0] is opened, and only when urls is non-null, non-empty and that first string
		// is not empty.
		if (urls != null && urls.length > 0) {
			String url = urls[0];
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
				ActivityHelper.animateIn(getActivity());
			}
		}
	}

	/** 距上次刷新超过30秒才允许刷新 */
	final boolean canRefresh() {
		long lastTime = Preferences.getLong(context, "k_last_refreshtime");
		boolean allowed;
		// Allowed only when more than 30000 ms have passed since k_last_refreshtime. For example,
		// 45 s after the last refresh returns true, while 10 s shows the short-time toast and
		// returns false. Exactly 30000 ms is still refused, and this method never writes the
		// timestamp.
		if (new Date().getTime() - lastTime > 30000L) {
			allowed = true;
		} else {
			NetworkUtils.showToast(getActivity(), R.string.homepage_pullrefresh_short_time);
			allowed = false;
		}
		return allowed;
	}

	/** 切换是否只显示未读内容 */
	final void toggleUnread() {
		// Flips k_is_unread and keeps the tip text and the right button's selected state in step
		// with the new value; the tip's visibility is not changed here.
		if (Preferences.getBoolean(context, "k_is_unread")) {
			Preferences.putBoolean(context, "k_is_unread", false);
			unreadTipView.setText(R.string.homepage_top_show_read_tips);
			rightButton.setSelected(false);
		} else {
			Preferences.putBoolean(context, "k_is_unread", true);
			unreadTipView.setText(R.string.homepage_top_show_unread_tips);
			rightButton.setSelected(true);
		}
	}

	/** 刷新已经加载的信息 */
	public final void refresh(){
		//标记为需要下滑顶置的状态
    	scrollToTop = true;
    	//判断当前是否有网络情况
    	if(!NetworkUtils.isNetworkAvailable(context)){
    		NetworkUtils.showToast(getActivity(),R.string.network_error);
    	}
    	// Resetting to page 0 before loading lets the next showAlbums use the first page, and
    	// scrollToTop only scrolls when pageIndex is 0.
    	pageIndex = 0;
    	// The list is put into its refreshing state before the request; ReloadCallback receives
    	// this fragment.
    	refreshListView.setRefreshing();
    	loadPage(0, new ReloadCallback(this));
    	//重置标题
		updateTitle();
		// 更新未读模式按钮状态
        updateUnreadState();
	}
	
	/** 构造列表视图 */
	public final void showAlbums(){
		// The cache loads only when its list is empty, so a filled cache returns its current
		// contents whatever pageIndex is.
		albums = AlbumListCache.getInstance(context,app).getAlbums(pageIndex);
		// A null or empty page brings the no-content view to the front instead of the list, and
		// the adapter is left unchanged.
		if(albums == null || albums.size() == 0){
			noContentView.bringToFront();
		}else{
			refreshListView.bringToFront();
			if (albumAdapter == null) {
				albumAdapter = new AlbumAdapter(context);
				albumAdapter.setAlbums(albums);
				listView.setAdapter(albumAdapter);
			} else {
				albumAdapter.setAlbums(albums);
				albumAdapter.notifyDataSetChanged();
			}
			//处理加载完成后listview回到顶端
			if(scrollToTop){
				if(pageIndex == 0){
					listView.setSelection(0);
				}
				scrollToTop = false;
			}
		}
	}

	/** 根据是否只显示未读内容更新右侧按钮状态 */
	private void updateUnreadState(){
		// Runs from initData and refresh, so the button matches k_is_unread as stored at that
		// moment.
		if(Preferences.getBoolean(context, "k_is_unread")){
			//只显示未读时，按钮点亮
			rightButton.setSelected(true);
		}else{
			//显示全部时，按钮暗淡
			rightButton.setSelected(false);
		}
	}
}
