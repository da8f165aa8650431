/*
 * List adapter for recommended links. Each row shows a LinkInfo's icon, title and description. Its
 * download button opens the link's URL through ACTION_VIEW and then reports an OPEN event for that
 * link id through TrackBo. setList replaces null with an empty list, and rows reuse views through
 * a Holder kept in the view tag.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.framework.tools.StringUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.bo.TrackBo;
import com.zenlanor.fz.embarrassedpic.utils.Imageloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppRecommandAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 before setList is called.
	 */
	private List<LinkInfo> mList = new ArrayList<LinkInfo>();
	private Context mContext;
	private final LayoutInflater mInflater;
	private Imageloader mImageloader;
	private MyApp mApp;

	public AppRecommandAdapter(Context context, MyApp mApp) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mApp = mApp;
		mImageloader = Imageloader.newInstance(context);
	}

	public void setList(List<LinkInfo> list) {
		if (list == null) {
			mList = Collections
					.emptyList();
		} else {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final LinkInfo mLinkInfo = mList.get(pos);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.def_setting_listview_item,
					null);
			holder.mAppRecommandIcon = (ImageView) convertView
					.findViewById(R.id.app_recommand_icon);
			holder.mAppRecommandName = (TextView) convertView
					.findViewById(R.id.app_recommand_title);
			holder.mAppRecommandDesc = (TextView) convertView
					.findViewById(R.id.app_recommand_desc);
			holder.mAppRecommandDownload = (ImageView) convertView
					.findViewById(R.id.app_recommand_download);

			holder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		mImageloader.loadImage(holder.mAppRecommandIcon, mLinkInfo.getIcon(),
				null);

		// Set on every bind, so recycled rows get the same background as new ones.
		holder.bg.setBackgroundColor(mContext.getResources().getColor(
				R.color.bg_color));

		holder.mAppRecommandName.setText(mLinkInfo.getTitle());
		holder.mAppRecommandDesc.setText(mLinkInfo.getDescription());
		// A new listener bound to this row's LinkInfo is attached on every bind, replacing the one
		// a recycled view carried for an earlier position.
		holder.mAppRecommandDownload.setOnClickListener(new OnDownloadClickListener(
				mLinkInfo));
		return convertView;
	}

	static class Holder {
		ImageView mAppRecommandIcon;
		TextView mAppRecommandName;
		TextView mAppRecommandDesc;
		ImageView mAppRecommandDownload;
		RelativeLayout bg;
	}

	private class OnDownloadClickListener implements View.OnClickListener {

		private LinkInfo mLinkInfo;

		public OnDownloadClickListener(LinkInfo mLinkInfo) {
			this.mLinkInfo = mLinkInfo;
		}

		@Override
		public void onClick(View v) {
			// When StringUtil.isEmpty rejects the URL, the click does nothing: no activity is
			// started and nothing is tracked.
			if (!StringUtil.isEmpty(mLinkInfo.getUrl())) {
				Uri uri = Uri.parse(mLinkInfo.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Android requires mContext to be an Activity here unless the intent carries
				// FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
				mContext.startActivity(intent);

				// 统计
				String[] ids = { String.valueOf(mLinkInfo
						.getID()) };
				// The id goes as a one-element string array; for example, link id 42 becomes
				// {"42"}, sent with action OPEN and type LINK.
				TrackBo.newInstance(mContext, mApp).submit(null,
						"OPEN", ids,
						"LINK");
			}
		}

	}

	/**
	 * Ignores the exception for an observer that was never registered, so unregistering twice does
	 * not crash.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		try {
			super.unregisterDataSetObserver(observer);
		} catch (IllegalArgumentException ex) {
		}
	}

}
