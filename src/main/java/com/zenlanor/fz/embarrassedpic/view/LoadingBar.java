/*
 * Builds a compound view that inflates a loading layout into itself and drives a frame animation
 * on its loading image. The AnimationDrawable built from R.anim.loading_bar_anim is kept so that
 * startAnim can loop it and setImageAnim can replace it. A null argument to setBackground or
 * setLogoLoadingImgVisibility falls back to a default.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.fz.embarrassedpic.R;

public class LoadingBar extends LinearLayout{
	private View rootView ;
	private ImageView loadingImg ;
	private ImageView logoImg ;
	AnimationDrawable animation ;
	
	public LoadingBar(Context cxt) {
		this(cxt,null);
	}
	
	public LoadingBar(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		LayoutInflater inflater = LayoutInflater.from( cxt );
		// With attachToRoot set to true, inflate returns this LinearLayout itself, so rootView's
		// background is the bar's own background.
		rootView = inflater.inflate( R.layout.inc_loading_bar_view, this, true );
		loadingImg = (ImageView) findViewById( R.id.loading_bar_img );
		loadingImg.setVisibility( View.VISIBLE );
		 loadingImg.setBackgroundResource( R.anim.loading_bar_anim );
		logoImg = (ImageView) findViewById( R.id.loading_bar_logo );
		// The cast needs the background resource to be an animation drawable; any other drawable
		// throws ClassCastException.
		animation = (AnimationDrawable)loadingImg.getBackground();
		
	}
	
	public  final void startAnim() {
	    // Posting to the image runs the start later on the UI thread, so startAnim can be called
	    // before the view is attached.
	    loadingImg.post( new Runnable() {

			@Override
			public void run() {
				animation.setOneShot(false);
				animation.run();
			}
		} );
	}
	
	public void setBackground(Integer bgResource){
	    if(null == bgResource){
	        rootView.setBackgroundResource( R.color.bg_color );
	    } else {
	        rootView.setBackgroundResource( bgResource );
	    }
	}
	
	public void setImageAnim(int resourceId){
	    loadingImg.setBackgroundResource( resourceId ); 
	    animation = (AnimationDrawable)loadingImg.getBackground();
	    animation.setOneShot( false );
	    animation.run();
	}
	
	public void setLogoLoadingImgVisibility(Integer visible){
	    if(null == visible){
	        logoImg.setVisibility( View.VISIBLE );
	    } else {
	        logoImg.setVisibility( visible );
	    }
	}
}
