/*
 * Event carrying a map from integer keys to FrameData, an array of doubles and a double ratio; the
 * raw HashMap parameter is assigned to the typed field without a check.
 */
package zenlabex.vilo.im.ui.edit.event;

import java.util.HashMap;

import zenlabex.vilo.im.ui.edit.view.layout.FrameData;

import re.vilo.framework.event.BaseEvent;

public class EditLayoutDataEvent extends BaseEvent {
    public EditLayoutDataEvent(HashMap map, double[] count, double scale) {
        layoutMap = map;
        sizes = count;
        ratio = scale;
    }

    public HashMap<Integer, FrameData> layoutMap;
    public double[] sizes;
    public double ratio;

}
