/*
 * Background task that fetches the version-check response and compares its hot_video_h5_update
 * number with the value stored in CameraStatPrefs. A different value posts IntValue(2) on the
 * EventBus, and the new value is stored either way. A missing key is only logged, and any
 * exception, including an unparseable response, is caught and logged; in both cases the stored
 * value stays unchanged.
 */
package zenlabex.vilo.im.ui.startguide.preload;

import caldaren.vilo.im.tietiedatamodule.manager.TieTieUpdater;

import org.json.JSONObject;

import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import zenlabex.vilo.im.ui.takephotos.animation.IntValue;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.pool.AsyncTask2;

final class HotVideoH5UpdateTask extends AsyncTask2 {

    @Override
    protected void doInBackground() {

        String result = TieTieUpdater.fetchCheckVersion(false);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("hot_video_h5_update")) {
                // The stored default is 0, so on a first run any non-zero server value, e.g. 5
                // against 0, posts the event once.
                long updateVersion = jsonObject.getLong("hot_video_h5_update");
                long currVersion = CameraStatPrefs.getLong(
                        "last_h5_update_version", 0L);
                Logger2.verbose(tag,"getUpdateH5Text updateVersion : "+updateVersion + " currVersion: "+currVersion);
                // Notify listeners to refresh the H5 page when the version has changed
                if (currVersion != updateVersion) {
                    EventBus.post(new IntValue(2));
                }
                CameraStatPrefs.setLong("last_h5_update_version",
                        updateVersion);
            } else {
                Logger2.error(tag, "no value for hot_video_h5_update");
            }

        } catch (Exception e) {
            Logger2.logException(tag, e);
        }
    }

    @Override
    protected void onFinish() {
    }

}
