/*
 * Settings screen that shows the image cache size, a logout or login label, the account's share
 * icon state and a list of recommended apps. The cache size is measured on a background thread and
 * posted to cacheSizeHandler on the main thread, which stores it in cacheSize and formats it with
 * formatSize. Recommended links are requested from SettingsApi with a SettingLinksCallback, and
 * addLinks appends a batch to the shown list. onResume refreshes the account-dependent views each
 * time the screen returns, so they reflect a login or logout made elsewhere.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.adapter.LinkListAdapter;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.AccountInfo;
import com.zenlanor.fz.embarrassedpic.SettingsApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.view.ListViewNoScrollView;

import cn.draberex.framework.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends SwipeBackActivity {

    private Button backButton;
    private TextView titleView;

    // 清理缓存
    private TextView cleanupCacheView;
    // 关于
    private TextView aboutView;
    // 反馈
    private TextView feedbackView;
    // 登出
    private TextView logoutView;
    // 分享
    private ImageView weiboIcon;
    private ImageView renrenIcon;
    private ImageView qqIcon;
    private ImageView doubanIcon;

    // APP推荐列表
    ListViewNoScrollView recommendListView;
    // APP推荐适配器
    LinkListAdapter recommendAdapter;

    MyApp app;
    // 缓存大小标签
    TextView cacheSizeView;

    /** 缓存集合大小 */
    long cacheSize;

    private int cacheStateFlag = 0;
    ProgressDialog progressDialog;
    /**
     * Backing list shared with the recommendation adapter; addLinks appends to it and initData
     * clears it before each request.
     */
    List<LinkInfo> links = new ArrayList<LinkInfo>(1);

    /**
     * Built in a field initializer on the main thread, so it runs on that thread's looper and may
     * touch cacheSizeView. Only messages with what == 1 and a Long in obj are handled.
     */
    Handler cacheSizeHandler = new Handler() {
        @Override
        public final void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                long size = (Long) msg.obj;
                cacheSize = size;
                String sizeTxt = formatSize(size);
                cacheSizeView.setText(sizeTxt);
            }
        }
    };

    /**
     * Picks the unit by truncating integer division: 500 gives 500B, 1536 gives 1KB, 3,145,728
     * gives 3072 KB and then 3M, and 0 gives 0M. A negative size matches no branch and yields an
     * empty string. The number and unit are placed into the sys_setting_cleanup_size string
     * resource.
     */
    final String formatSize(long size) {
        String sizeTxt = "";

        if (size >= 1024) { // 2^10 1024
            int kbSize = (int) (size / 1024);
            if (kbSize >= 1024) {// 2^20
                int mbSize = kbSize / 1024;
                sizeTxt = getString(R.string.sys_setting_cleanup_size, (new StringBuilder(
                        String.valueOf(mbSize))).append("M").toString());
            } else {
                sizeTxt = getString(R.string.sys_setting_cleanup_size, (new StringBuilder(
                        String.valueOf(kbSize))).append("KB").toString());
            }

        } else if (size > 0 && size < 1024) {
            sizeTxt = getString(R.string.sys_setting_cleanup_size, (new StringBuilder(
                    String.valueOf(size))).append("B").toString());
        } else if (size == 0) {
            sizeTxt = getString(R.string.sys_setting_cleanup_size, (new StringBuilder(
                    String.valueOf(size))).append("M").toString());
        }
        return sizeTxt;
    }

    // 追加推荐应用并刷新列表
    final void addLinks(List<LinkInfo> list) {
        // The batch is appended rather than replacing earlier links, so repeated calls grow the
        // list.
        if (links != null) {
            links.addAll(list);
        }
        // The adapter is created lazily with app, so initData must have assigned app before the
        // first batch arrives.
        if (recommendAdapter == null) {
            recommendAdapter = new LinkListAdapter(context, app);
            recommendAdapter.setLinks(links);
            recommendListView.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.setLinks(links);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initViews() {
        weiboIcon = (ImageView) findViewById(R.id.settings_weibo);
        renrenIcon = (ImageView) findViewById(R.id.settings_renren);
        qqIcon = (ImageView) findViewById(R.id.settings_qq);
        doubanIcon = (ImageView) findViewById(R.id.settings_douban);

        backButton = (Button) findViewById(R.id.btn_top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        // 清理缓存
        cleanupCacheView = (TextView) findViewById(R.id.settings_cleanup_cache);
        // 关于
        aboutView = (TextView) findViewById(R.id.settings_about);
        // 反馈
        feedbackView = (TextView) findViewById(R.id.settings_feedback);
        // 登出
        logoutView = (TextView) findViewById(R.id.settings_logout);
        // APP推荐
        recommendListView = (ListViewNoScrollView) findViewById(R.id.settings_app_recommand_listview);
        recommendListView.setOnItemClickListener(new SettingLinkItemClickListener(this));
        // 缓存大小标签
        cacheSizeView = (TextView) findViewById(R.id.settings_cleanup_cache_size);

        progressDialog = new ProgressDialog(this);

        backButton.setOnClickListener(new SettingBackClickListener(this));
        cleanupCacheView.setOnClickListener(new SettingCleanupClickListener(this));
        feedbackView.setOnClickListener(new SettingFeedbackClickListener(this));
        logoutView.setOnClickListener(new SettingLogoutClickListener(this));
        aboutView.setOnClickListener(new SettingAboutClickListener(this));
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.sys_setting);
        app = (MyApp) getApplication();

        // 计算缓存大小
        new Thread() {
            @Override
            public final void run() {
                // 缓存目录
                String storagePath = Environment.getExternalStorageDirectory()
                        .toString();
                String externalCachePath = storagePath
                        + getString(R.string.image_dir);
                // With external storage mounted, the image_dir string is appended to the external
                // storage root; otherwise it is appended to the app's internal cache directory.
                long size = BitmapUtils.getFolderSize(BitmapUtils.isSdCardMounted()
                        ? externalCachePath
                        : context.getCacheDir().getPath()
                                + getString(R.string.image_dir));
                // what = 1 is the only code the handler acts on; the long is boxed to Long for
                // msg.obj.
                Message msg = cacheSizeHandler.obtainMessage();
                msg.obj = size;
                msg.what = 1;
                cacheSizeHandler.sendMessage(msg);
            };
        }.start();

        // 加载应用推荐
        links.clear();
        SettingsApi.getInstance(context, app).loadLinks(null, new SettingLinksCallback(this));

    }

    @Override
    public void finish() {
        super.finish();
        ActivityHelper.removeActivity(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountHelper.isLoggedIn(app)) {
            logoutView.setText(R.string.sys_setting_logout);
        } else {
            logoutView.setText(R.string.menu_head_login);
        }
        AccountInfo accountInfo = AccountApi.getInstance(app).getAccountInfo();
        if (accountInfo != null) {
            // The account type selects which single share icon is disabled, and the other three
            // are enabled; any other type enables all four. With no account info, the icons keep
            // their previous state.
            int bindFlag = accountInfo.type;
            switch (bindFlag) {
                case 2:
                    weiboIcon.setEnabled(false);
                    renrenIcon.setEnabled(true);
                    qqIcon.setEnabled(true);
                    doubanIcon.setEnabled(true);
                    break;
                case 3:
                    qqIcon.setEnabled(false);
                    renrenIcon.setEnabled(true);
                    weiboIcon.setEnabled(true);
                    doubanIcon.setEnabled(true);
                    break;
                case 6:
                    renrenIcon.setEnabled(false);
                    weiboIcon.setEnabled(true);
                    qqIcon.setEnabled(true);
                    doubanIcon.setEnabled(true);
                    break;
                case 8:
                    doubanIcon.setEnabled(false);
                    renrenIcon.setEnabled(true);
                    weiboIcon.setEnabled(true);
                    qqIcon.setEnabled(true);
                    break;
                default:
                    renrenIcon.setEnabled(true);
                    weiboIcon.setEnabled(true);
                    qqIcon.setEnabled(true);
                    doubanIcon.setEnabled(true);
                    break;
            }
        }
    }

}
