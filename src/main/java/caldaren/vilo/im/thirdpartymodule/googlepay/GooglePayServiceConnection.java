/*
 * Passes the result of binding the billing service to GooglePayManager: it stores the service
 * interface, marks the manager as connected and tells the listener, while a disconnect only clears
 * the stored service.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class GooglePayServiceConnection implements ServiceConnection {

    final GooglePayManager manager;

    GooglePayServiceConnection(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.billingService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.billingService = IInAppBillingService.Stub.asInterface(service);
        manager.connected = true;

        if (manager.listener != null) {
            manager.listener.onServiceConnected(manager.connected);
        }
    }
}
