/*
 * Connects the local music picker to the editor. Opening the picker posts a LocalMusicItem built
 * with 8. Picking a file stores its path on the layout, posts a LocalMusicItem built with 2 that
 * carries the path, and then posts an EditFlagEvent with false.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import zenlabex.vilo.im.ui.edit.event.EditFlagEvent;
import zenlabex.vilo.im.ui.localmusic.fragment.LocalMusicListener;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;
import re.vilo.framework.eventbus.EventBus;

class LocalMusicSelectListener implements LocalMusicListener {
    final EditTabBarLayout layout;

    LocalMusicSelectListener(final EditTabBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onOpenLocalMusic() {
        LocalMusicItem item = new LocalMusicItem(8);
        EventBus.post(item);
    }

    @Override
    public void onLocalMusicPicked(String path) {
        //选中本地音乐
        layout.localMusicPath = path;
        LocalMusicItem selectedMusic = new LocalMusicItem(2);
        selectedMusic.setPath(path);
        EventBus.post(selectedMusic);
        EventBus.post(new EditFlagEvent(false));
    }
}
