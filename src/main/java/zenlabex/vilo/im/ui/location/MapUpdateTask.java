/*
 * Repositions the location marker; refreshPoiList posts it to run one second later.
 */
package zenlabex.vilo.im.ui.location;

class MapUpdateTask implements Runnable {
    final LocationFragment fragment;

    MapUpdateTask(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateIndicator();
    }
}
