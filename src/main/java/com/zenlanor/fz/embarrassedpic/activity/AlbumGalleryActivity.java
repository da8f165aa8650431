/*
 * Shows a swipeable gallery of photos and lets the user vote "ding" or "cai" on the selected one,
 * open its comments, share it or save it. The first window focus reads the photo list and start
 * index from the launching intent, fills the adapter, selects that index and binds the vote and
 * comment controls through bindPhoto. A vote goes to ActionRecorder.record, and its callback
 * raises the local count, shows a "+1" bubble and, for a ding, also raises the stored album's
 * count and refreshes the album cache. The comment screen is started with request code 6001 and
 * returns a replacement list. finish returns the current list, with any count changes, to the
 * caller.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.adapter.PhotoGalleryAdapter;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.view.MyGallery;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ScreenUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumGalleryActivity extends BaseLoadingActivity {
    /**
     * Created in initData; every touch on the gallery is passed to it first.
     */
    GestureDetector gestureDetector;
    /**
     * The one "+1" bubble on screen; kept so the next vote and finish can dismiss it.
     */
    PopupWindow popupWindow;
    private LinearLayout commentLayout;
    /**
     * Rebinds the comment, ding and cai controls to the given photo, replacing the click listeners
     * set by any earlier call. The counts shown and raised come from the photoModel passed in,
     * while the comment screen and vote ids use photoModels and photoIndex, so callers must pass
     * the photo at photoIndex for the two to agree.
     */
    final void bindPhoto(final PhotoModel photoModel) {
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The whole list and the current index go to the comment screen, so it can return
                // an edited list that onActivityResult swaps in.
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("modelList", (Serializable) photoModels);
                intent.putExtra("position", photoIndex);
                // The requestCode field (6001) must match the case in onActivityResult, or the
                // returned list is ignored.
                startActivityForResult(intent, requestCode);
                ActivityHelper.animateIn(activity);
            }
        });
        
        // The "" + prefix turns the count into text; passing a bare int to TextView.setText would
        // be read as a string resource id.
        commentText.setText("" + photoModel.getCommentCount());
        dingText.setText("" + photoModel.getDingCount());
        dingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The id comes from the list at photoIndex, not from the captured photoModel. It
                // is held in a one-element array so the callback can read it.
                final String[] ids = { "" + photoModels.get(photoIndex).getPhotoId() };
                ActionRecorder.getInstance(context, (MyApp)activity.getApplication()).record(
                        new ResultCallback<ApiResult>() {
                            @Override
                            public final void onResult(ApiResult result) {
                                // On success the photo's ding count is raised by one locally
                                // instead of being reloaded, so a vote shows at once.
                                if (result.isSuccess()) {
                                    showAddOnePopup(dingLayout, dingLayout, true);
                                    photoModel
                                            .setDingCount(photoModel.getDingCount() + 1);
                                    dingText.setText(""
                                            + photoModel.getDingCount());
                                    AlbumModel albumModel = AlbumService
                                            .getInstance(activity)
                                            .findByAlbumId(
                                                    photoModel.getAlbumId());
                                    // When no local album record is found, only the photo's count
                                    // changes and the album cache is left as it is.
                                    if (albumModel != null) {
                                        albumModel
                                                .setDingCount(albumModel
                                                        .getDingCount() + 1);
                                        AlbumService.getInstance(activity)
                                                .saveOrUpdate(albumModel);
                                        // The album list is reloaded and listeners notified after
                                        // the save, so list screens show the new album count.
                                        AlbumListCache
                                                .getInstance(
                                                        context, app)
                                                .reloadAlbums();
                                        AlbumListCache
                                                .getInstance(
                                                        activity, app)
                                                .notifyChanged();
                                    }
                                } else {
                                    NetworkUtils.showToast(activity, "您已顶或踩过");
                                }
                                // Runs on both success and failure: the photo id is recorded as
                                // voted for this user and both buttons take the pressed look,
                                // whichever vote was cast.
                                LikedService.getInstance(context).insert(AccountHelper.getUserId(context), ids[0]);
                                setVoteButtonsPressed();
                            }
                        },
                        "DING", ids, "PHOTO");
            }
        });

        caiText.setText("" + photoModel.getCaiCount());
        // Same flow as ding, but a successful cai changes only the photo's count and leaves the
        // album record untouched.
        caiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                final String[] ids = { "" + photoModels.get(photoIndex).getPhotoId() };
                ActionRecorder.getInstance(context, (MyApp)activity.getApplication()).record(
                        new ResultCallback<ApiResult>() {
                            @Override
                            public final void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    showAddOnePopup(caiLayout, caiLayout, false);
                                    photoModel
                                            .setCaiCount(photoModel.getCaiCount() + 1);
                                    caiText.setText("" + photoModel.getCaiCount());
                                } else {
                                    NetworkUtils.showToast(activity, "您已顶或踩过");
                                }
                                LikedService.getInstance(context).insert(AccountHelper.getUserId(context), ids[0]);
                                setVoteButtonsPressed();
                            }
                        },
                        "CAI", ids, "PHOTO");
            }
        });
    }

    /** Shows the "+1" bubble above the anchor view; green for a "cai" vote. */
    void showAddOnePopup(View parent, View anchor, boolean isDing) {
        // Example: an anchor at window position (300, 1000), 100 wide and 60 high, puts the 50 ×
        // 50 pixel bubble at x = 300 + 50 − 10 = 340 and y = 1000 − 60 = 940, just above the
        // anchor.
        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        // Closing the earlier bubble first keeps at most one on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View popupView = getLayoutInflater().inflate(R.layout.pop_addone_layout, null);
        TextView popupText = (TextView) popupView.findViewById(R.id.text);
        if (!isDing) {
            popupText.setTextColor(activity.getResources().getColor(R.color.green));
        }
        popupWindow = new PopupWindow(popupView, 50, 50);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                position[0] + anchor.getWidth() / 2 - 10,
                position[1] - anchor.getHeight());
    }

    /**
     * Shows both buttons pressed, whichever vote was cast.
     */
    void setVoteButtonsPressed() {
        dingImage.setBackgroundResource(R.drawable.ic_ding_pressed);
        caiImage.setBackgroundResource(R.drawable.ic_cai_pressed);
    }

    /**
     * Restores the normal drawables on both buttons, undoing setVoteButtonsPressed.
     */
    void resetVoteButtons() {
        dingImage.setBackgroundResource(R.drawable.btn_ding);
        caiImage.setBackgroundResource(R.drawable.btn_cai);
    }

    /**
     * Empty until onWindowFocusChanged replaces it with the intent's list; onActivityResult may
     * replace it again, and finish returns whatever it holds then.
     */
    List<PhotoModel> photoModels = new ArrayList<PhotoModel>(1);
    /**
     * Index of the shown photo in photoModels, read from the intent with 0 as default; the comment
     * screen and vote ids use it.
     */
    int photoIndex;
    private Button backButton;
    public MyGallery gallery;
    private PhotoGalleryAdapter adapter;
    /**
     * Set when the comment screen returns a list.
     */
    PhotoModel currentPhoto;
    MyApp app;
    TextView dingText;
    LinearLayout dingLayout;
    TextView caiText;
    LinearLayout caiLayout;
    private LinearLayout downloadLayout;
    ImageView dingImage;
    ImageView caiImage;
    private LinearLayout shareLayout;
    private TextView commentText;
    /**
     * True until the first onWindowFocusChanged, so the intent data loads once although focus
     * changes many times.
     */
    private boolean initialized = true;

    @Override
    protected final void initViews() {
        backButton = (Button) findViewById(R.id.album_gallery_back);
        gallery = (MyGallery) findViewById(R.id.album_gallery);
        // The gallery fills the screen below the status bar: screen height minus status bar
        // height.
        gallery.setDisplaySize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(activity));
        dingText = (TextView) findViewById(R.id.album_gallery_multibtn_ding);
        dingLayout = (LinearLayout) findViewById(R.id.album_detail_multibtn_ding_icon);

        dingImage = (ImageView) findViewById(R.id.ding_img);
        caiText = (TextView) findViewById(R.id.album_gallery_multibtn_cai);
        caiLayout = (LinearLayout) findViewById(R.id.album_detail_multibtn_cai_icon);

        caiImage = (ImageView) findViewById(R.id.cai_img);
        shareLayout = (LinearLayout) findViewById(R.id.album_gallery_multibtn_share_icon);
        downloadLayout = (LinearLayout) findViewById(R.id.download);
        // Each listener gets this activity to reach its fields.
        backButton.setOnClickListener(new AlbumGalleryBackClickListener(this));
        shareLayout.setOnClickListener(new AlbumGalleryShareClickListener(this));
        gallery.setOnItemSelectedListener(new AlbumGalleryItemSelectedListener(this));
        downloadLayout.setOnClickListener(new AlbumGallerySaveClickListener(this));
        
        commentLayout = (LinearLayout)findViewById(R.id.album_detail_multibtn_comment_icon);
        commentText = (TextView)findViewById(R.id.album_detail_multibtn_comment);
    }
    
    /**
     * Copies srcFile to destFile in 5 × 1024 = 5120 byte chunks. Only the len bytes read each time
     * are written, so a last partial chunk adds no padding; read returns −1 at end of file, which
     * ends the loop. Errors reach the caller after the finally block closes the streams.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcFile));
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buffer = new byte[5 * 1024];
			while (true) {
				int len = in.read(buffer);
				if (-1 == len) {
					break;
				}
				out.write(buffer, 0, len);
			}
			// Pushes any bytes left in the output buffer to the file before the streams close.
			out.flush();
		} finally {
			if (null != in)
				in.close();
			if (null != out)
				out.close();
		}
	}

    @Override
    protected final void initData() {
    	app = (MyApp) getApplication();
		// Gesture events on the gallery go to AlbumGalleryGestureListener.
		gestureDetector = new GestureDetector(new AlbumGalleryGestureListener(this));
		
		gallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means the gallery's own touch handling runs only
                // for events the detector does not consume.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.act_album_gallery;
    }
    
    @Override
    public void finish(){
        // Closes the bubble before the window goes away.
        if(popupWindow != null){
            popupWindow.dismiss();
        }
        Intent intent = new Intent();
        // The caller gets the list back under the same key it sent, with any count changes made
        // here.
        intent.putExtra("k_photomodel_list", (Serializable) photoModels);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        // The exit animation runs after super.finish.
        ActivityHelper.animateOut(activity);
    }
    
    private final int requestCode = 6001;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data leave the current list in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 6001:
                    // Replaces the list with the one the comment screen returns. The adapter, the
                    // current photo and the controls move to its photos, so later votes count there.
                    photoModels = (List<PhotoModel>) data.getSerializableExtra("modelList");
                    adapter.setPhotos(photoModels);
                    // photoIndex must be inside the returned list, or get throws
                    // IndexOutOfBoundsException.
                    currentPhoto = photoModels.get(photoIndex);
                    bindPhoto(currentPhoto);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (initialized) {
            initialized = false;
            photoModels = (List<PhotoModel>) getIntent().getSerializableExtra("k_photomodel_list");
            // Without an index extra the gallery opens at the first photo.
            photoIndex = getIntent().getIntExtra("k_albummodel_index", 0);
            // A new adapter is set on the gallery the first time; an existing one gets the new
            // list and is told the data changed.
            if (adapter == null) {
                adapter = new PhotoGalleryAdapter(activity);
                adapter.setPhotos(photoModels);
                gallery.setAdapter(adapter);
            } else {
                adapter.setPhotos(photoModels);
                adapter.notifyDataSetChanged();
            }
            // The gallery is moved to photoIndex before the controls are bound to the same photo;
            // the intent must carry a list, or photoModels.get fails on null.
            gallery.setSelection(photoIndex);
            bindPhoto(photoModels.get(photoIndex));
        }
        super.onWindowFocusChanged(hasFocus);
    }
    
}
