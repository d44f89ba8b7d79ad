/*
 * Bridges the edit module's sticker callbacks to EditScenarioLiveFragment and FragmentRouter.
 * Touches go to the fragment's cancelEdit, and a special sticker's change opens the location page,
 * whose answer is written back onto that same sticker. All other callbacks are empty, and
 * onStickerDropped always returns false.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.MotionEvent;

import caldaren.vilo.im.editmodule.sticker.ScenarioSticker;
import caldaren.vilo.im.editmodule.sticker.StickerEventListener;
import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialLocationSticker;
import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.ui.location.LocationSelectListener;

/**
 * The video editor's answer to its sticker layer: a tap on the layer toggles playback as the
 * layer's click did, and a tap on a location sticker's label opens the location page, whose
 * chosen name goes on that sticker.
 */
class ScenarioStickerEventListener implements StickerEventListener {
    final EditScenarioLiveFragment fragment;

    ScenarioStickerEventListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerTouched(MotionEvent motionEvent) {
        // Every touch the sticker layer reports ends up in cancelEdit; the MotionEvent itself is
        // not looked at.
        fragment.cancelEdit();
    }

    @Override
    public void onSpecialStickerChanged(final ScenarioSpecialSticker sticker, String stickerText, ReLocationInfo locationInfo) {
        // stickerText and locationInfo are not used. sticker is final so the anonymous listener
        // can hold it. The cast to ScenarioSpecialLocationSticker runs only when a location comes
        // back, so it assumes each special sticker reaching here is one.
        FragmentRouter.getInstance().showLocation(new LocationSelectListener() {
            @Override
            public void onLocationSelected(String location) {
                ((ScenarioSpecialLocationSticker) sticker).setText(location);
            }
        });
    }

    /**
     * The editor does not react to any of the remaining callbacks.
     */
    @Override
    public void onStickersChanged() {
    }

    @Override
    public void onStickerDragged(float rawY) {
    }

    @Override
    public void onStickerScaled(int type, float currentRate) {
    }

    @Override
    public void onStickerLabelChanged(ScenarioSticker sticker, String stickerText) {
    }

    @Override
    public void onGuideVisibilityChanged(boolean show) {
    }

    @Override
    public boolean onStickerDropped(ScenarioSticker sticker, float rawY, boolean scaledUp) {
        return false;
    }

    @Override
    public void onGuideShown() {
    }

    @Override
    public void onGuideHidden() {
    }
}
