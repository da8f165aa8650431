/*
 * Shows a movie's detail screen. It receives a CMCCMovie in an Intent extra, fetches the full
 * detail by contentId through CMCCOperation and fills the views. The play button runs the same
 * authorization flow as the list adapter. The content view stays GONE while the loading bar shows,
 * until a detail response parses. A login-required code retries the request after login with the
 * same listener. Failure handling hides the bar and shows toasts by posting to mHandler, which is
 * bound to the creating thread's looper.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.EmbarrassedWithGestureBaseActivity;
import com.zenlanor.fz.embarrassedpic.R;
import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.cmcc.model.CMCCMovie;
import com.zenlanor.fz.embarrassedpic.cmcc.model.CMCCMovieParser;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.view.LoadingBar;

public class CMCCMovieDetailActivity extends EmbarrassedWithGestureBaseActivity implements View.OnClickListener {

    /**
     * Extra key for the Serializable CMCCMovie read in initData; code that opens this screen must
     * put the movie under this name.
     */
    public static final String INTENT_EXTRA_NAME = "cmcc_extra_cmccmovie";
    private static final String TAG = "CMCCMovieDetailActivity";

    private static final int GETURL = 1;
    private static final int MSG_GET_DATAIL_FAIL = 1091;
    private static final int MSG_TOAST_OUTTIME = 1092;
    private static final int MSG_TOAST_404 = 1093;
    private static final int MSG_TOAST_INVALIDJAR = 1094;
    private static final int MSG_TOAST_ORDER_SUCC = 1095;
    private static final int MSG_TOAST_ORDER_FAIL = 1096;

    private TextView tvTitle;//标题
    private TextView tvGut;//简介
    private TextView tvShowTime;//时间
    private TextView tvDirector;//导演
    private TextView tvActorNames;//演员

    private TextView tvScore;//评分
    private ImageView ivMovieCover;//封面

    private LoadingBar mLoadingBar;

    private View vContent;

    /**
     * Starts as the movie from the Intent, which needs only contentId and name, and is replaced by
     * the parsed detail.
     */
    private CMCCMovie mCmccMovide;

    private static final int PLAYER_TYPE = 4;
    private static final String RATE = "4";//视频码率

    /**
     * MSG_GET_DATAIL_FAIL only hides the loading bar. Toast messages are sent after it, so a
     * timeout both hides the bar and shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_GET_DATAIL_FAIL:
                    hideProgressBar();
                    break;
                case MSG_TOAST_OUTTIME:
                    Toast.makeText(mActivity, R.string.net_timeout,Toast.LENGTH_SHORT).show();
                    break;
                case MSG_TOAST_404:
                    Toast.makeText(mActivity, R.string.refresh_fail_404, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_TOAST_INVALIDJAR:
                    Toast.makeText(mActivity,"请确认为移动卡,并有足够的话费",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_TOAST_ORDER_SUCC:
                    Toast.makeText(mActivity,"购买成功",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_TOAST_ORDER_FAIL:
                    Toast.makeText(mActivity,"购买失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected Class<?> getResouceClass() {
        return R.class;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.cmcc_act_movie_detail;
    }

    @Override
    protected void initComponents() {
        tvTitle = findViewById(R.id.top_title);
        tvGut = findViewById(R.id.cmcc_tv_gut);
        tvShowTime = findViewById(R.id.cmcc_tv_publishtime);
        tvDirector = findViewById(R.id.cmcc_tv_director);
        tvActorNames = findViewById(R.id.cmcc_tv_actornames);
        tvScore = findViewById(R.id.tv_showtime);
        ivMovieCover = findViewById(R.id.cmcc_iv_movie_img);
        mLoadingBar = findViewById(R.id.loading_bar);
        vContent = findViewById(R.id.vContent);
        // Stays hidden until a detail parses, so a failed load never shows blank fields.
        vContent.setVisibility(View.GONE);
        findViewById(R.id.btn_goplay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        PictureLoader.setLoadingImage(R.drawable.hp_listview_item_bg);
        // Without this extra nothing is requested and the loading bar is never shown.
        mCmccMovide = (CMCCMovie)getIntent().getSerializableExtra(INTENT_EXTRA_NAME);
        if (mCmccMovide!=null) {
            tvTitle.setText(mCmccMovide.name);
            getDetailContent();
        }
    }

    private void getDetailContent(){
        // The loading bar is shown before the network check; with no network it is hidden again.
        showProgressBar();
        //无网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            onNetWorkError();
            hideProgressBar();
        }else{
            //请求内容数据
            CMCCOperation.instance().getDetailContent(CMCCMovieDetailActivity.this,mCmccMovide.contentId,new CMCCDataLoadListener(){
                @Override
                public void onSuccess(int statusCode, Object returnObj) {
                    if (returnObj != null) {
                        onGetContentDetailSucc(returnObj.toString());
                    }
                }

                @Override
                public void onFailure(int code, Object returnObj) {
                    if (code == 10) {// 未登录，需要登录，登录成功后显示结果
                        Log.e(TAG, "Need Login!!");
                        // Reuses this listener, so the result after login runs through these same
                        // branches.
                        CMCCOperation.instance().getDetailContentAfterLogin(CMCCMovieDetailActivity.this,
                                mCmccMovide.contentId, this);
                    } else {
                        // Every failure other than login required hides the bar; only -100 and 72
                        // add a toast.
                        mHandler.sendEmptyMessage(MSG_GET_DATAIL_FAIL);
                        if(code == -100){//msg_net_timeout
                            mHandler.sendEmptyMessage(MSG_TOAST_OUTTIME);
                        } else if (code == 72) {//内容不存在
                            mHandler.sendEmptyMessage(MSG_TOAST_404);
                        }
                    } 
                }

                @Override
                public void onInvalidJar() {
                }
            });
        }
    }

    /**
     * An empty or malformed response parses to null, which only hides the bar and leaves the
     * content hidden.
     */
    private void onGetContentDetailSucc(String json){
        CMCCMovie movie = CMCCMovieParser.parseMovieDetail(json);
        if (movie == null) {
            hideProgressBar();
            return;
        }
        // Because the movie is replaced, a later doAuth uses the contentId and name from the
        // server response.
        mCmccMovide = movie;
        PictureLoader.display(ivMovieCover, mCmccMovide.imgUrl);
        tvTitle.setText(mCmccMovide.name);
        tvActorNames.setText(mCmccMovide.leadingActor);
        tvDirector.setText(mCmccMovide.director);
        tvGut.setText(mCmccMovide.desc);
        // Example: showTime "95" shows "95分钟". An empty value shows "--", and since optString
        // fills missing keys with empty strings, a missing showTime also shows "--".
        tvShowTime.setText(TextUtils.isEmpty(mCmccMovide.showTime)?"--":mCmccMovide.showTime+"分钟");
        tvScore.setText(mCmccMovide.score);

        vContent.setVisibility(View.VISIBLE);
        hideProgressBar();
    }

    /**
     * doAuth 鉴权，根据结果播放、登录后重新鉴权或提示订购结果
     */
    private void doAuth(){
        // Without network it only reports the error and sends nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            onNetWorkError();
        } else{
            CMCCOperation.instance().doAuth(this, mCmccMovide.contentId, PLAYER_TYPE, RATE, 1, new CMCCDataLoadListener() {
                @Override
                public void onSuccess(int statusCode, Object result) {
                    if (statusCode == 31){
                        mHandler.sendEmptyMessage(MSG_TOAST_ORDER_SUCC);
                    }
                }

                @Override
                public void onFailure(int errorcode, Object result) {
                    // Codes with no case here are ignored.
                    switch (errorcode) {
                        case 22:
                            // Code 22 carries the play URL in result. Without a URL it falls through
                            // to the timeout toast.
                            if (result != null) {
                                String url = result.toString();
                                Log.e(TAG, "Movie Url: " + url);
                                Intent intent = new Intent(CMCCMovieDetailActivity.this, CMCCMoviePlayActivity.class);
                                intent.putExtra("extra_url", url);
                                intent.putExtra("extra_title", mCmccMovide.name);
                                startActivity(intent);
                                break;
                            }
                            // 没有播放地址时按超时提示
                        case -100://msg_net_timeout
                            mHandler.sendEmptyMessage(MSG_TOAST_OUTTIME);
                            break;
                        case 10://未登录
                            // Retries after login with this same listener, so its result comes
                            // back through this switch.
                            CMCCOperation.instance().doAuthAfterLogin(CMCCMovieDetailActivity.this, mCmccMovide.contentId,PLAYER_TYPE, RATE, 1, this);
                            break;
                        case 15:
                            mHandler.sendEmptyMessage(MSG_TOAST_INVALIDJAR);
                            break;
                        case 32:
                            mHandler.sendEmptyMessage(MSG_TOAST_ORDER_FAIL);
                            break;
                    }
                }

                @Override
                public void onInvalidJar() {
                    mHandler.sendEmptyMessage(MSG_TOAST_INVALIDJAR);
                }
            });
        }
    }

    /**
     * If the layout has no loading_bar view, a detached LoadingBar is created so later calls don't
     * hit null; that bar is never added to the screen.
     */
    @Override
    public void showProgressBar() {
        if (mLoadingBar == null) {
            mLoadingBar = new LoadingBar(mContext);
        }
        if (null != mLoadingBar) {
            mLoadingBar.setVisibility(View.VISIBLE);
        }
        mLoadingBar.startAnim();
    }
    @Override
    public void hideProgressBar() {
        if (mLoadingBar == null) {
            mLoadingBar = new LoadingBar(mContext);
        }
        if (null != mLoadingBar) {
            mLoadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_top_back:
                onBackPressed();
                break;
            case R.id.btn_goplay:
                // The loading toast appears before doAuth checks the network, so it shows even
                // when a network error follows.
                Toast.makeText(this,"正在加载,精彩随后就来~",3000).show();
                doAuth();
                break;
            default:
                break;
        }
    }
}
