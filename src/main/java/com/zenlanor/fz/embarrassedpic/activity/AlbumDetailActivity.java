/*
 * Shows one album's photos in a pull-to-refresh list, with a block of recommended links and a
 * comment area attached as list footers. initData reads the album from the launching intent, shows
 * the loading bar and asks AlbumDetailApi for the photos through AlbumDetailPhotoCallback.
 * showAlbumContent then builds both footers, binds the photo adapter and hides the loading bar. A
 * bottom bar posts per-photo comments to the photo adapter's topicId and then updates the local
 * counts and album cache. A footer input opens a dialog that posts short comments of at most 15
 * characters to targetId, reloads the comments and records the post in LikedService.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.adapter.AlbumDetailAdapter;
import com.zenlanor.fz.embarrassedpic.adapter.LinkListAdapter;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;
import com.zenlanor.fz.embarrassedpic.AlbumDetailApi;
import com.zenlanor.fz.embarrassedpic.AvatarApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.view.ListViewNoScrollView;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;
import com.zenlanor.fz.embarrassedpic.view.TouchLockable;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends SwipeBackActivity {
	/**
	 * Request code that onActivityResult checks before it accepts a returned photo list; public
	 * and static, so it is reachable without an instance.
	 */
	public static int photoRequestCode = 0x1389;

	PullToRefreshListView refreshListView;
	ListView listView;
	List<PhotoModel> photos;
	AlbumDetailAdapter photoAdapter;
	CommentApi commentApi;
	PictureLoader imageLoader;
	// bottom comments layout
	public LinearLayout editTextLayout;
	LinearLayout showLayout;
	LinearLayout editLayout;
	private Button commentUpButton;
	EditText commentEdit;
	ImageView sendButton;
	private TextView commentView;
	private ImageView closeButton;
	LinearLayout commentFootView;
	LinearLayout recommendFootView;
	ListViewNoScrollView recommendListView;
	LinkListAdapter recommendAdapter;
	// save the album info
	AlbumModel album;
	int pageIndex;
	MyApp app;
	// comments
	ArrayList<CYComment> comments;
	/**
	 * renderComments compares this with 15 and adds a hidden-count note only when it is above 15.
	 */
	int hiddenCount = 0;
	/**
	 * Topic id that the short-comment dialog posts to, and the key LikedService uses to tell
	 * whether this user already posted one.
	 */
	long targetId = 0;
	Dialog commentDialog;
	EditText rantEdit;
	/**
	 * Starts empty; showAlbumContent gives this list to the recommend adapter.
	 */
	List<LinkInfo> recommendLinks = new ArrayList<LinkInfo>();
	PopupWindow addOnePopup;

	RelativeLayout headLayout;
	private LoadingBar loadingBar;
	private Button backButton;

	/**
	 * Text colors picked by comment index in renderComments; there are 15 entries, the same as the
	 * 15 comments refreshComments asks for.
	 */
	int[] commentColors = new int[] { -2746282, -2746318, -2810855, -2675175, -2801640,
			-901104, -895728, -891375, -2071526, -2002148,
			-1997285, -2059236, 267428379, -2054372, -2048741 };

	// shows a small "+1" popup above the anchor view
	void showAddOnePopup(View parent, View anchor) {
		// getLocationInWindow writes the anchor's x into index 0 and its y into index 1, in window
		// coordinates.
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// Any earlier popup is dismissed before the field is replaced, so only one +1 shows at a
		// time.
		if (addOnePopup != null) {
			addOnePopup.dismiss();
		}
		View popupView = getLayoutInflater().inflate(R.layout.pop_addone_layout, null);
		popupView.findViewById(R.id.text);
		// The x offset of 25 is half the 50-pixel width, which centers the popup on the anchor.
		// Example: an anchor at (100, 400) sized 60x30 gives x = 100 + 30 - 25 = 105 and y = 400 -
		// (30 + 20) = 350.
		addOnePopup = new PopupWindow(popupView, 50, 50);
		addOnePopup.showAtLocation(parent, Gravity.NO_GRAVITY,
				location[0] + anchor.getWidth() / 2 - 25, location[1] - (anchor.getHeight() + 20));
	}

	void refreshComments(boolean refresh) {
		// Asks for up to 15 comments sorted "hot", keyed by the album id as a string plus its
		// title and big cover; the listener receives the refresh flag.
		CommentApi.loadComments(String.valueOf(album.getAlbumId()), album.getTitle(),
				album.getBigCover(), "hot", 15, new AlbumDetailCommentsListener(this, refresh));
	}

	// adds the recommend and comment footers and binds the photo list
	void showAlbumContent() {
		// An exception anywhere below is only logged, so hideLoading is skipped and the loading
		// bar stays visible.
		try {
			List<LinkInfo> links = recommendLinks;
			recommendFootView = (LinearLayout) getLayoutInflater().inflate(R.layout.app_foot_view,
					null);
			recommendListView = (ListViewNoScrollView) recommendFootView
					.findViewById(R.id.editor_recommend_listview);
			// The recommend adapter is created once; later calls only swap its links and notify
			// it.
			if (recommendAdapter == null) {
				recommendAdapter = new LinkListAdapter(context, app);
				recommendAdapter.setLinks(links);
				recommendListView.setAdapter(recommendAdapter);
			} else {
				recommendAdapter.setLinks(links);
				recommendAdapter.notifyDataSetChanged();
			}
			recommendListView.setOnItemClickListener(new AlbumDetailLinkClickListener(this));
			// The footer count fixes the order: the recommend footer is added only when there are
			// no footers, and the comment footer only when there is exactly one, so
			// recommendations sit above comments and repeat calls add nothing twice.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(recommendFootView);
			}
			// Rebuilds commentFootView from the comments field before it may be attached.
			renderComments(comments);
			if (listView.getFooterViewsCount() == 1) {
				listView.addFooterView(commentFootView);
			}
			// A new adapter is built on every call and also gets the list view; the selection then
			// goes back to position 0, the header row added in initData.
			photoAdapter = new AlbumDetailAdapter(activity, listView);
			photoAdapter.setPhotos(photos);
			listView.setAdapter(photoAdapter);
			listView.setSelection(0);
			hideLoading();
		} catch (Exception e) {
			Logger.logError(e.getMessage(), e);
		}
	}

	@Override
	protected void initViews() {
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		headLayout.setBackgroundResource(R.drawable.detail_top_bg);
		refreshListView = (PullToRefreshListView) findViewById(R.id.frag_ptr_list);
		refreshListView.setReleaseLabel(getString(R.string.album_detail_refreshing_desc));
		refreshListView.setPullLabel(getString(R.string.album_detail_pull_desc));
		refreshListView.setOnRefreshListener(new AlbumDetailRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The first background comes back only when scrolling stops at the top; a touch
				// scroll switches to the second, and a fling leaves the current one.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getFirstVisiblePosition() == 0) {
					headLayout.setBackgroundResource(R.drawable.detail_top_bg);
				} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					headLayout.setBackgroundResource(R.drawable.detail_top_bg2);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		// change descendant focus mode
		listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// Stays empty until the photo callback fills it and showAlbumContent binds it.
		photos = new ArrayList<PhotoModel>();
		loadingBar = (LoadingBar) findViewById(R.id.loading_bar);
		backButton = (Button) findViewById(R.id.btn_top_back);
		backButton.setOnClickListener(new AlbumDetailBackClickListener(this));
		backButton.setBackgroundResource(R.drawable.btn_top_back_deepbg);
		// comment var
		editTextLayout = (LinearLayout) findViewById(R.id.edit_text_layout);
		showLayout = (LinearLayout) findViewById(R.id.show_layout);
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		commentUpButton = (Button) findViewById(R.id.comment_up);
		commentUpButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until the photos have been bound. The refreshable view is a
				// TouchLockable.
				if (photoAdapter != null) {
					// Closes the keyboard and the edit bar, unlocks list touches, then asks the
					// adapter to hide its comments.
					NetworkUtils.hideSoftInput(activity);
					editTextLayout.setVisibility(View.GONE);
					if (listView != null) {
						((TouchLockable) listView).setNoTouch(false);
					}
					photoAdapter.hideComments();
				}
			}
		});
		commentEdit = (EditText) findViewById(R.id.comment_edit_text);
		sendButton = (ImageView) findViewById(R.id.comment_send);
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send icon looks selected whenever there is any text, even spaces only; the
				// click handler trims before checking.
				int size = s.length();
				if (size > 0) {
					sendButton.setSelected(true);
				} else {
					sendButton.setSelected(false);
				}
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in the tap does nothing and shows no message.
				if (AccountApi.isLoggedIn(app)) {
					ActivityHelper.animateIn(activity);
					// Disabled while the request runs so one tap sends once; every path below
					// enables it again, including the empty-content toast.
					sendButton.setEnabled(false);
					String content = commentEdit.getText().toString();
					if (TextUtils.isEmpty(content.trim())) {
						NetworkUtils.showToast(activity, "评论内容不能为空");
						sendButton.setEnabled(true);
					} else {
						// find TopicId;
						CommentApi.getInstance(context);
						// Posts to the adapter's topicId, so this needs the photos to be bound
						// already.
						CommentApi.submitComment(photoAdapter.topicId, content,
								new CYRequestListener() {
									@Override
									public void onCYRequestFailed(CYException e) {
										sendButton.setEnabled(true);
										NetworkUtils.showToast(activity, "服务器异常请稍后再试");
										NetworkUtils.hideSoftInput(activity);
									}

									@Override
									public void onCYRequestSucceeded(Object object) {
										sendButton.setEnabled(true);
										NetworkUtils.showToast(activity, "发表成功");
										// On success the selected photo's comments are shown again
										// and its count goes up by one locally, with no reload
										// from the server.
										photoAdapter.showComments(photoAdapter.selectedPosition);
										PhotoModel current = (PhotoModel) photoAdapter
												.getItem(photoAdapter.selectedPosition);
										current.setCommentCount(current.getCommentCount() + 1);
										photoAdapter.notifyDataSetChanged();
										commentEdit.setText("");
										editLayout.setVisibility(View.GONE);
										showLayout.setVisibility(View.VISIBLE);
										NetworkUtils.hideSoftInput(activity);
										String[] ids = new String[] { String.valueOf(current
												.getPhotoId()) };
										ActionRecorder.getInstance(activity, app).record(null,
												"COMMENT", ids, "PHOTO");
										// 更新本地缓存
										AlbumModel tmpAlbum = AlbumService.getInstance(activity)
												.findByAlbumId(current.getAlbumId());
										if (tmpAlbum != null) {
											tmpAlbum.setCommentCount(tmpAlbum.getCommentCount() + 1);
											AlbumService.getInstance(activity).saveOrUpdate(
													tmpAlbum);
											AlbumListCache cache = AlbumListCache.getInstance(
													context, app);
											cache.reloadAlbums();
											cache = AlbumListCache.getInstance(activity, app);
											cache.notifyChanged();
										}
									}
								});
					}
				}
			}
		});
		commentView = (TextView) findViewById(R.id.comment_view);
		commentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the bottom bar from show mode to edit mode, focuses the box and opens
				// the keyboard.
				showLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				commentEdit.requestFocus();
				InputMethodManager mInputMethodManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.showSoftInput(commentEdit, 0);
			}
		});
		closeButton = (ImageView) findViewById(R.id.quxiao);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to show mode and closes the keyboard without clearing the typed text.
				showLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
				NetworkUtils.hideSoftInput(activity);
			}
		});
	};

	/**
	 * Rebuilds the comment footer. The first three comments are inflated rows with avatars, the
	 * rest are plain text bubbles two to a row, followed by an optional hidden-count note or an
	 * empty image. The last child is always the input row that opens the short-comment dialog.
	 * Example with 6 comments: index 0 alone, 1 and 2 in one row, 3 and 4 in a row, 5 alone in a
	 * row.
	 */
	public void renderComments(ArrayList<CYComment> comments) {
		// 展示评论
		if (commentFootView == null) {
			View view = activity.getLayoutInflater().inflate(R.layout.inc_foot_view, null);
			commentFootView = (LinearLayout) view.findViewById(R.id.foot_view);
		} else {
			// The view is reused, so it stays where it is in the list and only its children are
			// replaced.
			commentFootView.removeAllViews();
		}
		// 默认评论显示的布局属性
		LinearLayout.LayoutParams normalParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		normalParam.setMargins(0, 10, 0, 0);
		LinearLayout.LayoutParams examParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		examParam.setMargins(0, 10, 0, 10);
		// 如果有评论
		if (comments != null && comments.size() > 0) {
			int commentCount = comments.size();
			int firstCount = 0;
			// firstCount is the smaller of the list size and 3.
			if (commentCount >= 3) {
				firstCount = 3;
			} else {
				firstCount = commentCount;
			}
			// 前3条评论
			LinearLayout rowLayout = new LinearLayout(this.context);
			for (int i = 0; i < firstCount; i++) {
				// 评论布局
				View commentView = activity.getLayoutInflater().inflate(R.layout.inc_tucao_first,
						null);
				final ImageView headView = (ImageView) commentView
						.findViewById(R.id.tu_cao_head);
				// 尝试载入用户头像
				AvatarApi.getInstance(this.context, app).loadAvatars(new ResultCallback<ApiResult>() {
					@Override
					public void onResult(ApiResult result) {
						if (result.isSuccess()) {
							UserAvatersInfo[] infos = (UserAvatersInfo[]) result.data;
							PictureLoader.displayWithDefault(headView, infos[0].getUrl(),
									NetworkUtils.dpToPx(context, 30));
						}
					}
				}, new String[] { comments.get(i).passport.user_id + "" });
				TextView rantText = (TextView) commentView.findViewById(R.id.tu_cao_content);
				rantText.setTextColor(commentColors[i]);
				rantText.setText(comments.get(i).content);
				rantText.setTag(comments.get(i).comment_id);
				rantText.setOnClickListener(new AlbumDetailLikeClickListener(this, i));
				// 有3条评论时，第2、3条放在同一行
				if (firstCount == 3 && (i == 1 || i == 2)) {
					LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					rowParams.setMargins(0, 10, 10, 10);
					rowLayout.addView(commentView, rowParams);
					if (i == 2) {
						LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						commentFootView.addView(rowLayout, rowLayoutParams);
					}
				} else {
					// With fewer than three comments the last one gets examParam, which adds a
					// 10-pixel bottom margin before the input row.
					if (firstCount < 3 && i == (firstCount - 1)) {
						commentFootView.addView(commentView, examParam);
					} else {
						commentFootView.addView(commentView, normalParam);
					}
				}
			}
			// 从第四条开始，每行显示2条评论
			for (int i = 3; i < commentCount; i += 2) {
				LinearLayout layout = new LinearLayout(this.context);
				for (int j = 0; j < 2; j++) {
					if ((i + j) < commentCount) {
						TextView rantText = new TextView(this.context);
						rantText.setGravity(Gravity.CENTER);
						rantText.setSingleLine();
						rantText.setBackgroundResource(R.drawable.tucao_bg);
						rantText.setTextColor(commentColors[i]);
						rantText
								.setTextSize((int) (8 * this.context.getResources()
										.getDisplayMetrics().scaledDensity + 0.5f));
						rantText.setTag(comments.get(i + j).comment_id);
						rantText.setText(comments.get(i + j).content);
						rantText.setOnClickListener(new AlbumDetailLikeClickListener(this, i));
						// Padding is 5dp top and bottom and 10dp left and right.
						int padding = NetworkUtils.dpToPx(this.context, 5);
						rantText.setPadding(2 * padding, padding, 2 * padding, padding);
						LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						itemParams.setMargins(0, 0, 10, 10);
						layout.addView(rantText, itemParams);
					}
				}
				commentFootView.addView(layout);
			}
			// 提示有多少评论被隐藏了
			if (hiddenCount - 15 > 0) {
				TextView textView = new TextView(this.context);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextColor(Color.GRAY);
				// Example: hiddenCount 20 gives a note that 5 are hidden.
				textView.setText("还有" + String.valueOf(hiddenCount - 15) + "条被隐藏");
				commentFootView.addView(textView, normalParam);
			}
		} else {
			// 没有评论时显示空白提示图
			ImageView noTucao = new ImageView(this.context);
			noTucao.setImageResource(R.drawable.no_tocao);
			noTucao.setScaleType(ScaleType.CENTER);
			LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 200);
			commentFootView.addView(noTucao, emptyParams);
		}
		// 评论添加一个编辑框
		final View sendView = activity.getLayoutInflater().inflate(R.layout.inc_tu_cao_edit, null);
		sendView.findViewById(R.id.edit_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When LikedService already has this user and targetId, a toast is shown and no
				// dialog opens, so each user gets one short comment per target.
				if (LikedService.getInstance(context).getIsLiked(AccountHelper.getUserId(context),
						String.valueOf(targetId))) {
					NetworkUtils.showToast(activity, "喂喂，你已经吐槽过了");
				} else {
					// A new dialog is built on every tap; commentDialog always points to the
					// latest one.
					commentDialog = new Dialog(activity, R.style.edit_dialog);
					commentDialog.setContentView(R.layout.input_layout);
					final View dialogSend = commentDialog.findViewById(R.id.send);
					dialogSend.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// The input row is disabled at the start of a send; each early return
							// and both request results enable it again.
							sendView.setEnabled(false);
							if (AccountApi.isLoggedIn(app)) {
								String content = rantEdit.getText().toString().trim();
								if (TextUtils.isEmpty(content)) {
									NetworkUtils.showToast(activity, "吐槽内容不能为空");
									sendView.setEnabled(true);
									return;
								}
								// Length is checked after trimming; above 15 characters the send
								// is refused.
								if (content.length() > 15) {
									NetworkUtils.showToast(activity, "吐槽内容只能小于15个字");
									sendView.setEnabled(true);
									return;
								}
								// 评论接口
								CommentApi.submitComment(targetId, content, new CYRequestListener() {
									@Override
									public void onCYRequestSucceeded(Object object) {
										NetworkUtils.hideSoftInput(activity);
										rantEdit.setText("");
										NetworkUtils.showToast(activity, "吐槽成功");
										/**
										 * 刷新评论
										 */
										refreshComments(true);
										String[] ids = new String[] { String.valueOf(album
												.getAlbumId()) };
										ActionRecorder.getInstance(activity, app).record(null,
												"RANT", ids, "PHOTOS");
										sendView.setEnabled(true);
										commentDialog.cancel();
										LikedService.getInstance(context).insert(
												AccountHelper.getUserId(context),
												String.valueOf(targetId));
									}

									@Override
									public void onCYRequestFailed(CYException e) {
										NetworkUtils.hideSoftInput(activity);
										NetworkUtils.showToast(activity, "服务器异常请稍后再试");
										sendView.setEnabled(true);
									}
								});
							}
							ActivityHelper.animateIn(activity);
						}
					});
					commentDialog.findViewById(R.id.quxiao).setOnClickListener(
							new OnClickListener() {
								public void onClick(View v) {
									commentDialog.cancel();
								}
							});
					// The dialog spans the full width and sits at the bottom of the screen.
					Window dialogWindow = commentDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dialogWindow.setAttributes(lp);
					dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					final EditText editText = (EditText) commentDialog.findViewById(R.id.edit_text);
					final TextView counterView = (TextView) commentDialog.findViewById(R.id.text_size);
					editText.setBackgroundResource(R.drawable.tucao_input_bg);
					counterView.setText("0/15");
					editText.addTextChangedListener(new TextWatcher() {
						// lastText is the latest text from onTextChanged; afterTextChanged uses it
						// to find input past 15 characters.
						private int maxLength = 15;
						private CharSequence lastText;
						private int selectionStart;
						private int selectionEnd;

						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							lastText = s;
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							int size = s.length();
							// The counter shows the current length over 15, e.g. "7/15".
							counterView.setText(new StringBuilder(String.valueOf(size)).append("/")
									.append(maxLength));
							selectionStart = editText.getSelectionStart();
							selectionEnd = editText.getSelectionEnd();
							// When the text is over the limit, the character before the cursor
							// (and any selected range) is removed, then the text is set again and
							// the cursor put back.
							if (lastText.length() > maxLength) {
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionStart;
								editText.setText(s);
								editText.setSelection(tempSelection);
							}
							// The dialog's send button looks selected only while there is text.
							if (size > 0) {
								dialogSend.setSelected(true);
							} else {
								dialogSend.setSelected(false);
							}
						}
					});
					// rantEdit is the same box as editText, and it is where the send handler reads
					// the content.
					rantEdit = (EditText) commentDialog.findViewById(R.id.edit_text);
					commentDialog.show();
				}
			}
		});
		LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Added last, so the input row always ends the footer whatever the comment count.
		commentFootView.addView(sendView, sendParams);
	}

	@Override
	protected void initData() {
		// A blank 45dp header is added once as the list's first row.
		TextView header = new TextView(this.context);
		header.setHeight(NetworkUtils.dpToPx(this.context, 45));
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(header);
		}
		app = (MyApp) getApplication();
		commentApi = CommentApi.getInstance(context);
		imageLoader = PictureLoader.getInstance(context);
		// A missing extra gives an empty AlbumModel, so later getters run on an object, not null,
		// and the load uses its default id.
		AlbumModel tmp = (AlbumModel) getIntent().getSerializableExtra("k_album");
		pageIndex = getIntent().getIntExtra("k_pageindex", 0);
		if (tmp == null) {
			album = new AlbumModel();
		} else {
			album = tmp;
		}
		album.getTitle();
		// The loading bar stays up until showAlbumContent finishes.
		showLoading();
		// get album photos
		AlbumDetailApi.getInstance(context, app).loadPhotos(album.getAlbumId(),
				new AlbumDetailPhotoCallback(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_album_detail_fragment;
	}

	@Override
	public void showLoading() {
		// If the layout had no loading bar, a detached one is created so the calls below have an
		// object to use.
		if (loadingBar == null) {
			loadingBar = new LoadingBar(context);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
		}
		loadingBar.startAnim();
	}

	@Override
	public void hideLoading() {
		if (loadingBar == null) {
			loadingBar = new LoadingBar(context);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied right after finish so it plays when the screen closes.
		ActivityHelper.animateOut(activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result carrying data is used; the returned list replaces photos and rebinds
		// the existing adapter, so photoAdapter must already exist.
		if (requestCode == photoRequestCode && resultCode == RESULT_OK && data != null) {
			Serializable tmp = data.getSerializableExtra("k_photomodel_list");
			if (tmp != null) {
				photos = (List<PhotoModel>) tmp;
				photoAdapter.setPhotos(photos);
				photoAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's memory cache when the screen is destroyed.
		PictureLoader.clearMemoryCache();
	}
}
