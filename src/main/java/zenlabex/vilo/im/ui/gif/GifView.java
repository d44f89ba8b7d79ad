/*
 * Callbacks a gif screen receives from MakeGifPresenter: one when saving finishes and one carrying
 * an error message to show.
 */
package zenlabex.vilo.im.ui.gif;

public interface GifView {

    void onSaved();


    void onErrorTip(String message);
}
