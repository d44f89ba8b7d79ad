package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

class ShowCommonViewsTask implements Runnable {

    final ScenarioCommonSticker sticker;

    ShowCommonViewsTask(ScenarioCommonSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (sticker.titleView != null) {
            sticker.titleView.setVisibility(VISIBLE);
        }

        if (sticker.subtitleView != null) {
            sticker.subtitleView.setVisibility(VISIBLE);
        }

        if (sticker.iconView != null) {
            sticker.iconView.setVisibility(VISIBLE);
        }

        // The action view is not simply made visible. Its visibility comes from applyState with
        // the sticker's visibleState.
        if (sticker.actionView != null) {
            ScenarioCommonSticker.applyState(sticker, sticker.visibleState);
        }
    }
}
