/*
 * Runs the billing calls for GooglePayManager against a bound IInAppBillingService. Item and
 * purchase queries run as background tasks whose results reach the listener. A purchase starts a
 * buy intent with request code 1001. The result of that intent has to be passed back through
 * handleActivityResult before the listener hears of the purchase.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import caldaren.vilo.core.StringRes;
import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.TaskExecutor;

public class GooglePayHelper {

    /**
     * Shared with both query tasks, which read it in their onPostRun to report results.
     */
    GooglePayListener listener;

    /**
     * QueryAvailableSkuTask clears and refills this list, then passes the same list object to the
     * listener.
     */
    ArrayList<GoogleSkuDetail> skuDetails = new ArrayList<>();

    public void setListener(GooglePayListener listener) {
        this.listener = listener;
    }

    public void queryAvailableItems(IInAppBillingService service, Activity activity, ArrayList<String> productIds) {

        Bundle bundle = new Bundle();

        // The billing service reads the requested product ids from the "ITEM_ID_LIST" key.
        bundle.putStringArrayList("ITEM_ID_LIST", productIds);

        TaskExecutor.execute(new QueryAvailableSkuTask(this, service, activity, bundle), "getAvailableItemList");
    }

    public void buyItem(IInAppBillingService service, Activity activity, String productID) {
        Logger2.debug("GooglePayBiz", "devx-buyItem-" + productID);
        Bundle buyIntentBundle = null;

        try {
            try {
                // Uses billing API version 3 with item type "inapp" and an empty developer
                // payload.
                buyIntentBundle = service.getBuyIntent(3, activity.getPackageName(), productID, "inapp", "");
            }
            catch (RemoteException e) {
                e.printStackTrace();
                Logger2.debug("GooglePayBiz", "devx:-RemoteException:" + e.toString());
                if (this.listener != null && activity != null) {
                    this.listener.onOperationFail(4, activity.getResources().getString(StringRes.operationFailed));
                }
            }
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                // Request code 1001 must match the check in handleActivityResult, or the result of
                // the purchase screen is ignored.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
            }
            catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                Logger2.debug("GooglePayBiz", "devx-IntentSender.SendIntentException:" + e.toString());
                if (this.listener != null && activity != null) {
                    this.listener.onOperationFail(4, activity.getResources().getString(StringRes.operationFailed));
                }
            }
        }
        catch (Exception e) {
            // Catches any other failure of the purchase attempt and reports it with failure code
            // 4.
            e.printStackTrace();
            Logger2.debug("GooglePayBiz", "devx-Exception:" + e.toString());
            if (this.listener != null && activity != null) {
                this.listener.onOperationFail(4, activity.getResources().getString(StringRes.operationFailed));
            }
        }
    }

    public void queryPurchases(IInAppBillingService service, Activity activity, boolean needConsume) {
        TaskExecutor.execute(new QueryPurchasesTask(this, service, activity, needConsume), "customAllPurchasedProducts");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or with no data, are dropped without notice.
        if (requestCode == 1001 && data != null) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Logger2.debug("GooglePayBiz", "devx --购买回调--");

            // -1 is Activity.RESULT_OK; a cancelled or failed purchase calls no listener method.
            if (resultCode == -1) {
                // The purchase JSON is parsed straight into GoogleSkuDetail, so its product id
                // comes from the purchase data.
                GoogleSkuDetail skuDetail = TietieJsonParser.getInstance().getGson().fromJson(purchaseData, GoogleSkuDetail.class);
                if (this.listener != null) {
                    this.listener.onPurchaseSuccess(skuDetail);
                }
            }
        }
    }
}
