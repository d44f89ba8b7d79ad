/*
 * A font cell with a cover, a circular download ring and a selection mark for one TieTieItem2.
 * init looks up children already present in this layout (it does not inflate), schedules a reload
 * task one second later, and creates a download listener that is registered with
 * TieDownloadManager while the view is attached. refresh loads the cover, shows or hides the ring
 * from the item's download state and then applies selection, while updateProgress fills and fades
 * the ring. A tap on a downloaded font selects and reports it, a tap during a download only clears
 * selection, and any other tap reports no font and starts a download when the network is
 * available.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadManager;
import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.nostra13.universalimageloader.yoyo.core.ImageLoader;

import re.vilo.framework.eventbus.EventBus;
import re.vilo.framework.utils.thread.BackgroundExecutor;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.NetworkUtils;

public class FontItemView extends RelativeLayout implements View.OnClickListener {

    TieTieItem2 item;

    ImageView coverImage;
    private ImageView selectView;
    private StickerDownLoadIcon downloadIcon;
    ProgressBar loadingView;
    private RelativeLayout wholeLayout;

    private FontItemListener listener;
    private TieDownloadListener2 downloadListener;

    /**
     * Passed back to the listener with each tap so the owner knows which cell acted.
     */
    private int position;
    private boolean selected;
    private int iconSize;

    public FontItemView(Context context) {
        super(context);
    }

    public FontItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadListener != null) {
            TieDownloadManager.addListener(downloadListener);
        }
        BackgroundExecutor.executeDelayed(new FontItemRefreshTask(this), 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadListener != null) {
            TieDownloadManager.removeListener(downloadListener);
        }
    }

    public void setItem(TieTieItem2 item) {
        this.item = item;
    }

    public void setPosition(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public void setListener(FontItemListener listener) {
        this.listener = listener;
    }

    public void init() {
        wholeLayout = (RelativeLayout) findViewById(R.id.whole_layout);
        coverImage = (ImageView) findViewById(R.id.word_card_cover);
        downloadIcon = (StickerDownLoadIcon) findViewById(R.id.word_card_download_cover);
        downloadIcon.setStrokeWidth(DensityUtils.rpxToPx(2));

        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        selectView = (ImageView) findViewById(R.id.select_view);

        wholeLayout.setOnClickListener(this);

        iconSize = DensityUtils.rpxToPx(120 / 2);
        BackgroundExecutor.executeDelayed(new FontItemReloadTask(this), 1000);
        // init must run before the view is attached; otherwise onAttachedToWindow finds no
        // listener and this one is never registered.
        downloadListener = new FontDownloadListener(this);
    }

    public void refresh() {
        if (item == null)
            return;

        String coverUrl = CommonUtil.toFullPath(item.getItemCover());
        // The tag holds the last requested URL. A new URL cancels any pending load into this
        // ImageView before starting the next one, so a reused cell does not end up with an old
        // cover.
        if (coverImage.getTag() == null || !coverImage.getTag().equals(coverUrl)) {
            ImageLoader.getInstance().cancelDisplayTask(coverImage);
            ReImageLoader.getInstance().displayImage(coverUrl,
                    coverImage,
                    0, true, true, new FontItemLoadListener(this), true);
            coverImage.setTag(coverUrl);
        }
        // Type 29 checks isDownloadOK, other types check isFontDownload. The ring is hidden only
        // when downloaded. The fade kept after an earlier item's download is cleared first.
        downloadIcon.clearAnimation();
        if (item.getItemType() == 29) {
            if (item.isDownloadOK()) {
                downloadIcon.setVisibility(GONE);
            } else {
                if (item.getDownloadStatus() == 2) {
                    downloadIcon.setVisibility(VISIBLE);
                } else {
                    downloadIcon.setVisibility(VISIBLE);
                }
            }
        } else {
            if (item.isFontDownload()) {
                downloadIcon.setVisibility(GONE);
            } else {
                if (item.getDownloadStatus() == 2) {
                    downloadIcon.setVisibility(VISIBLE);
                } else {
                    downloadIcon.setVisibility(VISIBLE);
                }
            }
        }

        updateSelectState();
    }

    /**
     * A selected item whose download status is not 1 is deselected. When the cell is unselected
     * and the ring is visible, the ring resets to 0 and shows the download image for status 2 or
     * the downloading image for status 3; other statuses keep the current image. item must be
     * non-null on that path.
     */
    private void updateSelectState() {
        if (item != null && selected && item.getDownloadStatus() != 1) {
            selected = false;
        }

        if (selected) {
            selectView.setVisibility(VISIBLE);
        } else {
            selectView.setVisibility(GONE);
            if (downloadIcon.getVisibility() == VISIBLE) {
                downloadIcon.setProgress(0);
                if (item.getDownloadStatus() == 2) {
                    downloadIcon.setImageResource(R.drawable.icon_download_normal);
                } else if (item.getDownloadStatus() == 3) {
                    downloadIcon.setImageResource(R.drawable.icon_downloading_normal);
                }
            }
        }
    }

    /**
     * Takes a fraction that is clamped to 0..1 and shown as a whole percent on the ring, so 0.456
     * becomes 45 by truncation. At exactly 1 the ring fades out over 250 ms and stays invisible
     * through fill-after until refresh clears the animation.
     */
    void updateProgress(float progress) {
        if (progress > 1f)
            progress = 1f;

        if (progress < 0f)
            progress = 0f;

        downloadIcon.setProgress((int) (progress * 100));
        if (progress == 1.0f) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setFillAfter(true);
            downloadIcon.startAnimation(alphaAnimation);
        }

        if (progress == 1.0f) {
            if (listener != null) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.whole_layout:
                if (item == null)
                    return;
                // Status 1 selects and reports the item. Status 3 only clears selection, so a tap
                // during a download does not start it again.
                if (item.getDownloadStatus() == 1) {
                    selected = true;
                    if (listener != null) {
                        listener.onFontAction(position, item, this);
                    }
                } else if (item.getDownloadStatus() == 3) {
                    selected = false;
                    updateSelectState();
                } else {
                    selected = false;
                    if (listener != null) {
                        // Reports a null font for this position before the download starts, even
                        // when the network check below then returns early.
                        listener.onFontAction(position, null, this);
                    }

                    // With no network, an event carrying the unavailable-network message is posted
                    // to EventBus and the download is skipped.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        EventBus.post(new StickerOption(getContext().getString(R.string.Network_unavailable), true));
                        return;
                    }

                    downloadIcon.setImageResource(R.drawable.icon_downloading_normal);
                    TieDownloadManager.startDownload(item);

                    // refresh runs after startDownload so the ring and selection reflect the new
                    // download state.
                    refresh();
                }
                break;

        }
    }
}
