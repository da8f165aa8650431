/*
 * Declares the client calls to the app's backend, grouped as common calls, user calls and section
 * and photo list calls. Each call takes one request object from the api.model packages and returns
 * a BaseServiceResponse directly rather than through a callback. The payload is typed by an info
 * class or array, such as SysTimeInfo or SectionInfo[]. Calls that return only a status, namely
 * saveFeedback, edit, avatarSave, subscribe, unsubscribe and submitTrack, use the raw
 * BaseServiceResponse type.
 */
package com.zenlanor.fz.embarrassedpic.api;

import com.zenlanor.fz.embarrassedpic.api.infos.IsOpenInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryLinkInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotoInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotosInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QuerySectionInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.VersionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.AuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.CheckUpdateRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.FeedBackSaveRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetAboutRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetLaunchImageRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.SysTimeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.CheckSectionRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.PhotosDetailRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryLinkRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryPhotosRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.QuerySectionRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubmitTrackRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.UnsubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.AvatarSaveRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.EditUserRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.GetAvatarsRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.IsOpenRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.LoginRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.RegisterRequest;

/**
 * Any implementation also has to supply every IOAuth2Service method, so one object carries both
 * the token state and these calls. test, getMySection and me share the AuthRequest type, while
 * each other call has a request class of its own. querySection and checkSection both return
 * QuerySectionInfo, and login, register and me all return UserInfo, so code reading one of those
 * payloads can read the others. Three calls carry arrays: getLaunchImage returns String[],
 * getAvatars UserAvatersInfo[] and getMySection SectionInfo[].
 */
public interface ApiService extends IOAuth2Service {
    //公共接口======================================================================================
    BaseServiceResponse<String> test(AuthRequest request);

    /**
     * 获取系统时间接口
     */
    BaseServiceResponse<SysTimeInfo> getSysTime(SysTimeRequest request);

    /**
     * 获取引导页图片地址服务接口
     */
    BaseServiceResponse<String[]> getLaunchImage(GetLaunchImageRequest request);

    /**
     * 获取关于页面地址
     */
    BaseServiceResponse<String> getAbout(GetAboutRequest request);

    /**
     * 意见反馈
     */
    BaseServiceResponse saveFeedback(FeedBackSaveRequest request);

    /**
     * 版本更新
     */
    BaseServiceResponse<VersionInfo> checkUpdate(CheckUpdateRequest request);


    //用户相关接口==================================================================================
    /**
     * 获取默认头像
     */
    BaseServiceResponse<UserAvatersInfo[]> getAvatars(GetAvatarsRequest request);

    /**
     * 登录接口
     */
    BaseServiceResponse<UserInfo> login(LoginRequest request);

    /**
     * 注册接口
     */
    BaseServiceResponse<UserInfo> register(RegisterRequest request);

    /**
     * 编辑用户信息
     */
    BaseServiceResponse edit(EditUserRequest request);

    /**
     * 根据token获取用户信息
     */
    BaseServiceResponse<UserInfo> me(AuthRequest request);

    /**
     * 获得开放服务接口
     */
    BaseServiceResponse<IsOpenInfo> isOpen(IsOpenRequest request);

    /**
     * 保存头像服务接口
     */
    BaseServiceResponse avatarSave(AvatarSaveRequest request);

    //主页列表相关接口==============================================================================
    /**
     * 获取版块列表---未登录用户获取版块列表
     */
    BaseServiceResponse<QuerySectionInfo> querySection(QuerySectionRequest request);

    /**
     * 获取版块列表---已登录用户获取版块列表，包括个人版块信息
     */
    BaseServiceResponse<SectionInfo[]> getMySection(AuthRequest request);

    /**
     * 检查版块信息
     */
    BaseServiceResponse<QuerySectionInfo> checkSection(CheckSectionRequest request);

    /**
     * 获取图片列表信息
     */
    BaseServiceResponse<QueryPhotosInfo> queryPhotos(QueryPhotosRequest request);

    /**
     * 订阅推送
     */
    BaseServiceResponse subscribe(SubscribeRequest request);

    /**
     * 查询同一主题下的其他照片列表
     */
    BaseServiceResponse<QueryLinkInfo> queryLink(QueryLinkRequest request);

    /**
     * 取消订阅推送
     */
    BaseServiceResponse unsubscribe(UnsubscribeRequest request);

    /**
     * 图片浏览中照片详情接口
     */
    BaseServiceResponse<QueryPhotoInfo> photosDetail(PhotosDetailRequest request);

    /**
     * 提交用户信息与设备token用于接收推送
     */
    BaseServiceResponse submitTrack(SubmitTrackRequest request);
    
}
