/*
 * One cell of a filter strip. It shows a cover image, a name label tinted with the filter's
 * colour, a "new" badge, a download badge, an adjust tip and a loading spinner, all filled from a
 * TieTieItem2 and a FilterItem. The owner calls init once, then sets state through bind,
 * updateSelected, setDefault and setAdjusting, and draws with refreshView or showLoadedState; both
 * drawing methods read the bound item and filterItem without null checks. Taps go to a
 * FilterItemListener: a pinType 1 entry opens the filter group shop, a downloaded item (status 1)
 * is selected and reported through onItemAction, and status 2 is reported through onItemSelected.
 * A long press reports index 1.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.FilterItem;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

import re.vilo.framework.log.Logger2;

public class FilterItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = FilterItemView.class.getSimpleName();

    private TieTieItem2 item;
    private FilterItem filterItem;

    public ImageView coverImage, frameImage;
    public ImageView adImage, suitMask;
    public TextView nameText;
    private ImageView adjustTip;
    private ImageView newIcon;

    private FilterItemListener listener;
    /**
     * Set by updateSelected and by a tap on a downloaded item. updateAdjustIcon clears it when the
     * item's status object reports a download status other than 1.
     */
    private boolean selected;
    private RelativeLayout wholeLayout;
    ProgressBar loadingView;
    /**
     * Chooses which adjust-tip image shows while the cell is selected.
     */
    private boolean adjusting;
    private boolean isDefault;

    public FilterItemView(Context context) {
        this(context, null);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bind(TieTieItem2 item, FilterItem filterItem) {
        this.item = item;
        this.filterItem = filterItem;
    }

    /**
     * The default (original) item has no intensity to adjust, so it never shows the adjust tip.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    /**
     * Only what is compared, against filterItem.id; groupId is ignored. Without a filterItem the
     * cell is never selected.
     */
    public void updateSelected(int what, int groupId) {
        if (filterItem == null){
            selected = false;
            return;
        }
        if (filterItem.id == what) {
            selected = true;
        } else {
            selected = false;
        }
    }

    public void setListener(FilterItemListener listener) {
        this.listener = listener;
    }

    public void init() {
        inflate(getContext(), R.layout.view_filter_item, this);

        wholeLayout = (RelativeLayout) findViewById(R.id.whole_layout);
        coverImage = (ImageView) findViewById(R.id.filter_cover);
        frameImage = (ImageView) findViewById(R.id.frame_img);
        newIcon = (ImageView) findViewById(R.id.filter_new);
        adImage = (ImageView) findViewById(R.id.ad_image);
        nameText = (TextView) findViewById(R.id.filter_name_text);
        adjustTip = (ImageView) findViewById(R.id.filter_adjust_tip);
        suitMask = (ImageView) findViewById(R.id.filter_suit_mask);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);

        wholeLayout.setOnClickListener(this);
        wholeLayout.setOnLongClickListener(this);
    }

    /**
     * The "new" badge is maxSize wide and 7/40 of that tall, and the download badge is a maxSize
     * square. Each is skipped if init has not run or the view has no layout params.
     */
    public void resize(int maxSize, int filterItemHeight) {
        if (newIcon != null && newIcon.getLayoutParams() != null) {
            final ViewGroup.LayoutParams newLayoutParams = newIcon.getLayoutParams();
            newLayoutParams.width = maxSize;
            // Multiplying before dividing keeps integer precision: maxSize 80 gives 560 / 40 = 14.
            newLayoutParams.height = (maxSize * 7) / 40;
            newIcon.setLayoutParams(newLayoutParams);
        }

        if (adImage != null && adImage.getLayoutParams() != null) {
            final ViewGroup.LayoutParams adLayoutParams = adImage.getLayoutParams();
            adLayoutParams.width = maxSize;
            adLayoutParams.height = maxSize;
            adImage.setLayoutParams(adLayoutParams);
        }
    }

    public void refreshView() {
        // The "new" badge shows only when the item's status list contains 10. A missing item or a
        // missing status list hides it. The cast picks the Object overload of isValid.
        if (CommonUtil.isValid(item) && CommonUtil.isValid((Object) item.getItem_status())) {
            if (item.getItem_status().contains(10)) {
                newIcon.setVisibility(VISIBLE);
            } else{
                newIcon.setVisibility(GONE);
            }
        } else {
            newIcon.setVisibility(GONE);
        }

        if (CommonUtil.isValid(item)) {
            // Download status 1 hides the download badge and lets updateAdjustIcon decide the tip,
            // while any other status shows the badge and hides the tip. Without a valid item the
            // cell is drawn as if downloaded.
            if (item.getItem_downloaded_status() != 1) {
                adImage.setVisibility(VISIBLE);
                adjustTip.setVisibility(GONE);
            } else {
                updateAdjustIcon();
                adImage.setVisibility(GONE);
            }
        } else {
            updateAdjustIcon();
            adImage.setVisibility(GONE);
        }

        // From here on, a non-null item and filterItem are required.
        if (!TextUtils.isEmpty(item.getItemName())) {
            nameText.setText(String.valueOf(item.getItemName()));
        } else {
            nameText.setText("");
        }

        nameText.setBackgroundColor(filterItem.color);

        final String coverUrl = CommonUtil.toFullPath(item.getItemCover());
        // The cover URL is cached in the view tag, so rebinding the same item skips the reload.
        // showLoadedState resets the tag, so the next refreshView loads the cover again.
        if (!TextUtils.isEmpty(coverUrl) && !coverUrl.equals(coverImage.getTag())) {
            ReImageLoader.getInstance().displayImage(coverUrl,
                    coverImage,
                    R.drawable.d_0000,
                    true, true, new FilterItemLoadListener(this), true);
            coverImage.setTag(coverUrl);
        }
    }

    /**
     * Shows a fixed store icon in place of the cover and hides the spinner, download badge and
     * adjust tip. The name, colour and "new" badge still come from the bound data.
     */
    public void showLoadedState() {
        loadingView.setVisibility(GONE);

        if (CommonUtil.isValid(item) && CommonUtil.isValid((Object) item.getItem_status())) {
            if (item.getItem_status().contains(10)) {
                newIcon.setVisibility(VISIBLE);
            } else{
                newIcon.setVisibility(GONE);
            }
        } else {
            newIcon.setVisibility(GONE);
        }
        adImage.setVisibility(GONE);

        if (!TextUtils.isEmpty(item.getItemName())) {
            nameText.setText(String.valueOf(item.getItemName()));
        } else {
            nameText.setText("");
        }

        nameText.setBackgroundColor(filterItem.color);

        coverImage.setImageResource(R.drawable.icon_bigstore_normal);
        coverImage.setTag("");
        adjustTip.setVisibility(GONE);
    }

    /**
     * First drops selection if the item's status object reports a download status other than 1. It
     * then shows the tip only for a selected, non-default cell, using the adjusting image while
     * adjusting is true.
     */
    private void updateAdjustIcon() {
        if (item != null && selected && item.getTietieItemStatus() != null
                && item.getTietieItemStatus().mDownStatus != 1) {
            selected = false;
        }
        if (selected && !isDefault) {
            if (adjusting) {
                adjustTip.setImageResource(R.drawable.btn_pitchup_normal);
            } else {
                adjustTip.setImageResource(R.drawable.btn_editfilter);
            }
            adjustTip.setVisibility(VISIBLE);
        } else {
            adjustTip.setVisibility(GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final int id = v.getId();
        if (id == R.id.whole_layout && listener != null) {
            listener.onIndexChanged(1);
        }
        // Returning false leaves the long press unconsumed, so onClick still runs when the finger
        // lifts.
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.whole_layout:
                // filterItem must be bound here. pinType 1 opens the group shop instead of
                // applying a filter.
                if (filterItem.pinType == 1) {
                    FragmentRouter.getInstance().showFilterGroupShop();
                    YoYoAgent.sendEvent(21821);
                } else {
                    // The tap is dropped when CommonUtil.isClickAllowed1s returns false or no item
                    // is bound. Download statuses other than 1 and 2 do nothing.
                    if (CommonUtil.isClickAllowed1s() && item != null) {
                        Logger2.debug(TAG, "点击事件：" + item);
                        //1检查是否下载，已经下载直接选择
                        if (CommonUtil.isValid(item.getTietieItemStatus())) {
                            if (item.getTietieItemStatus().mDownStatus == 1) {
                                // The cell is marked selected before the listener is notified, so
                                // it already counts as selected if the listener redraws it.
                                selected = true;
                                if (listener != null) {
                                    listener.onItemAction(filterItem, item, this);
                                }
                            }
                            else if (item.getTietieItemStatus().mDownStatus == 2) {
                                if (listener != null) {
                                    listener.onItemSelected(item);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

}
