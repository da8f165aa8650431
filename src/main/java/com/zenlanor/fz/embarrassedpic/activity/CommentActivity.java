/*
 * Shows the comments of one photo picked from a list handed in by the starting intent, and lets a
 * logged-in user post a new one. loadComments asks the comment service for up to 20 "hot"
 * comments, then asks AvatarApi for their authors' avatars before building the list adapter.
 * Posting goes through a bottom dialog; on success the list reloads and the comment count rises on
 * the photo model and, if stored, on its album. finish hands the same, now changed, photo list
 * back to the caller.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.adapter.CommentListAdapter;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;
import com.zenlanor.fz.embarrassedpic.AvatarApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;
import com.sohu.changyan.model.response.CYLoadInfoResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 * 
 */
public class CommentActivity extends SwipeBackActivity {
    int pageIndex = 1;
    PullToRefreshListView pullList;
    ListView listView;
    CommentListAdapter adapter;

    /**
     * The comments of the last successful load; the adapter is always given this list together
     * with avatars.
     */
    ArrayList<CYComment> comments;
    /**
     * Avatars fetched for the user ids of comments, asked for in the same order as those comments.
     */
    UserAvatersInfo[] avatars;

    /** 数据 */
    List<PhotoModel> photoModels;
    /**
     * Index into photoModels from the "position" extra, 0 if absent; it picks the photo whose
     * comments load and whose count is raised.
     */
    int position;
    /**
     * Taken from each load response and used when submitting, so a post sent before any load has
     * succeeded carries the int default 0.
     */
    int topicId;
    private Button upButton;
    /**
     * Rebound to the edit_text of each new input dialog after it is shown; the send handler reads
     * the comment from here.
     */
    EditText editText;
    LoadingBar loadingBar;
    View noCommentView;
    MyApp app;
    /**
     * The input dialog shown last; a successful post cancels it.
     */
    Dialog dialog;
    LinearLayout showLayout;
    LinearLayout editLayout;

    // 添加评论
    private TextView commentView;
    private ImageView cancelButton;

