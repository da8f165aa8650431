/*
 * Binds a list of photo rows to an album detail screen and handles each row's actions. getView
 * inflates or recycles a row, fills its image and text, and installs click handlers for voting,
 * sharing, opening comments and opening the media. The share and comment handlers record the row
 * they act on in adapter fields (expandedBar, expandedView, openedPanel, loadingBar,
 * noCommentView, commentListView), and hideComments and loadComments later read those fields.
 * Opening a comment panel assigns the loading bar, empty view and comment list before calling
 * loadComments, whose async result fills that list through a new CommentListAdapter. setPhotos
 * must run before the list asks for a count.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.activity.AlbumDetailActivity;
import com.zenlanor.fz.embarrassedpic.activity.AlbumGalleryActivity;
import com.zenlanor.fz.embarrassedpic.activity.ShowGifViewActivity;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.AccountInfo;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;
import com.zenlanor.fz.embarrassedpic.AvatarApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;
import com.zenlanor.fz.embarrassedpic.view.TouchLockable;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;
import com.sohu.changyan.model.response.CYLoadInfoResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ScreenUtils;

/**
 * Adapter for the album detail list. Each row can open one of two panels: a share panel
 * (shareLayout) or a comment panel (commentLayout, expanding commentPanel). The fields
 * expandedBar, expandedView, openedPanel, loadingBar, noCommentView and commentListView always
 * point at the row most recently touched, so only one row's panel is tracked at a time.
 */
public final class AlbumDetailAdapter extends BaseAdapter {
    /**
     * Topic id from the most recent comment load, either from loadComments or from the share
     * button's lookup before publishing.
     */
    public int topicId;
    /**
     * Assigned from the photo id each time a share button is pressed, just before the topic
     * lookup.
     */
    public String currentPhotoId;
    /**
     * Cached application object, used for network checks and as the context of the singleton
     * services.
     */
    MyApp app;
    Activity activity;
    final LayoutInflater inflater;
    ListView listView;
    View expandedView;
    LinearLayout expandedBar;
    ListView commentListView;
    PopupWindow popupWindow;
    LoadingBar loadingBar;
    ImageView noCommentView;
    /**
     * Position of the photo whose comments were last requested by loadComments.
     */
    public int selectedPosition;
    /**
     * Row data; stays null until setPhotos runs, so getCount would throw before that.
     */
    List<PhotoModel> photos;
    /**
     * Shared action recorder used for DING, CAI and SHARE actions on a photo id.
     */
    ActionRecorder voteService;
    /**
     * Rebuilt on every successful avatar load; it pairs the loaded comments with their avatars.
     */
    CommentListAdapter commentAdapter;
    /**
     * Holds the comment point of the row whose comment toggle was last switched on, or null after
     * it is switched off; hideComments hides it.
     */
    View openedPanel;
    /**
     * Word limit shown in the share tip text; ShareTextWatcher receives this adapter.
     */
    int shareWordLimit = 140;
    /**
     * Avatars for the current comments, in the order of the user ids sent to loadAvatars.
     */
    UserAvatersInfo[] avatars;
    private PictureLoader imageLoader;
    
    /**
     * The list passed in is later cast to TouchLockable, and the activity to AlbumDetailActivity
     * in the comment handler, so both must be of those types.
     */
    public AlbumDetailAdapter(Activity activity, ListView detailList) {
        this.activity = activity;
        app = (MyApp) activity.getApplication();
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = detailList;
        this.voteService = ActionRecorder.getInstance(activity, (MyApp) activity.getApplication());
        imageLoader = PictureLoader.getInstance(this.activity);
        // The placeholder image is set through a static call, before any row is bound.
        PictureLoader.setLoadingImage(R.drawable.hp_listview_item_bg);
    }
    
    /**
     * Page counter for comments; the comment toggle resets it to 1 when a panel opens.
     */
    int commentPage = 1;
    /**
     * Comments of the current panel; replaced by the list from each successful load and cleared
     * when a panel opens.
     */
    ArrayList<CYComment> comments = new ArrayList<>();
    
