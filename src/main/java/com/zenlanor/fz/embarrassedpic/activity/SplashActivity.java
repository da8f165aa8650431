/*
 * Launch screen that decides from network state, stored login data and cached content how startup
 * proceeds, then forwards to the next screen. initData sets the default-section flag, resets the
 * section and unread preferences, and restores a saved login if its token has not expired; the
 * other paths go to loadData. loadData, updateSections and loadHomeData hand callback objects that
 * hold this activity to the section and home loaders. Offline, loadHomeData falls back to cached
 * albums. enterApp starts AppInitializer and opens the guide or MultiSplashActivity based on a
 * per-version preference flag.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.AppInitializer;
import com.zenlanor.fz.embarrassedpic.HomeLoader;
import com.zenlanor.fz.embarrassedpic.SectionManager;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.response.CYUserInfoResponse;

import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ObjectFiles;
import cn.draberex.framework.utils.Preferences;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.ScreenUtils;

import java.util.List;

public class SplashActivity extends BaseLoadingActivity {
    private LoadingBar loadingBar;
    MyApp app;
    HomeLoader photoLoader;


    final void loadData(){
        // 检查章节数据
        SectionManager.getInstance(context, app).checkForUpdate(new SplashUpdateCallback(this));
    }

    final void updateSections(){
        SectionManager.getInstance(context, app).syncSections(new SplashDelayCallback(this));
    }

    final void loadHomeData(){
        // Online, it resets the unread, section and page-index preferences and loads page 0
        // through HomeLoader. Offline, it enters the app only if cached album page 0 holds at
        // least one album, and otherwise shows the error dialog.
        if (NetworkUtils.isNetworkAvailable(context)) {
            photoLoader = HomeLoader.getInstance(context, app);
            Preferences.putBoolean(context, "k_is_unread", Boolean.valueOf(false));
            Preferences.putLong(context, "k_section_id", Long.valueOf(-1L));
            Preferences.putInt(context, "k_pageindex", Integer.valueOf(0));
            photoLoader.loadPage(0, new SplashInitCallback(this));
        } else {
            // 无网络时使用本地相册数据
            List<AlbumModel> albums = AlbumListCache.getInstance(context, app).getAlbums(0);
            if (albums != null && albums.size() > 0) {
                enterApp();
            } else {
                showNetworkError();
            }
        }
    }

    final void showNetworkError(){
        String msg = context.getString(R.string.network_error);
        // The dialog's button dismisses it and finishes this activity.
        DialogHelper.showMessageDialog(activity, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissDialog(activity);
                finish();
            }
        });
    }

    final void enterApp(){
        // A shared static instance, created once on first need; start() runs on every call.
        if (AppInitializer.instance == null) {
            AppInitializer.instance = new AppInitializer(context, app);
        }
        AppInitializer.instance.start();
        // Read before the write below, so it sees the value left by an earlier launch. The key is
        // k_first_install plus the version name, so a new version name starts without the flag.
        final boolean isFirstInstall = isFirstInstall();

        // 用户首次安装该版本，然后写入逻辑值，以便于第二次启动判断用户首次安装该版本
        Preferences.putBoolean(context, "k_first_install" + ScreenUtils.getVersionName(context),
                Boolean.valueOf(true));
        // When the flag was not yet set, the launcher shortcut is removed and re-added, and the
        // new-user guide opens.
        if (!isFirstInstall) {
            // 创建快捷方式
            Intent removeIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            removeIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));
            removeIntent.putExtra("android.intent.extra.shortcut.INTENT",
                    new Intent("android.intent.action.MAIN").setClass(context, SplashActivity.class));
            context.sendBroadcast(removeIntent);
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra("android.intent.extra.shortcut.INTENT",
                    new Intent("android.intent.action.MAIN").setClass(context, ShortcutActivity.class));
            addIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
            context.sendBroadcast(addIntent);
            Intent intent = new Intent();
            intent.setClass(context,NewUserGuideActivity.class);
            startActivity(intent);
            ActivityHelper.addActivity(activity);
            finish();
        }else{
            Intent intent = new Intent();
            intent.setClass(context,MultiSplashActivity.class);
            startActivity(intent);
            ActivityHelper.addActivity(activity);
            finish();
        }
    }

    /**
     * Returns the flag that enterApp writes as true for the current version name, so true means
     * enterApp has already run for this version.
     */
    private boolean isFirstInstall() {
        return Preferences.getBoolean(context,
                "k_first_install" + ScreenUtils.getVersionName(context));
    }

    @Override
    protected void initViews() {
        // 加载进度条动画
        loadingBar = (LoadingBar) findViewById(R.id.loading_bar);
        showLoading();
    }

    @Override
	protected int getLayoutId() {
		return R.layout.act_splash;
	}

	@Override
    protected void initData() {
		app = (MyApp) getApplication();
		
		// 网络是否可用
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        // Offline, with the flag set and an empty album store, startup stops at the error dialog;
        // every other case continues.
        if(!isNetworkAvailable && !isFirstInstall() && AlbumService.getInstance(context).isEmpty()){
            showNetworkError();
        }else{
            SectionService sectionService = SectionService.getInstance(app);
            boolean isCacheExist=sectionService.isCacheExist();
            // k_section_default is false when the flag is set or a section cache exists, and true
            // only when neither holds.
            if(isFirstInstall()||isCacheExist){
                Preferences.putBoolean(app, "k_section_default",Boolean.valueOf(false));
            }else{
                Preferences.putBoolean(app, "k_section_default",Boolean.valueOf(true));
            }
            
            // 设置默认章节ID
            Preferences.putLong(context, "k_section_id",Long.valueOf(-1L));
            // 设置默认通知无数据
            Preferences.putBoolean(context, "k_is_unread",Boolean.valueOf(false));

            UserService userService = UserService.getInstance(context);
            UserModel userModel = userService.find();
            // Restoring a login needs the network, a stored user and a non-empty token; otherwise
            // startup goes straight to loadData.
            if(isNetworkAvailable && userModel != null && !TextUtils.isEmpty(userModel.getChangyanToken())){
                // An unexpired token is set on the Changyan OAuth API together with the user
                // object saved under k_passport. If not yet logged in, getSysTime runs with
                // SplashLoginCallback instead of loadData. An expired token clears the stored
                // users.
                if(!AccountHelper.isTokenExpired(userModel.getCyTokenExpireTime())){
                    Changyan.getInstance().getOAuthApi().setCYAccessToken(userModel.getChangyanToken());
                    CYUserInfoResponse user = (CYUserInfoResponse) ObjectFiles.readObject(context,
                            "k_passport");
                    Changyan.getInstance().getOAuthApi().setUser(user);
                    if(!AccountHelper.isLoggedIn(app)){
                        AccountApi.getInstance(app).getSysTime(new SplashLoginCallback(this));
                        Logger.info("----------------------auto login---------------------");
                    } else {
                        loadData();
                        Logger.info("----------------------islogined---------------------");
                    }

                }else{
                    userService.clearAll();
                    loadData();
                }
            }else{
                loadData();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityHelper.removeActivity(activity);
    }

    @Override
    public void showLoading(){
        // Creates a bar only if the layout had none, then shows it over the splash background with
        // the logo image hidden and starts its animation.
        if(loadingBar == null){
            loadingBar = new LoadingBar(context);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setLogoLoadingImgVisibility(View.INVISIBLE);
            loadingBar.setBackground(Integer.valueOf(R.drawable.splash_load_top));
            loadingBar.bringToFront();
        }
        loadingBar.startAnim();
    }
}
