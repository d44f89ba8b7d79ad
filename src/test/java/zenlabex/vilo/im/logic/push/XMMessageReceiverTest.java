package zenlabex.vilo.im.logic.push;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push switched on registers the app with MiPush; the push service's answer (here "service
 * unavailable", 70000001) reaches the manifest's XMMessageReceiver, which records the failed
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
public class XMMessageReceiverTest {

    @Test
    public void registerResultReachesTheReceiver() throws Exception {
        // the start switches push on where the scheduler names the "qiniu" upload server
        PushManager.getInstance(RuntimeEnvironment.getApplication()).getClient().setEnabled(true);
        boolean heard = false;
        for (int i = 0; i < 200 && !heard; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BuglyLog_XMMessageReceiver")) {
                heard |= item.msg.contains("register fail:70000001");
            }
        }
        assertTrue("XMMessageReceiver heard no register result", heard);
    }
}