    /**
     * Shows a small 50x50 pixel popup above the anchor. With the anchor at window position (200,
     * 800), width 100 and height 40, the popup goes to x = 200 + 100/2 - 10 = 240 and y = 800 - 40
     * = 760. A false ding switches the text to the green color.
     */
    private void showAddOnePopup(View parent, View anchor, boolean ding) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // 在按钮上方弹出加一提示
        if (popupWindow != null) popupWindow.dismiss();
        View view = inflater.inflate(R.layout.pop_addone_layout,
                                     null);
        TextView text = (TextView) view
                .findViewById(R.id.text);
        if (!ding) {
            int color = activity.getResources().getColor(
                                                         R.color.green);
            text.setTextColor(color);
        }
        popupWindow = new PopupWindow(view, 50, 50);
        popupWindow
                .showAtLocation(parent,
                                Gravity.NO_GRAVITY, location[0]
                                                    + anchor.getWidth()
                                                    / 2 - 10, location[1]
                                                                      - anchor.getHeight());
    }
    
    /**
     * Returns a new array holding all of a followed by all of b; lengths 3 and 2 give a length-5
     * array whose entries 0 to 2 come from a. Neither argument may be null, since both lengths are
     * read.
     */
    public static UserAvatersInfo[] concatAvatars(UserAvatersInfo[] a, UserAvatersInfo[] b) {
        int aLen = a.length;
        int bLen = b.length;
        UserAvatersInfo[] c = new UserAvatersInfo[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }
    
    /**
     * Precondition: loadingBar, noCommentView and commentListView must already point at the panel
     * being filled; the comment toggle assigns them right before calling here. Requests 20
     * comments sorted "hot" for the photo, then a second request for the authors' avatars, and
     * only after both succeed does it set the list adapter.
     */
    final void loadComments(int position) {
        // The bar is raised above its siblings so it shows over the comment list while the request
        // runs.
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.bringToFront();
        noCommentView.setVisibility(View.GONE);
        final PhotoModel photo = photos.get(position);
        selectedPosition = position;
        CommentApi.getInstance(activity).loadComments(
                String.valueOf(photo.getPhotoId()),
                photo.getTitle(),
                photo.getOriginalUrl(), "hot", 20,
                new CYRequestListener() {
                    
                    @Override
                    public void onCYRequestFailed(CYException exception) {
                        // Failure hides the spinner and shows a toast; the empty-comment image
                        // stays hidden.
                        loadingBar.setVisibility(View.GONE);
                        NetworkUtils.showToast(activity, "服务器异常，请稍后再试");
                    }
                    
                    @Override
                    public void onCYRequestSucceeded(Object response) {
                        CYLoadInfoResponse resp = (CYLoadInfoResponse) response;
                        // The topic id and comment list are kept in fields even before the avatar
                        // request, so other handlers see this load's values.
                        topicId = resp.topic_id;
                        comments = resp.comments;
                        if (comments.size() > 0) {
                            int size = resp.comments.size();
                            // One user id string per comment, in comment order, so avatars can
                            // line up with comments by index.
                            String[] userIds = new String[size];
                            for (int i = 0; i < size; i++) {
                                userIds[i] = "" + resp.comments.get(i).passport.user_id;
                            }
                            AvatarApi.getInstance(activity, (MyApp) activity.getApplication()).loadAvatars(new ResultCallback<ApiResult>() {
                                @Override
                                public void onResult(ApiResult result) {
                                    if (result.isSuccess()) {
                                        avatars = (UserAvatersInfo[]) result.data;
                                        commentAdapter = new CommentListAdapter(activity);
                                        // The adapter gets the field values, so comments and
                                        // avatars from this response are paired together.
                                        commentAdapter.setData(comments, avatars);
                                        commentListView.setAdapter(commentAdapter);
                                        noCommentView.setVisibility(View.GONE);
                                        loadingBar.setVisibility(View.GONE);
                                    } else {
                                        // The page fails as a whole: a later page starts the list afresh.
                                        comments = new ArrayList<CYComment>();
                                        avatars = new UserAvatersInfo[0];
                                        loadingBar.setVisibility(View.GONE);
                                        NetworkUtils.showToast(activity, "服务器异常，请稍后再试");
                                    }
                                }
                            }, userIds);
                        } else {
                            // An empty page shows the no-comment image in place of the list.
                            loadingBar.setVisibility(View.GONE);
                            noCommentView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    
    /**
     * Reloads the comments at the given position into the views last assigned by the comment
     * toggle.
     */
    public final void showComments(int position) {
        loadComments(position);
    }
    
    /**
     * Collapses the tracked comment panel by setting its height to 0, the same closed state the
     * comment toggle checks, and re-enables the tracked share button. Each step is skipped when
     * its field is null.
     */
    public final void hideComments() {
        if (null != expandedView) {
            expandedView.getLayoutParams().height = 0;
            expandedBar.setEnabled(true);
        }
        if (null != openedPanel) openedPanel.setVisibility(View.GONE);
    }
    
    /**
     * A null list is replaced by an empty immutable list, so getCount returns 0 rather than
     * throwing.
     */
    public final void setPhotos(List<PhotoModel> photos) {
        if (photos == null) {
            photos = Collections.emptyList();
        }
        this.photos = photos;
    }
    
    @Override
    public final int getCount() {
        return photos.size();
    }
    
    @Override
    public final Object getItem(int item) {
        return photos.get(item);
    }
    
    /**
     * The row id is simply the position.
     */
    @Override
    public final long getItemId(int id) {
        return id;
    }
    
    @Override
    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        // With an empty list nothing is bound and convertView is returned as passed in.
        if (photos.size() > 0) {
            final AlbumViewHolder holder;
            final PhotoModel photo = photos.get(position);
            // A fresh row is inflated and every child view is looked up once and kept in the
            // holder, stored as the view's tag for later reuse.
            if ((convertView == null)) {
                holder = new AlbumViewHolder();
                convertView = inflater
                        .inflate(R.layout.def_album_detail_listview_item, null);
                holder.photoImage = (ImageView) convertView
                        .findViewById(R.id.album_detail_image);
                holder.descText = (TextView) convertView
                        .findViewById(R.id.album_detail_desc);
                holder.title = (TextView) convertView
                        .findViewById(R.id.album_title_name);
                holder.shareLayout = (LinearLayout) convertView
                        .findViewById(R.id.album_detail_multibtn_share_icon);
                holder.sharePanel = (RelativeLayout) convertView
                        .findViewById(R.id.album_detail_share_inc);
                holder.commentPoint = (ImageView) convertView
                        .findViewById(R.id.album_detail_comment_point);
                holder.sharePoint = (ImageView) convertView
                        .findViewById(R.id.album_detail_share_point);
                holder.commentPanel = (RelativeLayout) convertView
                        .findViewById(R.id.album_detail_comment_inc);
                holder.commentLayout = (LinearLayout) convertView
                        .findViewById(R.id.album_detail_multibtn_comment_icon);
                holder.dingLayout = (LinearLayout) convertView
                        .findViewById(R.id.album_detail_multibtn_ding_icon);
                holder.photoLayout = (RelativeLayout) convertView
                        .findViewById(R.id.album_detail_layout);
                holder.caiLayout = (LinearLayout) convertView
                        .findViewById(R.id.album_detail_multibtn_cai_icon);
                holder.dingText = (TextView) convertView
                        .findViewById(R.id.album_detail_multibtn_ding);
                holder.caiText = (TextView) convertView
                        .findViewById(R.id.album_detail_multibtn_cai);
                holder.commentText = (TextView) convertView
                        .findViewById(R.id.album_detail_multibtn_comment);
                holder.playIcon = (ImageView) convertView
                        .findViewById(R.id.play_icon);
                holder.buttonBar = (LinearLayout) convertView
                        .findViewById(R.id.album_detail_multibtn_layout);
                holder.dingImage = (ImageView) convertView
                        .findViewById(R.id.ding_img);
                holder.caiImage = (ImageView) convertView
                        .findViewById(R.id.cai_img);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
                // When a row is recycled, the tracked share button and comment panel move to that
                // holder's views, so a later hideComments acts on the most recently re-bound row.
                expandedBar = holder.shareLayout;
                expandedView = holder.commentPanel;
            }
            String url;
            // Type 3 rows show the video cover with a play icon; every other type loads the big
            // image URL and hides the icon.
            if (photo.getType() == 3) {
                // 默认加载视频封面图片
                url = photo.getVideoCoverUrl();
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                url = photo.getBigUrl();
                holder.playIcon.setVisibility(View.INVISIBLE);
            }
            // Without a network connection no image load is started for the row.
            if (NetworkUtils.isNetworkAvailable(app)) {
                imageLoader.display(holder.photoImage, url);
            }
            String articleTitle = photo.getContent();
            // Only the first row shows the album title, when the album of the first photo is
            // stored in AlbumService.
            if (position == 0) {
                // Looks up the album by the photo's album id; a missing album or an empty title
                // hides the title view.
                AlbumModel album = AlbumService.getInstance(app).findByAlbumId(
                        photo.getAlbumId());
                if (album != null && !TextUtils.isEmpty(album.getTitle())) {
                    holder.title.setText(album.getTitle());
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // The description falls back in order: content, then content text, then title, each
            // parsed as HTML; if all three are empty the view is hidden.
            if (!TextUtils.isEmpty(articleTitle)) {
                holder.descText.setText(Html.fromHtml(articleTitle));
                holder.descText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                String text = photo.getContentText();
                if (!TextUtils.isEmpty(text)) {
                    holder.descText.setText(Html.fromHtml(text));
                    holder.descText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.descText.setVisibility(View.VISIBLE);
                } else {
                    String title = photo.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        holder.descText.setText(Html.fromHtml(title));
                        holder.descText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.descText.setVisibility(View.VISIBLE);
                    } else {
                        holder.descText.setVisibility(View.GONE);
                    }
                }
            }
            holder.caiText.setText(String.valueOf(photo.getCaiCount()));
            holder.dingText.setText(String.valueOf(photo.getDingCount()));
            holder.commentText.setText(String.valueOf(photo.getCommentCount()));
            // Liked state is looked up per user id and photo id; a liked photo shows the pressed
            // icons on both vote buttons.
            boolean isliked = LikedService.getInstance(app).getIsLiked(
                    AccountHelper.getUserId(app), "" + photo.getPhotoId());
            if (isliked) {
                holder.dingImage.setBackgroundResource(R.drawable.ic_ding_pressed);
                holder.caiImage.setBackgroundResource(R.drawable.ic_cai_pressed);
            } else {
                holder.dingImage.setBackgroundResource(R.drawable.btn_ding);
                holder.caiImage.setBackgroundResource(R.drawable.btn_cai);
            }
            // The share toggle works only when logged in; otherwise the tap only runs the
            // transition animation.
            holder.shareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandedBar = holder.shareLayout;
                    expandedView = holder.commentPanel;
                    if (AccountApi.isLoggedIn(
                            (MyApp) activity.getApplication())) {
                        // The share point indicator flips on each tap, independent of the panel
                        // state checked next.
                        if (holder.sharePoint.getVisibility() == View.VISIBLE) {
                            holder.sharePoint.setVisibility(View.GONE);
                        } else {
                            holder.sharePoint.setVisibility(View.VISIBLE);
                        }
                        // Panel visibility is the open flag: a visible panel is closed,
                        // re-enabling the comment button and unlocking list touch.
                        if (holder.sharePanel.getVisibility() == View.VISIBLE) {
                            holder.commentLayout.setEnabled(true);
                            holder.sharePanel.setVisibility(View.GONE);
                            ((TouchLockable) listView).setNoTouch(false);
                        } else {
                            // While sharing, the comment button is disabled and list touch is
                            // locked, so the row stays in place.
                            holder.commentLayout.setEnabled(false);
                            ((TouchLockable) listView).setNoTouch(true);
                            // Scrolls so the item at position + 1 sits at a negative offset. With
                            // a 600 px photo, a 100 px bar, a 60 px description and 40dp = 120 px,
                            // the offset is -600 + 120 + 100 + 60 = -320.
                            listView.setSelectionFromTop(position + 1, -holder.photoLayout.getHeight()
                                    + NetworkUtils.dpToPx(activity, 40) + holder.buttonBar.getHeight() + holder.descText.getHeight());
                            holder.sharePanel.setVisibility(View.VISIBLE);
                            // Panel height fills the screen below the bar: a 1920 px screen, 38dp
                            // = 114 px, a 100 px bar and a 75 px status bar give 1920 - 114 - 100
                            // - 75 - 25 = 1606 px.
                            holder.sharePanel.getLayoutParams().height = ScreenUtils
                                    .getScreenHeight(activity)
                                    - NetworkUtils.dpToPx(activity, 38)
                                    - holder.buttonBar.getHeight()
                                    - ScreenUtils.getStatusBarHeight(activity)
                                    - 25;
                            // The current account's icon and label are shown in the panel.
                            AccountInfo accountInfo = AccountApi.getInstance(
                                    app).getAccountInfo();
                            ((ImageView) holder.sharePanel
                                    .findViewById(R.id.account_leixin_icon))
                                    .setImageResource(accountInfo.iconRes);
                            ((TextView) holder.sharePanel
                                    .findViewById(R.id.account_leixin_text))
                                    .setText(accountInfo.label);
                            // The input is filled with the share text built from the photo title;
                            // the watcher is attached before setText, so it also sees that initial
                            // text.
                            final EditText text = (EditText) holder.sharePanel
                                    .findViewById(R.id.album_detail_share_input);
                            final TextView lengthText = (TextView) holder.sharePanel
                                    .findViewById(R.id.album_detail_share_input_words);
                            lengthText
                                    .setText(activity
                                            .getString(
                                                    R.string.album_detail_share_tips,
                                                    shareWordLimit));
                            text.addTextChangedListener(new ShareTextWatcher(AlbumDetailAdapter.this, text, lengthText));
                            text.setText(activity.getString(
                                    R.string.album_detail_share_content, photo
                                            .getTitle()));
                            text.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.requestFocus();
                                }
                            });
                            ((Button) holder.sharePanel
                                    .findViewById(R.id.album_detail_share_btn))
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Publishing needs a topic id, so the button first
                                            // loads the photo's 10 newest comments only to read
                                            // topic_id, then publishes the typed text to that
                                            // topic.
                                            CommentApi.getInstance(activity)
                                                    .loadComments(currentPhotoId = String.valueOf(photo.getPhotoId()),
                                                                   photo.getTitle(),
                                                                   photo.getOriginalUrl(),
                                                                   "time", 10,
                                                                   new CYRequestListener() {
                                                                       @Override
                                                                       public void onCYRequestFailed(CYException exception) {
                                                                           NetworkUtils.showToast(activity, "服务器异常，请稍后再试");
                                                                       }
                                                                       
                                                                       @Override
                                                                       public void onCYRequestSucceeded(Object response) {
                                                                           CYLoadInfoResponse resp = (CYLoadInfoResponse) response;
                                                                           topicId = resp.topic_id;
                                                                           // The text is read when this response arrives, so
                                                                           // edits made while the lookup runs are included.
                                                                           CommentApi.getInstance(activity).publish(topicId, text.getText().toString(),
                                                                                   photo.getOriginalUrl(),
                                           new CYRequestListener() {
                                               @Override
                                               public void onCYRequestFailed(
                                                       CYException exception) {
                                                   NetworkUtils.showToast(activity, "服务器异常，请稍后再试");
                                               }
                                               
                                               @Override
                                               public void onCYRequestSucceeded(
                                                       Object response) {
                                                   // A successful publish clears the input, closes the
                                                   // panel, unlocks list touch and records a SHARE
                                                   // action for the photo with no result callback.
                                                   NetworkUtils.showToast(activity, "分享成功");
                                                   text.setText("");
                                                   holder.sharePoint.setVisibility(View.GONE);
                                                   holder.sharePanel.setVisibility(View.GONE);
                                                   ((TouchLockable) listView).setNoTouch(false);
                                                   
                                                   String[] photoIds = new String[] {String.valueOf(photo.getPhotoId())};
                                                   voteService.record(null, "SHARE", photoIds, "PHOTO");
                                                   NetworkUtils.isNetworkAvailable(activity);
                                               }
                                           });
                                                                       }
                                                                   });
                                        }
                                    });
                            ((Button) holder.sharePanel
                                    .findViewById(R.id.album_detail_share_pickup_btn))
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The pickup button closes the panel the same way as a
                                            // second tap on share, restoring the comment button
                                            // and list touch.
                                            holder.sharePoint
                                                    .setVisibility(View.GONE);
                                            holder.sharePanel
                                                    .setVisibility(View.GONE);
                                            ((TouchLockable) listView).setNoTouch(false);
                                            holder.commentLayout.setEnabled(true);
                                            NetworkUtils.isNetworkAvailable(activity);
                                        }
                                    });
                            // Opening a share panel collapses the tracked comment panel and hides
                            // its indicator.
                            hideComments();
                        }
                    }
                    ActivityHelper.animateIn(activity);
                }
            });
            // Comment toggle for this row. The panel's layout height is the open flag: above 0
            // means open, 0 means closed.
            holder.commentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandedBar = holder.shareLayout;
                    expandedView = holder.commentPanel;
                    // The comment point flips on each tap, and openedPanel follows it so
                    // hideComments can hide it later.
                    if (holder.commentPoint.getVisibility() == View.VISIBLE) {
                        holder.commentPoint.setVisibility(View.GONE);
                        openedPanel = null;
                    } else {
                        holder.commentPoint.setVisibility(View.VISIBLE);
                        openedPanel = holder.commentPoint;
                    }
                    // Closing returns the height to 0, hides the activity's comment input bar,
                    // unlocks touch and clears expandedView.
                    if (holder.commentPanel.getLayoutParams().height > 0) {
                        holder.shareLayout.setEnabled(true);
                        holder.commentPanel.getLayoutParams().height = 0;
                        ((AlbumDetailActivity) activity).editTextLayout
                                .setVisibility(View.GONE);
                        ((TouchLockable) listView).setNoTouch(false);
                        expandedView = null;
                    } else {
                        // Opening starts from an empty list and page 1, disables sharing and
                        // closes any share panel on this row.
                        comments.clear();
                        commentPage = 1;
                        holder.shareLayout.setEnabled(false);
                        holder.sharePoint.setVisibility(View.GONE);
                        holder.sharePanel.setVisibility(View.GONE);
                        // Same scroll placement as the share panel, using 38dp in place of 40dp
                        // for the spacing.
                        listView.setSelectionFromTop(position + 1, -holder.photoLayout.getHeight()
                                + holder.buttonBar.getHeight() + NetworkUtils.dpToPx(activity, 38) + holder.descText.getHeight());
                        ((TouchLockable) listView).setNoTouch(true);
                        // The inner list and its loading and empty views are assigned to adapter
                        // fields here, before loadComments uses them.
                        PullToRefreshListView commentList = (PullToRefreshListView) holder.commentPanel
                                .findViewById(R.id.album_detail_comment_listview);
                        commentListView = commentList.getRefreshableView();
                        commentListView.setOnItemClickListener(new CommentItemClickListener(AlbumDetailAdapter.this));
                        // The refresh listener gets this adapter and the pull list; the three
                        // labels that follow are the pull, release and refreshing texts for that
                        // list.
                        commentList.setOnRefreshListener(new CommentRefreshListener(AlbumDetailAdapter.this, commentList));
                        commentList.setPullLabel("上拉获取更多评论");
                        commentList
                                .setReleaseLabel("松开获取更多评论");
                        commentList
                                .setRefreshingLabel("更多评论加载中");
                        loadingBar = (LoadingBar) holder.commentPanel
                                .findViewById(R.id.loading_bar);
                        noCommentView = (ImageView) holder.commentPanel
                                .findViewById(R.id.no_comment);
                        // The request starts before the panel height is set; its results arrive
                        // asynchronously.
                        loadComments(position);
                        // With a 1920 px screen, 88dp = 264 px, a 100 px bar and a 75 px status
                        // bar the panel is 1920 - 264 - 100 - 75 - 25 = 1456 px tall.
                        holder.commentPanel.getLayoutParams().height = ScreenUtils
                                .getScreenHeight(activity)
                                - NetworkUtils.dpToPx(activity, 88)
                                - holder.buttonBar.getHeight()
                                - ScreenUtils.getStatusBarHeight(activity) - 25;
                        ((AlbumDetailActivity) activity).editTextLayout
                                .setVisibility(View.VISIBLE);
                        // expandedView points at the open panel so hideComments can collapse it.
                        expandedView = holder.commentPanel;
                    }
                }
            });
            // A photo tap opens a viewer chosen by type: 1 the gallery, 2 the GIF viewer, 3 an
            // external video player; other types only animate.
            holder.photoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (photo.getType()) {
                    case 1:
                        Intent galleryIntent = new Intent(activity,
                                AlbumGalleryActivity.class);
                        // The gallery gets the tapped index and the whole photo list, which must
                        // be Serializable for the cast.
                        galleryIntent.putExtra("k_albummodel_index", position);
                        galleryIntent.putExtra("k_photomodel_list",
                                (Serializable) photos);
                        // Started for a result with the activity's request code, so the activity
                        // can handle the gallery's reply.
                        activity.startActivityForResult(galleryIntent,
                                AlbumDetailActivity.photoRequestCode);
                        break;
                    case 2:
                        Intent intent = new Intent(activity,
                                ShowGifViewActivity.class);
                        intent.putExtra("k_photo_model", photo);
                        activity.startActivity(intent);
                        break;
                    // The video MIME type comes from the URL's extension: ".../clip.mp4" gives
                    // "video/mp4". A URL with no dot yields the whole URL after "video/".
                    case 3:
                        // Any exception while starting playback, for example when no app handles
                        // the intent, is caught and ignored.
                        try {
                            String url = photo.getOriginalUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                                playIntent.setDataAndType(Uri.parse(photo
                                        .getOriginalUrl()), "video/"
                                        + url.substring(url.lastIndexOf(".") + 1));
                                activity.startActivity(playIntent);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                    }
                    ActivityHelper.animateIn(activity);
                }
            });
            // Records a DING for the photo. Success shows the +1 popup, increments the shown and
            // model counts and the album's stored count; failure shows a toast. Either way the
            // photo is marked liked and the list rebinds.
            holder.dingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] photoIds = new String[] {String.valueOf(photo.getPhotoId())};
                    voteService.record(new ResultCallback<ApiResult>() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                showAddOnePopup(holder.photoLayout, holder.dingLayout, true);
                                // The new count comes from the displayed text, so a shown "12"
                                // becomes "13"; the model count is incremented separately.
                                int count = Integer.parseInt(holder.dingText
                                        .getText().toString());
                                photo.setDingCount(photo.getDingCount() + 1);
                                holder.dingText.setText(String.valueOf(count + 1));
                                // The album's total is raised too, saved, and the album list cache
                                // reloaded and told of the change.
                                AlbumModel model = AlbumService.getInstance(activity)
                                        .findByAlbumId(photo.getAlbumId());
                                if (model != null) {
                                    model.setDingCount(model.getDingCount() + 1);
                                    AlbumService.getInstance(activity).saveOrUpdate(model);
                                    AlbumListCache.getInstance(activity, app).reloadAlbums();
                                    AlbumListCache.getInstance(activity, app).notifyChanged();
                                }
                            } else {
                                NetworkUtils.showToast(activity, "您已顶或踩过");
                            }
                            // The liked record is written whatever the result, so the next bind
                            // shows the pressed icons.
                            LikedService.getInstance(app).insert(
                                    AccountHelper.getUserId(app),
                                    "" + photo.getPhotoId());
                            AlbumDetailAdapter.this.notifyDataSetChanged();
                        }
                    }, "DING", photoIds, "PHOTO");
                }
            });
            // Records a CAI vote with the same flow as DING, but with a green popup and without
            // touching the album's stored count.
            holder.caiLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] photoIds = new String[] {String.valueOf(photo.getPhotoId())};
                    voteService.record(new ResultCallback<ApiResult>() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                showAddOnePopup(holder.photoLayout, holder.caiLayout, false);
                                int count = Integer.parseInt(holder.caiText
                                        .getText().toString());
                                photo.setCaiCount(photo.getCaiCount() + 1);
                                holder.caiText.setText(String.valueOf(count + 1));
                            } else {
                                NetworkUtils.showToast(activity, "您已顶或踩过");
                            }
                            LikedService.getInstance(app).insert(
                                    AccountHelper.getUserId(app),
                                    "" + photo.getPhotoId());
                            AlbumDetailAdapter.this.notifyDataSetChanged();
                        }
                    }, "CAI", photoIds, "PHOTO");
                }
            });
        }
        // On a recycled row the holder's views are re-filled above and every click listener is
        // replaced.
        return convertView;
    }
    
    /**
     * Ignores the IllegalArgumentException that the base class throws when the observer is not
     * registered, so unregistering twice does not crash.
     */
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        try {
            super.unregisterDataSetObserver(observer);
        } catch (IllegalArgumentException e) {}
    }
}
