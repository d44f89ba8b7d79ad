/*
 * Passes share-edit bus events to an EditViewCallback and computes the height left for the edit
 * panel. Setup, teardown and most handlers match EditPagePresenter. This class subtracts the share
 * bar instead of the ad strip, sends a different analytics code, and also routes value, count,
 * refresh, GIF, music, data and panel events. Each handler maps one event type, often through a
 * code in a switch, to one callback method, and codes that are not listed are ignored. The
 * keyboard listener from KeyboardWatcher reaches the same callback through getController.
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
import caldaren.vilo.im.takevideomodule.event.GifEvent;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeEvent;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeSetEvent;
import zenlabex.vilo.im.ui.edit.event.EditCloseEvent;
import zenlabex.vilo.im.ui.edit.event.EditCountEvent;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditDualFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditLayoutDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditLegacyEvent;
import zenlabex.vilo.im.ui.edit.event.EditNamedFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditPanelEvent;
import zenlabex.vilo.im.ui.edit.event.EditPreviewEvent;
import zenlabex.vilo.im.ui.edit.event.EditRefreshEvent;
import zenlabex.vilo.im.ui.edit.event.EditSizeEvent;
import zenlabex.vilo.im.ui.edit.event.EditToggleEvent;
import zenlabex.vilo.im.ui.edit.event.EditValueEvent;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.DensityUtils;

public class EditSharePresenter extends KeyboardWatcher {

    /**
     * Set once by the constructor and used by every handler and by getController.
     */
    private EditViewCallback target;

    public void registerBus() {
        EventBus.register(this);
    }

    public void unregisterBus() {
        EventBus.unregister(this);
    }

    /**
     * Unregisters first so bus events stop reaching the callback during teardown, then frees the
     * sticker animator and asks TietieTaskManager for a group download and a version check.
     */
    public void clearEditState() {
        unregisterBus();
        StickerFrameAnimator.releaseAnimator();
        TietieTaskManager.getInstance().requestNewGroupDownload();
        TietieTaskManager.getInstance().requestCheckVersion();
    }

    public EditSharePresenter(EditViewCallback controller) {
        this.target = controller;
    }

    public void markSwapFilterOnResume() {
        EditPrefs.putBoolean("resume_need_swap_filter", true);
    }

    /**
     * The layout params must be RelativeLayout.LayoutParams or the cast throws.
     */
    public void setViewHeight(ImageView imageView, int newHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = newHeight;
        imageView.setLayoutParams(params);
    }

    /**
     * Follows the same rule as EditPagePresenter, but it subtracts the share bar height when
     * PAY_AD is not enabled. With height 2400, width 1080, top 150, share 200 and PAY_AD off, free
     * is 970, which is above a 210 px floor at density 3, so 970 is returned.
     */
    public int computeContentHeight(Context context, int height, int width) {
        float fixed = context.getResources().getDimension(R.dimen.edit_top_height);
        float share = context.getResources().getDimension(R.dimen.view_edit_share_height);
        float free;
        if(!FeatureConfig.isFeatureEnabled("PAY_AD")) {
            free = height - width - fixed - share;
        } else {
            free = height - width - fixed;
        }
        // minimum content height
        int keyboard = DensityUtils.dpToPx(70F);
        if(!(free > keyboard)) {
            free = keyboard;
        }

        // The primary ratio is set only when free sits at the 70 dp floor; otherwise this call
        // does not set it.
        if(free == keyboard) {
            StickerStatistics.setPrimaryRatio((height - DensityUtils.dpToPx(70F) - free) * 1.0F / width);
        }

        // Int math runs first: for height 2400, 2400 * 18 / 67 is 644, so the ratio for width 1080
        // is about 0.596.
        StickerStatistics.setSecondaryRatio(height * 18 / 67 * 1.0F / width);
        return (int) free;
    }

    //********************************bus event*******************************//
    public void onEventMainThread(EditValueEvent event) {
        // Value 0 hides and value 2 shows; 1 and every other value do nothing.
        switch (event.getValue()) {
            case 0:
                target.hide();
                break;
            case 2:
                target.show();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EditLegacyEvent event) {
        // The legacy event carries no payload.
        target.onEditResult(null);
    }

    public void onEventMainThread(EditLayoutDataEvent event) {
        target.applyEdit(event);
    }

    public void onEventMainThread(EditCountEvent count) {
        // Only a count of 1 triggers undo.
        switch (count.getCount()) {
            case 1:
                target.undo();
                break;
        }
    }

    public void onEventMainThread(MessageWrapper wrapper) {
        // Code 104 calls focusEdit here, while EditPagePresenter calls onRedo for the same code.
        switch (wrapper.getMessage().what) {
            case 104:
                target.focusEdit();
                break;
        }
    }

    public void onEventMainThread(EditRefreshEvent event) {
        // Any refresh event triggers redo; no field of the event is read.
        target.redo();
    }

    public void onEventMainThread(EditDualFlagEvent event) {
        target.onToggleChanged(event.first, event.second);
    }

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
        // A width of exactly 1 means a visibility change; any other width is passed on with the
        // height as a size.
        if (event.width == 1) {
            target.setVisible(event.visible);
        } else {
            target.onSizeChanged(event.width, event.height);
        }
    }

    public void onEventMainThread(EditIndexEvent event) {
        // Index 2 sends analytics code 21416, not the 21415 that the page presenter sends, and
        // then calls onInitialized; index 3 clears the text.
        switch (event.index) {
            case 2:
                YoYoAgent.sendEvent(21416);
                target.onInitialized();
                break;
            case 3:
                target.clearText();
                break;
        }
    }

    public void onEventBackgroundThread(EditNamedFlagEvent event) {
        target.setName(event.name);
    }

    public void onEventMainThread(GifEvent gif) {
        // Only GIF message code 100 acts, by releasing the edit.
        switch (gif.getMessage().what) {
            case 100:
                target.releaseEdit();
                break;
        }
    }

    public void onEventMainThread(ShareMessage message) {
        // Handles codes 4, 9 and 10 in addition to the page presenter's set. Codes 3 and 10 cast
        // msg.obj to boolean, so it must be a non-null Boolean there; code 9 passes arg1 as the
        // selection.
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
            case 4:
                target.confirmEdit();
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
            case 9:
                target.setSelection(message.msg.arg1);
                break;
            case 10:
                target.setSaveEnabled((boolean) message.msg.obj);
                break;
        }
    }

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

    public void onEventMainThread(StickerState sticker) {
        target.onTabSelected(sticker.index, sticker.enabled);
    }

    public void onEventMainThread(StickerOption option) {
        target.onTextChanged(option.label, option.selected);
    }

    public void onEventMainThread(EditCloseEvent event) {
        target.onShow();
    }

    public void onEventMainThread(TextStickerParams params) {
        target.onEditResult(params);
    }

    public void onEventMainThread(EditToggleEvent event) {
        target.setEditable(event.enabled);
    }

    public void onEventMainThread(EditBottomTypeEvent event) {
        target.onBottomTypeChanged(event.type);
    }

    public void onEventMainThread(EditFlagEvent flag) {
        target.setEnabled(flag.enabled);
    }

    public void onEventMainThread(EditDataEvent event) {
        // Index 2 passes the count, index 3 passes the label and flag, and index 5 refreshes; 4
        // and other indexes are ignored.
        switch (event.index) {
            case 2:
                target.onPageChanged(event.count);
                break;
            case 3:
                target.setTextVisible(event.label, event.flag);
                break;
            case 5:
                target.refreshView();
                break;
        }
    }

    public void onEventMainThread(LocalMusicItem item) {
        // Type 2 sets text from path, type 5 plays path between startTime and endTime, type 6
        // stops with the selected flag, and type 8 resets the edit; other types are ignored.
        switch (item.type) {
            case 2:
                target.setText(item.path);
                break;
            case 5:
                target.playLocalMusic(item.path, item.startTime, item.endTime);
                break;
            case 6:
                target.stopLocalMusic(item.selected);
                break;
            case 8:
                target.resetEdit();
                break;
        }
    }

    /**
     * Both this event and EditBottomTypeEvent end in onBottomTypeChanged, so either one can set
     * the bottom type.
     */
    public void onEventMainThread(EditBottomTypeSetEvent event) {
        target.onBottomTypeChanged(event.type);
    }

    /**
     * Panel events, like EditDataEvent index 5, lead to refreshView.
     */
    public void onEventMainThread(EditPanelEvent event) {
        target.refreshView();
    }

    public void onEventMainThread(EditPreviewEvent event) {
        target.cancelEdit();
    }

    /**
     * Lets the keyboard listener report its state to the same callback that receives the bus
     * events.
     */
    @Override
    EditCallback getController() {
        return target;
    }
}
