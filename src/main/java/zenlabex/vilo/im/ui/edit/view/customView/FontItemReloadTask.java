/*
 * Runnable that calls refresh on its FontItemView when run, the same call FontItemRefreshTask
 * makes.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

class FontItemReloadTask implements Runnable {
    final FontItemView fontItemView;

    FontItemReloadTask(FontItemView fontItemView) {
        this.fontItemView = fontItemView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fontItemView.refresh();
    }
}
