/*
 * Event object posted on EventBus carrying music data: a numeric type plus an optional title, file
 * path, start and end times and a selected flag. EditLocalMusicView posts type 3 with a title and
 * type 4 with none.
 */
package zenlabex.vilo.im.ui.localmusic.model;

import re.vilo.framework.event.BaseEvent;

public class LocalMusicItem extends BaseEvent {
    public String title;
    public String path;
    public double startTime;
    public double endTime;
    public boolean selected;
    public int type;

    public LocalMusicItem(int type) {
        this.type = type;
    }

    public LocalMusicItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }
}