    /** 合并两组头像信息 */
    static UserAvatersInfo[] mergeAvatars(UserAvatersInfo[] first, UserAvatersInfo[] second) {
        UserAvatersInfo[] merged = new UserAvatersInfo[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    @Override
    protected void initViews() {
        pullList = (PullToRefreshListView) findViewById(R.id.comment_listview);
        listView = pullList.getRefreshableView();

        // Taps on a row and pull-to-refresh are both handled by listeners given this activity.
        listView.setOnItemClickListener(new CommentLikeListener(this));
        pullList.setOnRefreshListener(new CommentLoadMoreListener(this));

        // The pull labels speak of getting more comments, the action the refresh listener is bound
        // to.
        pullList.setPullLabel("上拉获取更多评论");

        pullList.setReleaseLabel("松开获取更多评论");
        pullList.setRefreshingLabel("更多评论加载中");

        loadingBar = (LoadingBar) findViewById(R.id.loading_bar);
        noCommentView = findViewById(R.id.no_comment);

        showLayout = (LinearLayout) findViewById(R.id.show_layout);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        /* 评论框处理 */
        commentView = (TextView) findViewById(R.id.comment_view);
        commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap; its send and cancel buttons act only on
                // this instance.
                final Dialog dl = new Dialog(activity, R.style.edit_dialog);
                dl.setContentView(R.layout.input_layout);
                final View sendButton = dl.findViewById(R.id.send);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // When no user is logged in, the tap does nothing.
                        if (AccountApi.isLoggedIn((MyApp) activity.getApplication())) {
                            ActivityHelper.addActivity(activity);
                            String content = editText.getText().toString();
                            // Trimming rejects text made only of spaces, which the send button's
                            // selected state still counts as content.
                            if (TextUtils.isEmpty(content.trim())) {
                                NetworkUtils.showToast(activity, "评论内容不能为空");
                            } else {
                                // The comment API is initialised before each call, here with
                                // context and in loadComments with activity.
                                CommentApi.init(context);
                                CommentApi.submitComment(topicId, content,
                                        new CYRequestListener() {
                                            @Override
                                            public void onCYRequestSucceeded(
                                                    Object response) {
                                                dialog.cancel();
                                                NetworkUtils.showToast(activity,
                                                        "发表成功");
                                                // Reloading from the first page makes the new
                                                // comment appear in the list.
                                                pageIndex = 1;
                                                loadComments();
                                                // The count is raised on the model held in
                                                // photoModels, so the rise reaches the caller
                                                // through finish.
                                                PhotoModel model = photoModels
                                                        .get(position);
                                                model.setCommentCount(model
                                                        .getCommentCount() + 1);
                                                editText.setText("");
                                                // 日志记录
                                                ActionRecorder
                                                        .getInstance(activity,
                                                                app)
                                                        .record(
                                                                null,
                                                                "COMMENT",
                                                                new String[] { String
                                                                        .valueOf(model
                                                                                .getPhotoId()) },
                                                                "PHOTO");
                                                // 让专辑也发生更新
                                                AlbumModel album = AlbumService
                                                        .getInstance(activity)
                                                        .findByAlbumId(
                                                                model.getAlbumId());
                                                // The album count changes only when the album is
                                                // found in the local store; the store is then saved
                                                // and the album cache reloaded and notified so album
                                                // lists show the new number.
                                                if (album != null) {
                                                    album.setCommentCount(album
                                                            .getCommentCount() + 1);
                                                    AlbumService
                                                            .getInstance(
                                                                    activity)
                                                            .saveOrUpdate(album);
                                                    // 刷新缓存
                                                    AlbumListCache
                                                            .getInstance(
                                                                    context, app)
                                                            .reloadAlbums();
                                                    AlbumListCache
                                                            .getInstance(
                                                                    activity,
                                                                    app)
                                                            .notifyChanged();
                                                }
                                            }

                                            @Override
                                            public void onCYRequestFailed(
                                                    CYException e) {
                                                NetworkUtils.showToast(activity,
                                                        "服务器异常请稍后再试");
                                                // The dialog stays open on failure, so the typed
                                                // text is kept for another try.
                                                NetworkUtils
                                                        .hideSoftInput(activity);
                                            }
                                        });
                            }
                        }
                    }
                });
                dl.findViewById(R.id.quxiao).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                dl.cancel();
                            }
                        });
                // The dialog window spans the screen width and sits at the bottom, like an input
                // bar.
                Window win = dl.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(params);
                win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                EditText input = (EditText) dl
                        .findViewById(R.id.edit_text);
                TextView textSize = (TextView) dl
                        .findViewById(R.id.text_size);
                // The text_size view of the shared input layout is hidden here.
                textSize.setVisibility(View.GONE);
                input.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count)
                    {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Send shows as selected whenever the field holds any character; 0
                        // characters clears it.
                        if (s.length() > 0)
                        {
                            sendButton.setSelected(true);
                        } else
                        {
                            sendButton.setSelected(false);
                        }
                         }
                });
                dialog = dl;
                dialog.show();
                // Looked up only after show, and only from this dialog, so editText always points
                // at the visible input.
                editText = (EditText) dialog.findViewById(R.id.edit_text);
            }
        });
        // This quxiao is found in the activity layout, apart from the dialog's button of the same
        // id; it hides the keyboard and swaps the edit layout back for the show layout.
        cancelButton = (ImageView) findViewById(R.id.quxiao);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NetworkUtils.hideSoftInput(activity);
                showLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                editText.clearFocus();
            }
        });
    }

    /**
     * Shows the loading bar, hides the empty view and asks for the comments of the current photo
     * by its id, title and original URL. On success with comments it starts the avatar request and
     * builds the adapter only when that succeeds; with none it shows the no_comment view.
     */
    final void loadComments() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.bringToFront();
        noCommentView.setVisibility(View.GONE);
        PhotoModel model = photoModels.get(position);

        CommentApi.init(activity);
        CommentApi.loadComments(String.valueOf(model.getPhotoId()),
                model.getTitle(), model.getOriginalUrl(), "hot", 20,
                new CYRequestListener() {

                    @Override
                    public void onCYRequestSucceeded(Object response) {
                        CYLoadInfoResponse resp = (CYLoadInfoResponse) response;
                        // The topic id comes from every load and is what a later post is sent to.
                        topicId = resp.topic_id;
                        comments = resp.comments;
                        if (resp.comments.size() > 0) {
                            // userIds[i] is the author of comment i, e.g. 3 comments give 3 ids in
                            // the same order.
                            String[] userIds = new String[resp.comments.size()];
                            for (int i = 0; i < userIds.length; i++) {
                                userIds[i] = resp.comments.get(i).passport.user_id
                                        + "";
                            }

                            AvatarApi.getInstance(activity, (MyApp) activity.getApplication())
                                    .loadAvatars(new ResultCallback<ApiResult>() {

                                        @Override
                                        public void onResult(
                                                ApiResult result) {
                                            if (result.isSuccess()) {
                                                avatars = (UserAvatersInfo[]) result.data;
                                                // A new adapter replaces the old one each time, so a
                                                // reload shows exactly the comments of this
                                                // response.
                                                adapter = new CommentListAdapter(
                                                        activity);
                                                adapter.setData(comments,
                                                        avatars);
                                                listView.setAdapter(adapter);

                                                noCommentView
                                                        .setVisibility(View.GONE);
                                                loadingBar
                                                        .setVisibility(View.GONE);
                                            } else {
                                                // The page fails as a whole: a later page starts the list afresh.
                                                comments = new ArrayList<CYComment>();
                                                avatars = new UserAvatersInfo[0];
                                                loadingBar.setVisibility(View.GONE);
                                                NetworkUtils.showToast(activity, "服务器异常请稍后再试");
                                            }
                                        }
                                    }, userIds);

                        } else {
                            loadingBar.setVisibility(View.GONE);
                            noCommentView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCYRequestFailed(CYException e) {
                        // A failed request leaves any earlier list as it was and only hides the
                        // bar.
                        loadingBar.setVisibility(View.GONE);
                        NetworkUtils.showToast(activity, "服务器异常请稍后再试");
                    }
                });
    }

    @Override
    protected void initData() {
        // loadComments uses loadingBar and noCommentView, so the views must already be bound when
        // this runs.
        app = (MyApp) activity.getApplication();
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("评论");

        // The intent's list becomes the list this screen changes and returns in finish.
        photoModels = (List<PhotoModel>) getIntent().getSerializableExtra(
                "modelList");
        position = getIntent().getIntExtra("position", 0);

        loadComments();

        upButton = (Button) findViewById(R.id.comment_up);
        upButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK with the list under "modelList", whether or not a comment
        // was posted.
        Intent intent = new Intent();
        intent.putExtra("modelList", (Serializable) photoModels);

        this.setResult(RESULT_OK, intent);
        super.finish();

        // The activity is removed from ActivityHelper only after super.finish.
        ActivityHelper.removeActivity(activity);
    }

}
