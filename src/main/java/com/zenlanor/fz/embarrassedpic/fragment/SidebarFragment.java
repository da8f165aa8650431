/*
 * Builds the app's side menu: a section list with an inflated header (user name, portrait, rename
 * and expand controls, an All row) and a footer (subscription and settings rows). onCreateView
 * gives each control a small listener object holding this fragment, and registers three observers
 * with the login, config and session managers; onDestroyView unregisters them. refreshState is the
 * shared redraw path used by onResume, listeners and callbacks; it rebuilds the list from local
 * storage and reads preferences for the current section and the subscription red point. Login
 * survives process recreation through the user saved in onSaveInstanceState, which triggers a
 * re-login when the view is created again.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.adapter.SectionAdapter;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.SectionManager;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.manager.ConfigManager;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;
import com.zenlanor.fz.embarrassedpic.manager.UserLoginManager;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.response.CYUserInfoResponse;

import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ObjectFiles;
import cn.draberex.framework.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class SidebarFragment extends Fragment {

    private PictureLoader imageLoader;
    // list
    private ListView sectionListView;
    /**
     * Created by refreshSections whenever the current list view has no adapter, and reused for
     * later redraws of that same list view.
     */
    private SectionAdapter sectionAdapter;
    /**
     * Created once and then cleared and refilled in place by refreshSections, rather than
     * replaced, each time the sections are reloaded.
     */
    private List<SectionModel> sections;

    // header
    TextView userNameView;
    private ImageView headImageView;
    RelativeLayout nameModifyLayout;
    EditText nameModifyEdit;
    private Button nameModifyButton;
    private RelativeLayout allSectionLayout;
    private TextView allSectionText;
    private RelativeLayout modifyHeadLayout;
    private RelativeLayout modifyUsernameLayout;
    LinearLayout headModifyLayout;
    Button expandButton;
    TextView modifyUsernameButton;
    private RelativeLayout headLayout;
    // footer
    private RelativeLayout subscriptionLayout;
    private RelativeLayout settingLayout;
    private ImageView subscriptionRedpoint;
    // variable
    MyApp app;
    /**
     * Last nickname shown for a logged-in user; the rename toggle prefills the edit box with it.
     * Stays null until refreshSections finds a stored user.
     */
    String userName;
    /**
     * True while the inline rename editor is open; refreshSections uses it to restore the editor's
     * visibility and button text, and forces it false when no user is logged in.
     */
    boolean modifyingUsername = false;
    /**
     * Management-mode flag set by the expand listener; it is passed to the adapter and, when true,
     * draws the All row as not selected.
     */
    boolean expanded = false;
    // observer
    private SidebarNetworkObserver networkObserver;
    private SidebarListObserver listObserver;
    private SidebarRedpointObserver redpointObserver;

    /**
     * Request codes come from SidebarHeadClickListener and are dispatched here. Any result other
     * than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // Code 1 follows the login screen: sections are synced, then SidebarLoadCallback syncs
            // subscriptions, then SidebarReloadCallback redraws the sidebar.
            if (requestCode == 1) {
                SectionManager.getInstance(getActivity(), app).syncSections(new SidebarLoadCallback(this));
            } else if (requestCode == 2) {
                // Code 2 follows the portrait picker, which returns the bitmap in the "data"
                // extra; the bitmap is encoded to a string before it is uploaded.
                Bitmap bm = data.getParcelableExtra("data");

                String dataStr = AccountHelper.encodeBitmap(bm);
                AccountApi.getInstance(app).uploadPortrait(dataStr, new PortraitUploadCallback(this));

            } else if (requestCode == 3) {
                // Code 3 resets the portrait to the default picture and clears the rename flag, so
                // the next redraw hides the editor.
                headImageView.setImageResource(R.drawable.user_portrait_default);


                modifyingUsername = false;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before anything else, because the auto-login checks below and every listener
        // and callback read app.
        app = (MyApp) getActivity().getApplication();

        // 自动登录
        if (savedInstanceState != null && savedInstanceState.containsKey("k_user")) {
            Logger.info("----------------------restore user info---------------------");
            // Restoring only matters when the process has lost its login; a session that is still
            // logged in is left alone.
            if (!AccountHelper.isLoggedIn(app)) {
                Logger.info("----------------------auto login---------------------");
                // The user was stored by onSaveInstanceState. It is logged in again only when the
                // network is up, the user exists, and its Changyan token is present and not yet
                // expired.
                UserModel user = (UserModel) savedInstanceState.getSerializable("k_user");
                if (NetworkUtils.isNetworkAvailable(getActivity())
                        && user != null
                        && !TextUtils.isEmpty(user.getChangyanToken())
                        && !AccountHelper.isTokenExpired(user.getCyTokenExpireTime())) {
                    // 有网络 && 有user信息 && 有changyanToken && 没有过期 时登录
                    if (!TextUtils.isEmpty(user.getChangyanToken())) {
                        Changyan.getInstance().getOAuthApi().setCYAccessToken(user.getChangyanToken());

                    }

                    // A cached Changyan passport, if one was written to object storage, restores
                    // the comment-service user together with the token.
                    CYUserInfoResponse passport = (CYUserInfoResponse) ObjectFiles.readObject(getActivity(), "k_passport");
                    if (passport != null) {
                        Changyan.getInstance().getOAuthApi().setUser(passport);

                    }

                    // The login signature needs the server time, so the time is fetched first;
                    // SidebarSyncUserCallback then signs the request and logs in.
                    AccountApi.getInstance(app).getSysTime(new SidebarSyncUserCallback(this));
                }
            } else {
                Logger.info("----------------------islogined---------------------");
            }

        }
        // 绑定控件
        View view = inflater.inflate(R.layout.frame_sidebar, null);
        sectionListView = (ListView) view.findViewById(R.id.menu_section_listview);
        View listHeadView = inflater.inflate(R.layout.def_section_listview_headview, null);
        userNameView = (TextView) listHeadView.findViewById(R.id.name_textview);
        headImageView = (ImageView) listHeadView.findViewById(R.id.head_view);
        nameModifyLayout = (RelativeLayout) listHeadView.findViewById(R.id.name_modify_layout);
        nameModifyEdit = (EditText) listHeadView.findViewById(R.id.name_modify_edittext);
        nameModifyButton = (Button) listHeadView.findViewById(R.id.name_modify_btn);
        allSectionLayout = (RelativeLayout) listHeadView.findViewById(R.id.menu_all_part_layout);
        allSectionText = (TextView) listHeadView.findViewById(R.id.menu_allsection_text);
        modifyHeadLayout = (RelativeLayout) listHeadView.findViewById(R.id.menu_modify_userhead);
        modifyUsernameLayout = (RelativeLayout) listHeadView.findViewById(R.id.menu_modify_username);
        expandButton = (Button) listHeadView.findViewById(R.id.menu_expand_btn);
        headModifyLayout = (LinearLayout) listHeadView.findViewById(R.id.head_modify_layout);
        modifyUsernameButton = (TextView) listHeadView.findViewById(R.id.modify_username_btn);
        headLayout = (RelativeLayout) listHeadView.findViewById(R.id.head_layout);

        View listFootView = inflater.inflate(R.layout.def_section_listview_footview, null);
        subscriptionLayout = (RelativeLayout) listFootView.findViewById(R.id.menu_subscription_layout);
        settingLayout = (RelativeLayout) listFootView.findViewById(R.id.menu_setting_layout);
        subscriptionRedpoint = (ImageView) listFootView.findViewById(R.id.menu_part_subscription_new);

        // Older ListView versions only accept header and footer views before setAdapter is called.
        // The adapter is set later by refreshSections, reached from onResume.
        sectionListView.addHeaderView(listHeadView);
        sectionListView.addFooterView(listFootView);

        imageLoader = PictureLoader.getInstance(getActivity());
        // 监听器
        allSectionLayout.setOnClickListener(new AllSectionsClickListener(this));
        sectionListView.setOnItemClickListener(new SidebarSectionItemClickListener(this));
        subscriptionLayout.setOnClickListener(new SidebarSubscriptionClickListener(this));
        settingLayout.setOnClickListener(new SettingClickListener(this));
        modifyUsernameLayout.setOnClickListener(new SidebarModifyUsernameClickListener(this));
        nameModifyButton.setOnClickListener(new SidebarModifyNameClickListener(this));
        headLayout.setOnClickListener(new LoginClickListener(this));
        modifyHeadLayout.setOnClickListener(new SidebarHeadClickListener(this));
        expandButton.setOnClickListener(new SidebarExpandClickListener(this));
        // 数据监听器
        networkObserver = new SidebarNetworkObserver(this);
        // On a login-manager change this observer re-syncs the sections, but only while the
        // network is available.
        UserLoginManager.getInstance(app, getActivity()).registerObserver(networkObserver);
        listObserver = new SidebarListObserver(this);
        // Config changes rebuild the section list and header through refreshSections.
        ConfigManager.getInstance(getActivity()).registerObserver(listObserver);
        redpointObserver = new SidebarRedpointObserver(this);
        // Session changes update only the subscription red point.
        SessionManager.getInstance(getActivity()).registerObserver(redpointObserver);

        return view;
    }

    /**
     * Unregisters the three observers added in onCreateView, so the managers stop calling into a
     * fragment whose views are gone. The null checks skip any observer that was never created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (networkObserver != null) {
            UserLoginManager.getInstance(app, getActivity()).unregisterObserver(networkObserver);
        }
        if (listObserver != null) {
            ConfigManager.getInstance(getActivity()).unregisterObserver(listObserver);
        }
        if (redpointObserver != null) {
            SessionManager.getInstance(getActivity()).unregisterObserver(redpointObserver);
        }
    }

    @Override
    public void onResume() {
        // Redraws on every return to the fragment, for example after the login or
        // section-selection screens close.
        super.onResume();
        // 刷新UI
        refreshState();
    }

    /**
     * Saves the locally stored user under k_user so onCreateView can restore the login after the
     * process is recreated. The value may be null when no user is stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.info("----------------------save user info---------------------");
        // 保存用户登录信息 用于自动登录
        outState.putSerializable("k_user", UserService.getInstance(getActivity()).find());

        super.onSaveInstanceState(outState);
    }

    /**
     * Full redraw: sections and header, the red point, the modify panel's visibility taken from
     * the expand button's selected state, and finally the All row highlight.
     */
    final void refreshState() {
        // 刷新列表
        refreshSections();
        // 刷新订阅红点
        updateRedpoint();
        // 刷新展开按钮
        if (expandButton.isSelected()) {
            headModifyLayout.setVisibility(View.VISIBLE);
        } else {
            headModifyLayout.setVisibility(View.GONE);
        }
        // 刷新“全部”
        Long currentSectionId = Preferences.getLong(getActivity(), "k_section_id");
        // && binds tighter than ||, so the All row loses its highlight when a real section id is
        // stored or management mode is on. Example: id 5 with expanded false gives the normal
        // look. An id of -1, or no stored id, with expanded false gives the selected look.
        if (currentSectionId != null && currentSectionId != -1L || expanded) {// 选中了某个栏目或当前为管理状态
            allSectionLayout.setBackgroundResource(R.color.menu_bg);
            ColorStateList csl = getResources().getColorStateList(R.color.menu_text_normal);
            if (csl != null) {
                allSectionText.setTextColor(csl);
            }
        } else {// 选中了“全部”
            allSectionLayout.setBackgroundResource(R.drawable.section_current_side);
            ColorStateList csl = getResources().getColorStateList(R.color.menu_text_selected);
            if (csl != null) {
                allSectionText.setTextColor(csl);
            }
        }
    }

    // 刷新订阅红点
    final void updateRedpoint() {
        // The flag is cleared when the subscription row is tapped. INVISIBLE keeps the dot's
        // layout space, so the row does not shift.
        boolean isRedpoint = Preferences.getBoolean(app, "k_section_redpoint");
        if (isRedpoint) {
            subscriptionRedpoint.setVisibility(View.VISIBLE);
        } else {
            subscriptionRedpoint.setVisibility(View.INVISIBLE);
        }
    }

    // 刷新列表
    final void refreshSections() {
        // Rows come from local storage: the logged-out section list or the logged-in user's list.
        List<SectionModel> sectionList;
        if (!AccountHelper.isLoggedIn(app)) {// 未登录
            sectionList = SectionService.getInstance(getActivity()).findUnLoginedSections();
            modifyingUsername = false;// 用户注销了要让输入状态为false
        } else {// 已登录
            sectionList = SectionService.getInstance(getActivity()).findLoginedSections();
        }
        // Created lazily with capacity 1 and then grown by addAll; later calls reuse the same list
        // object.
        if (sections == null) {
            sections = new ArrayList<SectionModel>(1);
        }
        sections.clear();
        sections.addAll(sectionList);
        // The adapter is created and set once per list view. Later calls only notify it.
        if (sectionAdapter == null || sectionListView.getAdapter() == null) {
            // A new adapter is needed whenever the list view has none. This happens on the first
            // call and again after onCreateView has built a fresh list view while the old adapter
            // field is still set.
            sectionAdapter = new SectionAdapter(getActivity());
            sectionAdapter.setSections(sections, expanded);
            sectionListView.setAdapter(sectionAdapter);
        } else {
            sectionAdapter.setSections(sections, expanded);
            sectionAdapter.notifyDataSetChanged();
        }
        // 刷新用户名修改器
        if (modifyingUsername) {
            // Restores the rename editor's open or closed look from the flag, so a redraw does not
            // undo the rename toggle.
            nameModifyLayout.setVisibility(View.VISIBLE);
            modifyUsernameButton.setText(R.string.menu_head_modify_username_cancel);
        } else {
            nameModifyLayout.setVisibility(View.INVISIBLE);
            modifyUsernameButton.setText(R.string.menu_head_modify_username);
        }
        // 刷新用户名字和头像
        if (AccountHelper.isLoggedIn(app)) {
            // If the user is logged in but no user is stored, the header keeps whatever it last
            // showed.
            UserModel user = UserService.getInstance(getActivity()).find();
            if (user != null) {
                userName = user.getNickName();
                userNameView.setText(user.getNickName());
                // The expand button appears only for logged-in users; the logged-out branch hides
                // it.
                expandButton.setVisibility(View.VISIBLE);
                PictureLoader.displayWithDefault(headImageView, user.getHeadUrl(), null);
            }
        } else {// 未登录
            userNameView.setText(R.string.menu_head_login);
            expandButton.setVisibility(View.GONE);
            headImageView.setImageResource(R.drawable.user_portrait_default);
        }
    }
}
