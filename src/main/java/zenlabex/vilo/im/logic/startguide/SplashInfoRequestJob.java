/*
 * Background job that fetches the version-check response through TieTieUpdater and parses it into
 * a new SplashPageInfo for the current locale. Parsing also refreshes the splash cache and starts
 * ad downloads. Exceptions raised here are logged.
 */
package zenlabex.vilo.im.logic.startguide;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.tietiedatamodule.manager.TieTieUpdater;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.task.AsyncTask2;

final class SplashInfoRequestJob extends AsyncTask2 {

    @Override
    protected void doInBackground() {
        String result = TieTieUpdater.fetchCheckVersion(false);
        try {
            SplashPageInfo info = new SplashPageInfo(AppConfig.getLocaleCode());
            info.parseJson(result);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }
}
