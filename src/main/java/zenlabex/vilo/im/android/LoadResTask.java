package zenlabex.vilo.im.android;

import android.os.AsyncTask;
import android.os.Process;
import android.support.multidex.MultiDex;

import re.vilo.framework.log.Logger2;

/**
 * Runs in the ":mini" process while LoadResActivity shows: installs the secondary dex files off
 * the main thread, records the installed dex's digest (ZenlabexApp.saveDex2Sha1) so the main
 * process knows the install is done, then closes the activity and its process.
 */
class LoadResTask extends AsyncTask<Void, Void, Void> {
    final LoadResActivity activity;

    LoadResTask(LoadResActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Logger2.debug("loadDex", "install start in " + activity.getProcessName(Process.myPid()));
            MultiDex.install(activity.getApplication());
            ((ZenlabexApp) activity.getApplication()).saveDex2Sha1(activity.getApplication());
            Logger2.debug("loadDex", "install finish");
        } catch (Exception e) {
            Logger2.logException("loadDex", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
