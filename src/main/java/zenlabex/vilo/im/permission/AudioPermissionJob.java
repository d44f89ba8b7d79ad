/*
 * Background task that runs PermissionCheck.checkAudioPermission with the application context;
 * PermissionCheck.startAudioPermissionJob submits it.
 */
package zenlabex.vilo.im.permission;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.thread.job.AsyncTask2;

final class AudioPermissionJob extends AsyncTask2 {
    @Override
    protected void doInBackground() {
        PermissionCheck.checkAudioPermission(BaseApplication.getContext());
    }
}
