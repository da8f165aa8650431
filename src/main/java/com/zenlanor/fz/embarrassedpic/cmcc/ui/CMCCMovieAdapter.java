/*
 * Shows CMCC movies two per row and starts playback authorization when a cover is tapped. setData
 * swaps the list that the base adapter reads. data2ChildItemView binds the image, title and score
 * and wires the click to doAuth. doAuth's listener turns result codes into a play screen, a retry
 * after login, or toasts. The toasts go through mHandler, which is bound to the thread that
 * created the adapter.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.R;
import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.cmcc.model.CMCCMovie;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;

import java.util.ArrayList;
import java.util.List;

public class CMCCMovieAdapter extends BaseMutiRowAdapter {

	public static final String TAG = "CMCCMovieAdapter";
	private Context mContext;
	/**
	 * PLAYER_TYPE and RATE are passed unchanged to both doAuth and doAuthAfterLogin.
	 */
	private static final int PLAYER_TYPE = 4;
	private static final String RATE = "4";//视频码率

	private ArrayList<CMCCMovie> movieList = new ArrayList<CMCCMovie>();
	private static final int GETURL = 1;
	private static final int MSG_GET_DATAIL_FAIL = 1091;
	private static final int MSG_TOAST_OUTTIME = 1092;
	private static final int MSG_TOAST_404 = 1093;
	private static final int MSG_TOAST_INVALIDJAR = 1094;
	private static final int MSG_TOAST_ORDER_SUCC = 1095;
	private static final int MSG_TOAST_ORDER_FAIL = 1096;

	/**
	 * Built with the no-argument constructor, so it runs on the creating thread's looper. Message
	 * codes without a case here are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_TOAST_OUTTIME:
					Toast.makeText(mContext, R.string.net_timeout,Toast.LENGTH_SHORT).show();
					break;
				case MSG_TOAST_404:
					Toast.makeText(mContext, R.string.refresh_fail_404, Toast.LENGTH_SHORT).show();
					break;
				case MSG_TOAST_INVALIDJAR:
					Toast.makeText(mContext,"请确认为移动卡,并有足够的话费",Toast.LENGTH_SHORT).show();
					break;
				case MSG_TOAST_ORDER_SUCC:
					Toast.makeText(mContext,"购买成功",Toast.LENGTH_SHORT).show();
					break;
				case MSG_TOAST_ORDER_FAIL:
					Toast.makeText(mContext,"购买失败",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	public CMCCMovieAdapter(Context context) {
		super(context);
		mContext = context;
		// Sets the placeholder through a static PictureLoader call; the detail activity sets the
		// same drawable.
		PictureLoader.setLoadingImage(R.drawable.hp_listview_item_bg);
	}

	public void setData(ArrayList<CMCCMovie> movieList) {
		// Keeps the caller's list instead of copying it. A null list would make getCount throw.
		this.movieList = movieList;
		notifyDataSetChanged();
	}

	@Override
	protected int getRowNum() {
		return 2;
	}

	@Override
	protected List<CMCCMovie> getDataList() {
		return movieList;
	}

	@Override
	protected View getChildItemView(int position) {
		// Inflated without a parent; the base adapter adds it with equal-weight layout params.
		return mInflater.inflate(R.layout.cmcc_listview_item,null);
	}

	@Override
	protected void data2ChildItemView(View convertView, Object object) {
		ImageView iv_pic = convertView.findViewById(R.id.cmcc_movie_image);
		TextView tv_title = convertView.findViewById(R.id.cmcc_movie_title);
		TextView tv_score = convertView.findViewById(R.id.cmcc_movie_score);
		final CMCCMovie itemBean = (CMCCMovie) object;
		PictureLoader.display(iv_pic, itemBean.imgUrl);
		tv_title.setText(itemBean.name);
		tv_score.setText(itemBean.score);
		// A new listener is set on every bind, so a recycled child always authorizes the movie it
		// now shows.
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAuth(itemBean.contentId,itemBean.name);
			}
		});
	}

	private void doAuth(final String contentId, final String name) {
		// With no network only a toast appears and no request is sent.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext,mContext.getString(R.string.network_error),Toast.LENGTH_SHORT).show();
		}else{
			Log.e(TAG,"doAuth contentId = "+contentId +", name = " + name);
			CMCCOperation.instance().doAuth(mContext, contentId, PLAYER_TYPE, RATE, 1,new CMCCDataLoadListener() {
				@Override
				public void onSuccess(int statusCode, Object result) {
					Log.e(TAG,"doAuth onSuccess statusCode = "+statusCode);
					// Only status 31 counts as a successful order; other success codes are only
					// logged.
					if (statusCode == 31){
						mHandler.sendEmptyMessage(MSG_TOAST_ORDER_SUCC);
					}
				}

				@Override
				public void onFailure(int errorcode, Object result) {
					Log.e(TAG, "doAuth onFailure errorcode = "+ errorcode);
					// Codes not listed leave the switch after the log line alone.
					switch (errorcode) {
						// Code 22 carries the play URL in result. Without a URL it falls through to
						// the timeout toast.
						case 22:
							if (result != null) {
								String url = result.toString();
								Log.e(TAG, "Movie Url: " + url);
								Intent intent = new Intent(mContext, CMCCMoviePlayActivity.class);
								intent.putExtra("extra_url", url);
								intent.putExtra("extra_title", name);
								mContext.startActivity(intent);
								break;
							}
							// 没有播放地址时按超时提示
						case -100://msg_net_timeout
							mHandler.sendEmptyMessage(MSG_TOAST_OUTTIME);
							break;
						case 10://未登录
							// Retries with this same listener, so the post-login result runs
							// through this switch again.
							CMCCOperation.instance().doAuthAfterLogin(mContext, contentId,PLAYER_TYPE, RATE, 1, this);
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
					Log.e(TAG, "doAuth onInvalidJar ");
					mHandler.sendEmptyMessage(MSG_TOAST_INVALIDJAR);
				}
			});
		}
	}
}
