/*
 * Share panel that lists publish targets and routes taps to a MediaPublisher and a
 * ShareMoreListener. bind must run first: it creates the MediaPublisher with this view as its
 * MediaListListener, inflates the layout, wires the horizontal list and click handlers, and sets
 * up the ad area. openShare asks the publisher for media; items come back through onMediaList and
 * are applied to the adapter by a ShareListUpdateTask posted on BackgroundExecutor. The PAY_AD
 * feature flag decides whether an ad banner is loaded and which of the two height setters resizes
 * the list.
 */
package zenlabex.vilo.im.ui.publish.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import java.util.ArrayList;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.publish.MediaListListener;
import zenlabex.vilo.im.logic.publish.MediaPublisher;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.ui.edit.event.EditFinishEvent;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.edit.view.GpuPictureContainer;
import zenlabex.vilo.im.ui.publish.model.ShareItem;
import zenlabex.vilo.im.ui.publish.thirdparty.ShareMoreAdapter;

import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class ShareMoreView extends LinearLayout implements View.OnClickListener, MediaListListener {
    /**
     * Used only by refreshAdLayout, and only when PAY_AD is disabled.
     */
    private AdBannerLoader adLoader = new AdBannerLoader();
    private FrameLayout frameContainer;
    private RecyclerView shareList;
    private RelativeLayout wholeLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout adLayout;
    private MediaPublisher controller;
    private ImageView backImage;
    private ShareMoreListener listener;
    private GpuImageContainer imageContainer;
    /**
     * Package-private so ShareListUpdateTask can set its items.
     */
    ShareMoreAdapter adapter;
    /**
     * Set by setPreviewState; it is passed to notifyMediaList, and while true a tap on the whole
     * layout posts no EditFinishEvent.
     */
    private boolean isOpen;

    public ShareMoreView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareMoreView(final Context context) {
        super(context);
    }

    public ShareMoreView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Dereferences controller without a check, so it must be called after bind.
     */
    public void setPreviewState(boolean isOpen, String source) {
        this.isOpen = isOpen;
        controller.setSource(isOpen, source);
    }

    public void setListener(final ShareMoreListener listener) {
        this.listener = listener;
    }

    public void setMessage(final String message) {
        if (controller != null) {
            controller.setMediaName(message);
        }
    }

    /**
     * The bottom area always takes the given height, but the list only follows it when PAY_AD is
     * enabled.
     */
    public void setHeight(int height) {
        if (bottomLayout != null) {
            bottomLayout.getLayoutParams().height = height;
        }
        if (shareList != null && FeatureConfig.isEnabled("PAY_AD")) {
            shareList.getLayoutParams().height = height;
        }
    }

    /**
     * Counterpart of setHeight for the PAY_AD-disabled case: the list gets the remainder, for
     * example 600 and 200 leave a 400-pixel list.
     */
    public void setListHeight(int currentHeight, int otherHeight) {
        if (shareList != null && !FeatureConfig.isEnabled("PAY_AD")) {
            shareList.getLayoutParams().height = currentHeight - otherHeight;
        }
    }

    /**
     * Unregisters the publisher's events and drops the image container; the publisher, adapter and
     * views stay in place.
     */
    public void release() {
        if (controller != null) {
            controller.unregisterEvents();
        }
        if (imageContainer != null) {
            imageContainer = null;
        }
    }

    public void bind(final GpuImageContainer imgContainer, final GpuPictureContainer picContainer) {
        imageContainer = imgContainer;
        // The publisher is created before the adapter so it can be given to the adapter below.
        controller = new MediaPublisher(this, imgContainer, picContainer);
        // Inflating with this view as the root attaches the layout as children, so the
        // findViewById calls that follow search it.
        inflate(getContext(), R.layout.view_share_more, this);
        frameContainer = (FrameLayout) findViewById(R.id.fl_share_container);
        wholeLayout = (RelativeLayout) findViewById(R.id.more_whole_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        backImage = (ImageView) findViewById(R.id.share_back_image);
        shareList = (RecyclerView) findViewById(R.id.share_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FragmentRouter.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareList.setLayoutManager(layoutManager);
        // The adapter starts empty; it gets items only once onMediaList posts an update.
        adapter = new ShareMoreAdapter();
        adapter.setPublisher(controller);
        shareList.setAdapter(adapter);
        // All four areas share onClick, which tells them apart by view id.
        frameContainer.setOnClickListener(this);
        wholeLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // The GIF entrance is for videos: only the video editors give the sheet an image container.
        View gifEntrance = findViewById(R.id.iv_gif_entrance);
        gifEntrance.setOnClickListener(this);
        gifEntrance.setVisibility(imgContainer != null ? VISIBLE : GONE);
        refreshAdLayout();
    }

    /**
     * Clearing adLayout and adding shareList back puts the list first in the ad area; with PAY_AD
     * disabled the banner loader is then given the same container.
     */
    public void refreshAdLayout() {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(shareList);
            if (!FeatureConfig.isEnabled("PAY_AD")) {
                adLoader.loadBanner(getContext(), adLayout, "edit");
            } else {
                adLayout.removeAllViews();
                adLayout.addView(shareList);
            }
        }
    }

    public void setVisible(boolean visible) {
    }

    public void onHide() {
    }

    /**
     * The density refresh is posted 100 ms later, while the media request, the GPU-mode reset and
     * controller.reset run at once; the item list arrives later through onMediaList.
     */
    public void openShare() {
        BackgroundExecutor.postDelayed(new ViewRefreshTask(this), 100L);
        controller.notifyMediaList(isOpen);
        controller.setGpuMode(false);
        controller.reset();
    }

    /**
     * Nothing happens when no listener has been set.
     */
    public void onGifEntranceClicked() {
        if (listener != null) {
            listener.onGifRequested();
        }
    }

    /**
     * A close request is sent only when a listener exists and the publisher does not report itself
     * busy.
     */
    public void onBackClicked() {
        if (listener != null && !controller.isBusy()) {
            listener.onCloseRequested();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_share_container:
                // A tap on the container background closes the panel only when PAY_AD is disabled.
                if (!FeatureConfig.isEnabled("PAY_AD")) {
                    onBackClicked();
                }
                break;
            case R.id.iv_gif_entrance:
                onGifEntranceClicked();
                break;
            case R.id.share_back_image:
                onBackClicked();
                break;
            case R.id.more_whole_layout:
                // Only outside the open preview state does a whole-layout tap post
                // EditFinishEvent.
                if (!isOpen) {
                    EventBus.post(new EditFinishEvent());
                }
                break;
        }
    }


    /**
     * The adapter is not changed here; the update is handed to BackgroundExecutor as a
     * ShareListUpdateTask.
     */
    @Override
    public void onMediaList(ArrayList<ShareItem> shareItems) {
        BackgroundExecutor.post(new ShareListUpdateTask(this, shareItems));
    }
}
