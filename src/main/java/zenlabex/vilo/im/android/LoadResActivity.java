/*
 * A full-screen activity with no title bar that shows the activity_load_res layout with no
 * transition animation and starts a LoadResTask for itself. The back key is ignored while it is on
 * screen.
 */
package zenlabex.vilo.im.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cartooncam.vilo.im.R;

import java.util.List;

import re.vilo.framework.log.Logger2;

public class LoadResActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.debug("loadDex", "LoadResActivity onCreate");
        // The no-title feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.activity_load_res);
        new LoadResTask(this).execute();
    }

    @Override
    public void onBackPressed() {
        //忽略back键
    }

    /**
     * Scans the running app processes for the given pid and returns that process's name. It
     * returns null when no process matches or when the lookup throws.
     */
    final String getProcessName(int pid) {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
