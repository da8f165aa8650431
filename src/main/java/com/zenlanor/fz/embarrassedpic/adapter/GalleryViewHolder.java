/*
 * Holds the single image view of a gallery item for reuse.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import com.zenlanor.fz.embarrassedpic.view.MyImageView;

/**
 * 缓存视图
 */
final class GalleryViewHolder
{
	MyImageView image;
}
