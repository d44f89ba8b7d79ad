/*
 * Callbacks made by LiveController's load and delete jobs once they finish.
 */
package zenlabex.vilo.im.ui.album;

public interface LiveLoadListener {
    void onDataLoaded();

    void onDataRemoved();
}
