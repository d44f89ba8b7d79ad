/*
 * Reads the owned in-app purchases from the billing service on a background thread. It can also
 * consume each of them, and it reports the owned product ids to the listener in onPostRun.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.AsyncTask2;

class QueryPurchasesTask extends AsyncTask2 {
    private final String tag = "QueryPurchasesTask";
    final GooglePayHelper owner;
    final IInAppBillingService service;
    final Activity activity;
    final boolean needConsume;

    /**
     * Starts empty, so a query that throws before the assignment reports no owned ids.
     */
    ArrayList<String> ownedSkus = new ArrayList<>();

    boolean purchaseSuccess = false;

    QueryPurchasesTask(GooglePayHelper owner, IInAppBillingService service, Activity activity, boolean needConsume) {
        this.owner = owner;
        this.service = service;
        this.activity = activity;
        this.needConsume = needConsume;
    }

    @Override
    protected void runInBackground() {
        try {
            // Passes a null continuation token, so only the first page of purchases is asked for.
            Bundle ownedItems = service.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            Logger2.debug(tag, "devx  getPurchasedItemList--response-code " + response);

            if (response == 0) {
                ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                }

                // Consumption happens after the owned ids are read, so the reported list still
                // holds the products that were just consumed.
                if (needConsume) {
                    Logger2.debug(tag, "devx   needConsume-" + needConsume);

                    for (String purchaseData : purchaseDataList) {
                        try {
                            JSONObject obj = new JSONObject(purchaseData);
                            if (obj != null) {
                                // Takes the token from "token", or from "purchaseToken" when
                                // "token" is missing.
                                String purchaseToken = obj.optString("token", obj.optString("purchaseToken"));
                                int customResponse = service.consumePurchase(3, activity.getPackageName(), purchaseToken);
                                Logger2.debug(tag, "devx  purchaseToken-- " + purchaseToken);
                                Logger2.debug(tag, "devx  customResponse-- " + customResponse);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.debug(tag, "devx   JSONException--" + e.toString());
                        }
                    }
                }

                // Set even when single consume calls fail; only a non-zero query response gives
                // false.
                purchaseSuccess = true;
            } else {
                purchaseSuccess = false;
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
            Logger2.debug(tag, "devx   RemoteException  e---" + e.toString());
        }
    }

    @Override
    protected void onPostRun() {
        Logger2.debug(tag, "devx onPostRun--ownedSkus---" + ownedSkus.toString());
        if (owner.listener != null) {
            owner.listener.onOwnedSkusLoaded(ownedSkus, purchaseSuccess);
        }
    }
}
