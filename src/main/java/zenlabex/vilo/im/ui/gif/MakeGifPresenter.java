/*
 * Bridges EventDispatcher events to a GifView. While registered, it forwards a StickerOption's
 * label as an error tip, and a ShareMessage whose msg.what is 1 as a save notice.
 */
package zenlabex.vilo.im.ui.gif;

import caldaren.vilo.im.editmodule.config.StickerOption;

import zenlabex.vilo.im.ui.publish.message.ShareMessage;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;

public class MakeGifPresenter {

    private GifView view;

    public MakeGifPresenter(GifView view) {
        this.view = view;
    }

    /**
     * Must be paired with unregister, which the fragment calls in onDestroyView, so a destroyed
     * view stops getting callbacks.
     */
    public void register() {
        EventDispatcher.register(this);
    }

    public void unregister() {
        EventDispatcher.unregister(this);
    }

    public void onEventMainThread(StickerOption stickerOption) {
        view.onErrorTip(stickerOption.label);
        Logger2.debug("MakeGifPresenter","MakeGifPresenter onErrorTip");
    }

    public void onEventMainThread(ShareMessage message) {
        switch (message.msg.what) {
            // Only a what value of 1 is acted on; any other message is ignored.
            case 1:
                view.onSaved();
                break;
            default:
                break;
        }
    }
}
