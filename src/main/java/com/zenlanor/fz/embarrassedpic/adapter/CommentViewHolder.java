/*
 * Caches the avatar, like count, nickname, content and time views of one comment row.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder
{
	ImageView userHead;
	
	TextView likeCount;
	
	TextView nickName;
	TextView content;
	
	TextView commentTime;
}
