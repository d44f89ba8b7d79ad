/*
 * Entry point of the in-app billing flow: it binds the Play billing service, passes queries and
 * purchases to GooglePayHelper, and keeps the current product details and owned ids.
 * GooglePayServiceConnection stores the bound service, and GooglePayCallback fills the lists and
 * flags as results come in. Callers must call bindBillingService first. Queries made before the
 * connection are skipped, except for queryAvailableItems, which stores its ids and runs once the
 * service connects. The lists start from GoogleSkuStore's saved values, so prices and ownership
 * can be read before any query finishes.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.prefs.FeatureConfig;

public class GooglePayManager {

    private Activity activity;

    private GooglePayHelper helper;
    GooglePayListener listener;

    IInAppBillingService billingService;

    /**
     * Set to true on connection and never cleared here, so after a disconnect bindBillingService
     * will not bind again.
     */
    boolean connected = false;

    ArrayList<GoogleSkuDetail> skuDetails = new ArrayList<>();
    ArrayList<String> ownedSkuIds = new ArrayList<>();

    /**
     * Product ids asked for while the billing service was not yet bound; queried once it connects.
     */
    ArrayList<String> pendingProductIds;

    /**
     * Both flags stay false until each query reports success, and isReady needs both of them.
     */
    boolean skuDetailsLoaded = false;
    boolean ownedSkusLoaded = false;

    ServiceConnection serviceConnection = new GooglePayServiceConnection(this);
    GooglePayListener callback = new GooglePayCallback(this);

    public GooglePayManager(Activity activity) {
        this.activity = activity;
        // The helper must exist before setListener, because setListener passes the listener on to
        // it.
        this.helper = new GooglePayHelper();

        setListener(callback);

        skuDetails = GoogleSkuStore.getInstance().loadAllSkuDetails();
        ownedSkuIds = GoogleSkuStore.getInstance().loadPurchasedSkuIds();
    }

    public void setListener(GooglePayListener listener) {
        this.listener = listener;
        helper.setListener(this.listener);
    }

    public void bindBillingService() {
        Logger2.debugFromCaller("devx---bindGooglePayService");
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The intent targets the Play Store package, so only that app's billing service is bound.
        if (!connected) {
            activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindBillingService() {
        if (billingService != null && activity != null) {
            activity.unbindService(serviceConnection);
        }
    }

    public void queryAvailableItems(ArrayList<String> productIds) {
        if (billingService != null && activity != null) {
            helper.queryAvailableItems(billingService, activity, productIds);
        } else {
            // A second call before the connection replaces the earlier ids instead of adding to
            // them.
            pendingProductIds = productIds;
        }
    }

    public void queryPurchasedItems() {
        if (billingService != null && activity != null) {
            helper.queryPurchases(billingService, activity, false);
        }
    }

    public void buyItem(String productID) {
        if (billingService != null && activity != null) {
            helper.buyItem(billingService, activity, productID);
        }
    }

    /**
     * Runs the purchase query with consumption turned on and clears PAY_AD at once, without
     * waiting for the consume results.
     */
    public void consumeAllPurchases() {
        if (billingService != null && activity != null) {
            helper.queryPurchases(billingService, activity, true);
            FeatureConfig.update("PAY_AD", false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the price of the first entry whose id matches, or "" when no product details hold
     * the id.
     */
    public String getPrice(String productId) {
        for (GoogleSkuDetail skuDetail : skuDetails) {
            if (productId.equals(skuDetail.getProductId())) {
                return skuDetail.getPrice();
            }
        }
        return "";
    }

    public boolean isReady() {
        return skuDetailsLoaded && ownedSkusLoaded;
    }

    // 15: not initialized, 11: unknown product, 10: not owned, 12: owned
    public int checkProductStatus(String productId) {
        // For example, with both lists loaded, product "9991" is in skuDetails but not in
        // ownedSkuIds, so the first check passes and the second one returns 10.
        if (!isReady()) {
            Logger2.debugFromCaller("devx ifGoogleRequestInited----" + isReady());
            return 15;
        }

        // A product must be among the loaded details before ownership is checked, so an id that is
        // owned but not in skuDetails still returns 11.
        boolean productChecked = false;
        for (GoogleSkuDetail skuDetail : skuDetails) {
            if (productId.equals(skuDetail.getProductId())) {
                productChecked = true;
            }
        }

        if (!productChecked) {
            return 11;
        }

        productChecked = false;
        for (String sku : ownedSkuIds) {
            if (productId.equals(sku)) {
                productChecked = true;
            }
        }

        if (!productChecked) {
            return 10;
        }

        return 12;
    }
}
