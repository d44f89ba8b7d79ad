/*
 * Passes edit-page bus events to an EditExtendedCallback and computes how much height is left for
 * the edit panel. Between registerBus and unregisterBus, each onEventMainThread overload maps one
 * event type, sometimes through a code in a switch, to one callback method; codes that are not
 * listed are ignored. clearEditState drops the bus link and frees the sticker animator, then asks
 * TietieTaskManager for a group download and a version check. As a KeyboardWatcher, it gives the
 * same callback to the keyboard listener through getController.
 */
package zenlabex.vilo.im.logic.edit;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;
import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.editmodule.config.StickerState;
import caldaren.vilo.im.editmodule.config.TextStickerParams;
import caldaren.vilo.im.editmodule.sticker.StickerFrameAnimator;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeEvent;
import zenlabex.vilo.im.ui.edit.event.EditCloseEvent;
import zenlabex.vilo.im.ui.edit.event.EditDualFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditLegacyEvent;
import zenlabex.vilo.im.ui.edit.event.EditMarkerEvent;
import zenlabex.vilo.im.ui.edit.event.EditResetEvent;
import zenlabex.vilo.im.ui.edit.event.EditSizeEvent;
import zenlabex.vilo.im.ui.edit.event.EditUpdateEvent;
import zenlabex.vilo.im.ui.edit.event.EditVisibleEvent;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.DensityUtils;

/**
 * Passes the edit page bus events on to its callback.
 */
public class EditPagePresenter extends KeyboardWatcher {

    /**
     * Set once by the constructor; getController returns it, so keyboard changes and bus events
     * reach the same object.
     */
    private EditExtendedCallback target;

    public void registerBus() {
        EventBus.register(this);
    }

    public void unregisterBus() {
        EventBus.unregister(this);
    }

    /**
     * Unregistering first stops bus events from reaching the callback while the rest of the
     * teardown runs.
     */
    public void clearEditState() {
        unregisterBus();
        StickerFrameAnimator.releaseAnimator();
        TietieTaskManager.getInstance().requestNewGroupDownload();
        TietieTaskManager.getInstance().requestCheckVersion();
    }

    public EditPagePresenter(EditExtendedCallback controller) {
        this.target = controller;
    }

    public void markSwapFilterOnResume() {
        EditPrefs.putBoolean("resume_need_swap_filter", true);
    }

    /**
     * Returns height minus width minus the top bar, minus the ad height as well when PAY_AD is not
     * enabled, but never less than 70 dp in pixels. With height 1920, width 1080, top 150 and ad
     * 150, free is 540; at density 3 the floor is 210, so 540 is returned.
     */
    public int computeContentHeight(Context context, int height, int width) {
        float fixed = context.getResources().getDimension(R.dimen.edit_top_height);
        float adHeight = context.getResources().getDimension(R.dimen.edit_ad_height);
        float free;
        if (!FeatureConfig.isFeatureEnabled("PAY_AD")) {
            free = height - width - fixed - adHeight;
        } else {
            free = height - width - fixed;
        }
        // minimum content height
        int keyboard = DensityUtils.dpToPx(70F);
        if (!(free > keyboard)) {
            free = keyboard;
        }

        // Reached only when the floor applied or free equalled it exactly. The ratio then uses
        // height minus the floor twice, for example (1920 - 210 - 210) / 1080, about 1.39.
        if (free == keyboard) {
            StickerStatistics.setPrimaryRatio((height - DensityUtils.dpToPx(70F) - free) * 1.0F / width);
        }

        // height * 18 / 67 is computed in int math before the float step, so 1920 gives 515 rather
        // than 515.8, and the ratio for width 1080 is about 0.477.
        StickerStatistics.setSecondaryRatio(height * 18 / 67 * 1.0F / width);
        return (int) free;
    }

    //********************************bus event*******************************//
    public void onEventMainThread(StickerState sticker) {
        target.onTabSelected(sticker.index, sticker.enabled);
    }

    public void onEventMainThread(EditDualFlagEvent event) {
        target.onToggleChanged(event.first, event.second);
    }

    public void onEventMainThread(EditVisibleEvent visible) {
        target.setLoading(visible.flag);
    }

    public void onEventMainThread(EditLegacyEvent legacy) {
        // The legacy event carries no payload.
        target.onEditResult(null);
    }

    public void onEventMainThread(EditUpdateEvent update) {
        target.onCancel();
    }

    /**
     * Only message code 104 acts, by calling onRedo; any other code is ignored.
     */
    public void onEventMainThread(MessageWrapper wrapper) {
        switch (wrapper.getMessage().what) {
            case 104:
                target.onRedo();
                break;
        }
    }

    /**
     * Index 2 sends analytics event 21415 before calling onInitialized; other indexes do nothing.
     */
    public void onEventMainThread(EditIndexEvent event) {
        switch (event.index) {
            case 2:
                YoYoAgent.sendEvent(21415);
                target.onInitialized();
                break;
        }
    }

    /**
     * Mode 1 passes the flag and the value, while mode 2 passes only the value as a scale; other
     * modes are ignored.
     */
    public void onEventMainThread(EditFloatEvent event) {
        switch (event.mode) {
            case 1:
                target.onValueChanged(event.flag, event.value);
                break;
            case 2:
                target.onScaleChanged(event.value);
                break;
        }
    }

    public void onEventMainThread(EditSizeEvent event) {
        // A width of exactly 1 selects the visibility branch; any other width, 0 included, is
        // passed on with the height as a size.
        if (event.width == 1) {
            target.setVisible(event.visible);
        } else {
            target.onSizeChanged(event.width, event.height);
        }
    }

    /**
     * Codes 1 to 3 and 5 to 8 map to callbacks, and code 4 or any other code is ignored. For code
     * 3, msg.obj must be a non-null Boolean, because the cast and unboxing throw otherwise.
     */
    public void onEventMainThread(ShareMessage message) {
        switch (message.msg.what) {
            case 1:
                target.onSave();
                break;
            case 2:
                target.onBack();
                break;
            case 3:
                target.onItemChanged(message.msg.arg1, (boolean) message.msg.obj);
                break;
            case 5:
                target.onDestroyEdit();
                break;
            case 6:
                target.onClear();
                break;
            case 7:
                target.onRefresh();
                break;
            case 8:
                target.onResumeEdit();
                break;
        }
    }

    /**
     * Index 2 forwards the bottom type and index 3 hides; other indexes are ignored.
     */
    public void onEventMainThread(EditBottomIndexEvent event) {
        switch (event.index) {
            case 2:
                target.onBottomTypeSelected(event.type);
                break;
            case 3:
                target.onHide();
                break;
        }
    }

    public void onEventMainThread(StickerOption option) {
        target.onTextChanged(option.label, option.selected);
    }

    public void onEventMainThread(EditCloseEvent event) {
        target.onShow();
    }

    public void onEventMainThread(EditMarkerEvent marker) {
        target.onConfirm();
    }

    public void onEventMainThread(TextStickerParams params) {
        target.onEditResult(params);
    }

    public void onEventMainThread(EditBottomTypeEvent event) {
        target.onBottomTypeChanged(event.type);
    }

    public void onEventMainThread(EditResetEvent reset) {
        target.onUndo();
    }

    public void onEventMainThread(EditFlagEvent flag) {
        target.setEnabled(flag.enabled);
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams or the cast throws; setting
     * them back is what makes the new height take effect.
     */
    public void setViewHeight(ImageView imageView, int newHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = newHeight;
        imageView.setLayoutParams(params);
    }

    @Override
    EditCallback getController() {
        return target;
    }
}
