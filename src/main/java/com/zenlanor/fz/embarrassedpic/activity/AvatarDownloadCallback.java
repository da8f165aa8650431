/*
 * Takes the bitmap from the avatar load and builds a UserModel from the passport stored on
 * AuthActivity. It then passes the model to AccountApi.register with a RegisterCallback, which
 * continues the login chain. A failed load only shows a toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import lib.image.loader.core.model.ImageInfo;
import lib.image.loader.core.listener.ImageLoadListener;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.oauthapi.CYAccessToken;

/**
 * Runs after the avatar download for a user who is not yet registered; on success it registers the
 * user with the image attached (with no image when the passport has no avatar URL).
 */
final class AvatarDownloadCallback implements ImageLoadListener {
    final AuthActivity activity;

    private AvatarDownloadCallback(AuthActivity authactivity) {
        activity = authactivity;
    }


    @Override
    public final void onLoadComplete(ImageView imageview, Bitmap bitmap, ImageInfo imageinfo) {
        Logger.info("\u4E0B\u8F7D\u56FE\u7247\u6210\u529F\uFF01");
        // With no passport on the activity nothing is registered and no later callback runs, so
        // the login stops without a message.
        if (activity.passport != null) {
            Long long1 = activity.passport.user_id;
            UserModel usermodel = new UserModel();
            usermodel.setNickName(activity.passport.nickname);
            // The user name is the passport's user id as text, e.g. 12345 becomes "12345"; a null
            // id gives "null" through String.valueOf(Object).
            usermodel.setUserName(String.valueOf(long1));
            CYAccessToken cyaccesstoken = Changyan.getInstance().getOAuthApi().getToken();
            // Without a Changyan token the user is registered with no token set.
            if (cyaccesstoken != null) {
                usermodel.setChangyanToken(cyaccesstoken.getToken());
            }
            usermodel.setPlatformType(activity.passport.platform_id);
            Context context = activity.context;

            //注册用户，头像以编码后的字符串上传
            AccountApi.getInstance(activity.app).register(usermodel, AccountHelper.encodeBitmap(bitmap), new RegisterCallback(activity));
        }
    }


    @Override
    public final void onLoadFailed(ImageView imageview, Bitmap bitmap) {
        Logger.error("\u5934\u50CF\u4E0B\u8F7D\u5931\u8D25\uFF01");
        // The login chain ends here, and loginInProgress keeps the true value
        // RegisterCheckCallback gave it.
        NetworkUtils.showToast(activity.activityContext, R.string.user_login_query_avatar_fail);
    }

    /**
     * The byte argument is ignored; RegisterCheckCallback builds the callback through this
     * constructor.
     */
    AvatarDownloadCallback(AuthActivity authactivity, byte byte0) {
        this(authactivity);
    }
}
