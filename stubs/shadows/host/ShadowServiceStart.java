/*
 * Stand-in for Android starting the app's own services. Robolectric only records a startService
 * intent; a phone creates the manifest's service (once, while it runs) and hands it each start
 * command on the main thread. A Robolectric shadow of ContextImpl that does so for the services of
 * the app's manifest (FileDownloader starts its download service this way); the rest is
 * Robolectric's.
 */
package host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceStart extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int startId;

    @Implementation
    protected ComponentName startService(Intent service) {
        return start(super.startService(service), service);
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    protected ComponentName startForegroundService(Intent service) {
        return start(super.startForegroundService(service), service);
    }

    private static ComponentName start(ComponentName name, final Intent service) {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(service, 0);
        if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return name;
        }
        final String serviceClass = info.serviceInfo.name;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ServiceController<? extends Service> controller = running.get(serviceClass);
                if (controller == null) {
                    try {
                        controller = Robolectric.buildService(Class.forName(serviceClass, true,
                                app.getClassLoader()).asSubclass(Service.class), service).create();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    running.put(serviceClass, controller);
                }
                controller.withIntent(service).startCommand(0, ++startId);
            }
        });
        return name;
    }

    @Resetter
    public static void reset() {
        ShadowContextImpl.reset();
        running.clear();
        startId = 0;
    }
}
