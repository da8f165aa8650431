/*
 * List adapter for link entries, each with an icon, title, description and download button.
 * setLinks swaps in the list, using an empty list for null. getView reuses rows through a holder
 * kept on the view's tag. It binds a fresh LinkClickListener for the shown link on every call, so
 * a recycled row does not keep the previous link's handler.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LinkListAdapter extends BaseAdapter
{
	private List<LinkInfo> links = new ArrayList<LinkInfo>();

	Context context;

	private final LayoutInflater inflater;

	MyApp app;
	
	private PictureLoader imageLoader;

	public LinkListAdapter(Context context, MyApp app)
	{
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.app = app;
		this.imageLoader = PictureLoader.getInstance(context);
	}

	public void setLinks(List<LinkInfo> links)
	{
		// Null becomes an empty list, so getCount returns zero instead of failing.
		if( links == null )
		{
			this.links = Collections.emptyList();
		}
		else
		{
			this.links = links;
		}
		
	}

	@Override
	public int getCount()
	{
		return this.links.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.links.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final LinkInfo link = this.links.get(position);
		LinkViewHolder holder;

		if (convertView == null)
		{
			holder = new LinkViewHolder();
			convertView = inflater.inflate(R.layout.def_setting_listview_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.app_recommand_icon);
			holder.title = (TextView) convertView.findViewById(R.id.app_recommand_title);
			
			holder.description= (TextView) convertView.findViewById(R.id.app_recommand_desc);
			holder.downloadButton = (ImageView) convertView.findViewById(R.id.app_recommand_download);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(holder);
		}
		else
		{
			holder = (LinkViewHolder) convertView.getTag();
		}
		// The icon loads through the shared picture loader with its default image, and the
		// background is reset to bg_color on every bind.
		this.imageLoader.displayWithDefault(holder.icon, link.getIcon(), null );
		
		holder.container.setBackgroundColor(context.getResources().getColor(R.color.bg_color));

		holder.title.setText(link.getTitle());
		holder.description.setText(link.getDescription());
		holder.downloadButton.setOnClickListener(new LinkClickListener(this,link));

		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// Swallows the IllegalArgumentException the base class throws for an observer that was
		// never registered.
		try
		{
			super.unregisterDataSetObserver(observer);
		}
		catch (IllegalArgumentException e)
		{
		}
	}

}
