/*
 * Runnable that calls refresh on its FontItemView when run, so the refresh can be posted as a
 * task.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

class FontItemRefreshTask implements Runnable {
    final FontItemView fontItemView;

    FontItemRefreshTask(FontItemView fontItemView) {
        this.fontItemView = fontItemView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fontItemView.refresh();
    }
}
