/*
 * Holds the single LiveController, which is created when this class is first loaded.
 */
package zenlabex.vilo.im.ui.album;

class LiveControllerHolder {
    static final LiveController instance = new LiveController();
}
