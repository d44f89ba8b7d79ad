/*
 * Fetches the details of the requested products from the billing service on a background thread,
 * parses each JSON result into GoogleSkuDetail in the helper's shared list, and reports that list
 * to the listener in onPostRun.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.AsyncTask2;

class QueryAvailableSkuTask extends AsyncTask2 {
    private final String tag = "QueryAvailableSkuTask";
    final GooglePayHelper owner;
    final IInAppBillingService service;
    final Activity activity;
    final Bundle bundle;

    /**
     * Stays false on a non-zero response or on a RemoteException.
     */
    boolean success = false;

    QueryAvailableSkuTask(GooglePayHelper owner, IInAppBillingService service, Activity activity, Bundle bundle) {
        this.owner = owner;
        this.service = service;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    protected void runInBackground() {
        try {
            // The list is cleared before the call, so a failed query reports an empty list, and
            // the manager, which holds this same object, loses its earlier details as well.
            owner.skuDetails.clear();
            Bundle skuDetails = service.getSkuDetails(3, activity.getPackageName(), "inapp", bundle);
            int response = skuDetails.getInt("RESPONSE_CODE");
            Logger2.debug(tag, "devx----------------------------------------------  response:" + response);

            // 0 is the billing API's success response, and only then is "DETAILS_LIST" read.
            if (response == 0) {
                ArrayList<String> jsonResultList = skuDetails.getStringArrayList("DETAILS_LIST");
                Logger2.debugFromCaller("devx --- " + jsonResultList.toString());
                for (String s : jsonResultList) {
                    GoogleSkuDetail skuDetail = TietieJsonParser.getInstance().getGson().fromJson(s, GoogleSkuDetail.class);
                    owner.skuDetails.add(skuDetail);
                }

                success = true;
            } else {
                success = false;
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
            Logger2.debugFromCaller("devx-RemoteException:" + e.toString());
            if (owner.listener != null) {

            }
        }
    }

    @Override
    protected void onPostRun() {
        if (owner.listener != null) {
            owner.listener.onSkuDetailsLoaded(owner.skuDetails, success);
        }
    }
}
