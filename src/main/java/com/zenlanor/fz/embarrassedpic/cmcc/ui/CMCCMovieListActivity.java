/*
 * Shows a pull-to-refresh list of movies that CMCCOperation fetches page by page, and loads more
 * when the user scrolls to the end. Each request is started by loadList with a fresh
 * CMCCDataLoadListener. Its callbacks parse or classify the result and post a message to
 * MyHandler, which updates movieList, the adapter and the flags mIsLoadMoreEnable and
 * mIsLoadingMore. initData calls loadListData, which posts MSG_DATA_LODE_LIST so that the first
 * loadList(true) runs from the handler. The time of the last successful load is kept in
 * preferences under k_cmcc_last_refreshtime and sets both the pull labels and a 30-second limit
 * between pull refreshes.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.EmbarrassedWithGestureBaseActivity;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.cmcc.model.CMCCMovie;
import com.zenlanor.fz.embarrassedpic.cmcc.model.CMCCMovieParser;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;
import com.zenlanor.fz.embarrassedpic.view.OnLoadMoreListener;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMCCMovieListActivity extends
		EmbarrassedWithGestureBaseActivity implements View.OnClickListener {

	public static final String TAG = "CMCCMovieListActivity";
	private Handler handler;

	private LoadingBar mLoadingBar;
	private CMCCMovieAdapter myAdapter;
	/**
	 * Count of items still on the server after the pages loaded so far: the parser's contentCount
	 * minus 20 for each loaded page. Load-more is enabled only while this is above zero.
	 */
	private int movieMore = 0;

	private Button mReturnBtn;
	private TextView mTopTitle;

	private RelativeLayout mNoContent;
	private PullToRefreshListView mPullListView;
	private ListView mListView;

	private ArrayList<CMCCMovie> movieList;
	private LinearLayout mLoadingMore;
	/**
	 * Listener of the latest request. Callbacks from any earlier listener compare unequal to this
	 * field and are dropped.
	 */
	private CMCCDataLoadListener dataloadListner;
	/**
	 * Next page to request, starting at 1. A refresh resets it and each parsed page advances it.
	 */
	private int pageIdx = 1;
	/**
	 * Set only by a successful load that leaves items remaining, and checked by the scroll
	 * listener before it starts a load-more.
	 */
	private boolean mIsLoadMoreEnable = false;
	/**
	 * True while a load-more request is outstanding, so further scrolling cannot start a second
	 * one.
	 */
	private boolean mIsLoadingMore = false;

	private MyApp mApp;

	@Override
	protected void initComponents() {
		// Listener callbacks post here, so list and view changes run on the looper of the thread
		// that creates this handler.
		handler = new MyHandler();
		movieList = new ArrayList<CMCCMovie>();
		myAdapter = new CMCCMovieAdapter(CMCCMovieListActivity.this);
		mReturnBtn = this.findViewById(R.id.btn_top_back);
		mTopTitle = this.findViewById(R.id.top_title);
		mNoContent = findViewById(R.id.cmcc_no_content);
		mLoadingMore = findViewById(R.id.cmcc_loading_more);

		mPullListView = findViewById(R.id.cmcc_listview);
		mListView = mPullListView.getRefreshableView();

		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(new OnListViewScrollListener());
		mListView.setAdapter(myAdapter);
		mPullListView.setOnRefreshListener(new CMCCMovieListActivity.PullDown());
		mReturnBtn.setOnClickListener(CMCCMovieListActivity.this);
	}

	@Override
	public void showProgressBar() {
		if (mLoadingBar == null) {
			mLoadingBar = new LoadingBar(mContext);
		}
		if (mLoadingBar != null) {
			mLoadingBar.setVisibility(View.VISIBLE);
		}
		mLoadingBar.startAnim();
	}

	@Override
	public void hideProgressBar() {
		if (mLoadingBar == null) {
			mLoadingBar = new LoadingBar(mContext);
		}
		if (mLoadingBar != null) {
			mLoadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		mApp = (MyApp) getApplication();
		mTopTitle.setText("午夜剧场");
		initPullRefreshLabel();
		loadListData();
	}

	private void loadListData() {
		if (mPullListView == null || mListView == null) {
			return;
		}
		// Shows the refreshing state at once. The request itself starts 100 ms later, when
		// MyHandler receives MSG_DATA_LODE_LIST and calls loadList(true).
		mPullListView.setRefreshing();
		Log.d(TAG, " loadListData ");
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}

		handler.sendEmptyMessageDelayed(MSG_DATA_LODE_LIST, 100);
	}
	
	/**
	 * A refresh restarts at page 1, while a load-more requests pageIdx as it stands. Without a
	 * network it shows the error toast and ends as a failed refresh with no error code.
	 */
	private void loadList(final boolean isRefresh) {
		if (isRefresh)
			pageIdx = 1;
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			onNetWorkError();
			handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
		} else {

			// Replacing the field first makes any older listener stale, so its late answer can no
			// longer change movieList or pageIdx.
			dataloadListner = new CMCCDataLoadListener() {
				@Override
				public void onSuccess(int statusCode, Object returnObj) {
					if (this == dataloadListner) {
						Message msg = handler.obtainMessage();
						try {
							Log.d(TAG, "onSuccess isRefresh = " + isRefresh
									+ ", returnObj = " + returnObj);
							if (returnObj != null) {
								String contentList = (String) returnObj;
								Log.i(TAG, "****************" + contentList);
								List<CMCCMovie> pageMovies = CMCCMovieParser
										.parseMovieList(contentList);
								// A refresh clears the old list only after the new page has
								// parsed, so a failed refresh keeps the items already shown.
								if (null != pageMovies) {
									if (isRefresh) {
										movieList.clear();
									}
									if (pageMovies.size() > 0) {
										movieList.addAll(pageMovies);
									}
									// For example, with contentCount 45: after page 1, pageIdx is
									// 2 and movieMore is 45 - 20 = 25, so load-more stays on.
									// After page 3, pageIdx is 4 and movieMore is -15, so the
									// handler turns load-more off.
									pageIdx++;

									if (isRefresh) {
										msg.what = MSG_DATA_REFRESH_SUCCESS;
									} else {
										msg.what = MSG_DATA_LOAD_SUCCESS;
									}

									// 20 items per page
									movieMore = CMCCMovieParser.contentCount
											- (pageIdx - 1)
											* 20;

									Log.d(TAG, "movieMore = " + movieMore
											+ ", count = "
											+ CMCCMovieParser.contentCount
											+ ", pageIdx = " + pageIdx);
								} else {
									msg.what = MSG_DATA_REFRESH_SUCC_NULL;
								}
							} else {
								msg.what = MSG_DATA_REFRESH_SUCC_NULL;
								Log.d(TAG, "onSuccess null isRefresh = "
										+ isRefresh);
							}
						} catch (Exception e) {
							// Any exception while casting or parsing becomes a failure message of
							// the matching kind. The finally block still sends that message.
							Log.d(TAG, "onSuccess catch  isRefresh = "
									+ isRefresh + ", " + ((String) returnObj));
							if (isRefresh) {
								msg.what = MSG_DATA_REFRESH_FAIL;
							} else {
								msg.what = MSG_DATA_LOAD_FAIL;
							}
						} finally {
							handler.sendMessage(msg);
						}
					}
				}

				@Override
				public void onInvalidJar() {
					if (this == dataloadListner) {
						// The refresh-failure message carries 13 as its error code, which the
						// handler maps to its own toast.
						handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_FAIL, 13));
					}
				}

				@Override
				public void onFailure(int errorcode, Object returnObj) {
					if (this == dataloadListner) {
						// Error code 10 requests the same page again through
						// getContentListAfterLogin with the same listener, so its answer still
						// passes the identity check. Any other code ends as a refresh failure
						// carrying that code.
						if (errorcode == 10) {
							Log.e(TAG, "Need Login!!");
							CMCCOperation.instance()
									.getContentListAfterLogin(mContext,pageIdx,dataloadListner);
						} else {
							handler.sendMessage(handler.obtainMessage(
									MSG_DATA_REFRESH_FAIL, errorcode));
						}
					}
				}
			};
			CMCCOperation.instance().getContentList(mContext, pageIdx,dataloadListner);
		}
	}

	/**
	 * Runs every UI update for load results. The what codes are the MSG_DATA constants below.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_LOAD_SUCCESS:
				// falls through to update the list
			case MSG_DATA_REFRESH_SUCCESS:
				// A refresh also ends a load-more whose answer it has superseded.
				mLoadingMore.setVisibility(View.GONE);
				mIsLoadingMore = false;
				// Brings the list back above the empty-content view that an earlier failure or
				// empty result may have raised.
				mPullListView.bringToFront();
				mPullListView.onRefreshComplete();
			
				if (myAdapter != null) {
					myAdapter.setData(movieList);
				}
				if (movieList != null) {
					if (movieList.size() > 0 && movieMore > 0) {
						mIsLoadMoreEnable = true;
					} else {
						// Moves pageIdx back by one, undoing the increment from onSuccess, when
						// the list is empty or nothing is left to load.
						pageIdx--;
						mIsLoadMoreEnable = false;
					}
					if (!mPullListView.isRefreshing()) {
						myAdapter.notifyDataSetChanged();
					}
				

					Long time = new Date().getTime();

					// Stores the load time so that the pull labels show it and isPullDownValid
					// measures the 30-second gap from it.
					Preferences.putLong(mContext,
							"k_cmcc_last_refreshtime", time);
					initPullRefreshLabel();
				}
				break;
			case MSG_DATA_REFRESH_SUCC_NULL:
				mNoContent.bringToFront();
				mPullListView.onRefreshComplete();
				mIsLoadMoreEnable = false;
				mIsLoadingMore = false;
				mLoadingMore.setVisibility(View.GONE);
				break;
			case MSG_DATA_REFRESH_FAIL:
				// The empty-content view is raised only when no items are shown, so a failed
				// refresh over existing items leaves them visible.
				if (movieList == null || movieList.size() == 0) {
					mNoContent.bringToFront();
				}
				mPullListView.onRefreshComplete();
				mIsLoadMoreEnable = false;
				mIsLoadingMore = false;
				mLoadingMore.setVisibility(View.GONE);
				myAdapter.notifyDataSetChanged();
				// obj is the Integer error code from the listener, or null from the no-network
				// path. Null maps to 0 and shows no extra toast.
				int errorcode = msg.obj == null ? 0 : (Integer) msg.obj;
				if (errorcode == -100) {
					Toast.makeText(mContext, R.string.net_timeout,
							Toast.LENGTH_SHORT).show();
				} else if (errorcode == 62) {
					Toast.makeText(mContext, R.string.data_exception,
							Toast.LENGTH_SHORT).show();
				} else if (errorcode == -101) {
					Toast.makeText(mContext, "登陆失败，请使用移动卡", Toast.LENGTH_SHORT)
							.show();
				} else if (errorcode == 13) {
					Toast.makeText(mContext, "加载失败，请使用官方正规版本",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_DATA_LOAD_FAIL:
				// A failed load-more leaves mIsLoadMoreEnable as it was, so a later scroll to the
				// end can start another load-more.
				mIsLoadingMore = false;
				mLoadingMore.setVisibility(View.GONE);
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_LODE_LIST:
				loadList(true);
				break;
			default:
				break;
			}
		}
	}

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;
	private static final int MSG_DATA_LODE_LIST = 5;
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;

	@Override
	protected int getMainContentViewId() {
		return R.layout.cmcc_list_layout_activity;
	}

	@Override
	protected Class<?> getResouceClass() {
		return R.class;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			onBackPressed();
			break;

		}
	}

	/**
	 * the load more listener
	 *
	 */
	class OnListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			try {
				int count = view.getCount();
				// Starts a load-more only when scrolling has stopped with the last row visible,
				// load-more is enabled and none is already running.
				if ((count - 1 == view.getFirstVisiblePosition() || count - 1 == view
						.getLastVisiblePosition())
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mIsLoadMoreEnable && !mIsLoadingMore) {
					mLoadingMore.setVisibility(View.VISIBLE);
					mLoadingMore.bringToFront();
					// The flag is set before the request so further idle events cannot start a
					// second one. MyHandler clears it on each result message.
					mIsLoadingMore = true;
					loadList(false);
				}
			} catch (Exception e) {
				Toast.makeText(mContext, R.string.homepage_loadmore_fail,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	private void initPullRefreshLabel() {

		long time = Preferences.getLong(mContext,
				"k_cmcc_last_refreshtime");
		// Formats the stored millisecond time as a local date and time for the three pull labels.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastTime = sdf.format(new Date(time));

		mPullListView.setPullLabel(getString(
				R.string.homepage_pullrefresh_pull_label, lastTime));
		mPullListView.setRefreshingLabel(getString(
				R.string.homepage_pullrefresh_release_label, lastTime));
		mPullListView.setReleaseLabel(getString(
				R.string.homepage_pullrefresh_releasing_label, lastTime));
	}

	/**
	 * pull down listener for list view
	 *
	 */
	class PullDown implements OnLoadMoreListener {
		@Override
		public void onLoadMore() {
			// A pull within 30 seconds of the last stored load only closes the refresh header and
			// sends no request.
			if (isPullDownValid()) {
				loadList(true);
			} else {
				mPullListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Judge whether a valid pull down
	 */
	private boolean isPullDownValid() {
		boolean valid = false;

		long lastRefreshTime = Preferences.getLong(mContext,
				"k_cmcc_last_refreshtime");

		Date date = new Date();
		long now = date.getTime();

		// For example, a pull 12000 ms after the last load fails this test and shows a toast,
		// while one at 31000 ms passes.
		if (now - lastRefreshTime > 30 * 1000) {
			valid = true;
		} else {
			NetworkUtils.showToast(this,
					R.string.homepage_pullrefresh_short_time);
		}

		return valid;
	}

	@Override
	public void onNetWorkError(){
		// Called by loadList when no network is available, just before it posts the
		// refresh-failure message.
		Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
