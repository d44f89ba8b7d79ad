// Stand-in for com.android.vending.billing.IInAppBillingService, the Google Play in-app billing
// AIDL interface (version 3; the generated AIDL class is not served on Maven Central). The Play
// Store's billing service can't be reached here; Stub.PlayStore is the binder the Play Store app
// would answer the bind with, and it answers "unpaid": each product asked for is listed with a
// price, nothing is owned, and a purchase can't be started. (The host's bind hook hands it out:
// stubs/shadows/host/ShadowPlayStoreBind.)
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local implementation is returned as it is; any other binder gets the Play Store's
         * unpaid answers.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new PlayStore();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Billing response codes of the version 3 API. */
        static final int BILLING_RESPONSE_RESULT_OK = 0;
        static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
        static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

        /** The Play Store's billing service, for a user who has bought nothing. */
        public static class PlayStore extends Stub {

            /** No BUY_INTENT: the purchase can't be started. */
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
                return result;
            }

            /** A details entry, with a price, for each product asked for. */
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<String>();
                try {
                    for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                        details.add(new JSONObject().put("productId", sku).put("type", type)
                                .put("price", "$0.99").put("price_amount_micros", 990000L)
                                .put("price_currency_code", "USD").put("title", sku).toString());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            /** Nothing owned. */
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return result;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
