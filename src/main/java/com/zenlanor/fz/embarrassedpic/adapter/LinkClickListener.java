/*
 * Click handler for one link row. It opens the link's URL in whichever app handles ACTION_VIEW for
 * it, then records the open through ActionRecorder, using the adapter's context and application.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;

final class LinkClickListener implements View.OnClickListener{
	
	final LinkListAdapter adapter;
	private LinkInfo link;

	public LinkClickListener(LinkListAdapter adapter, LinkInfo link){
		this.adapter = adapter;
		this.link = link;
	}
	
	@Override
	public final void onClick(View v) {
		// Null or empty URLs do nothing, and nothing is recorded for them.
		if (!TextUtils.isEmpty(this.link.getUrl())) {
			Uri uri = Uri.parse(link.getUrl());
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.adapter.context.startActivity(intent);
			
			// The link id is the only object recorded. If startActivity throws, this line is never
			// reached.
			String[] objs = { String.valueOf(link.getID()) };
			ActionRecorder.getInstance(this.adapter.context, this.adapter.app).record(null, "OPEN", objs, "LINK");
		}
	}

}
