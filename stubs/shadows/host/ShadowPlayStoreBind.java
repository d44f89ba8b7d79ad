/*
 * Stand-in for the Play Store app's answer to the billing bind
 * ("com.android.vending.billing.InAppBillingService.BIND", package com.android.vending). A Robolectric
 * shadow of the app's BaseApplication: as the application is created (in the start and in every
 * test), it sets Robolectric's bind hook to hand out the billing stand-in
 * (IInAppBillingService.Stub.PlayStore, which answers unpaid). A test may hand out another binder.
 */
package host;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import re.vilo.framework.ui.BaseApplication;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(BaseApplication.class)
public class ShadowPlayStoreBind extends ShadowApplication {

    @RealObject
    private BaseApplication app;

    @Implementation
    public void onCreate() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new IInAppBillingService.Stub.PlayStore());
        reflector(BaseApplicationReflector.class, app).onCreate();
    }

    @ForType(BaseApplication.class)
    interface BaseApplicationReflector {
        @Direct
        void onCreate();
    }
}
