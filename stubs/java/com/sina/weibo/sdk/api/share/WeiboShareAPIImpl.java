// Stand-in for the share API implementation of the Sina Weibo SDK 3.x (not served on Maven
// Central). As in the SDK, requests are handed to the Weibo app by intent, and its answer comes
// back to the calling activity as an intent that handleWeiboResponse reads.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class WeiboShareAPIImpl implements IWeiboShareAPI {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String ACTION_REGISTER = "com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER";
    private static final String ACTION_WEIBO_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
    /** The SDK level the Weibo app must support for share requests. */
    private static final int SUPPORT_API_LEVEL = 10350;

    private final Context context;
    private final String appKey;

    WeiboShareAPIImpl(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(ACTION_REGISTER);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra("_weibo_appPackage", context.getPackageName());
        intent.putExtra("_weibo_appKey", appKey);
        context.sendBroadcast(intent);
        return true;
    }

    /** Returns false when the intent carries no answer from the Weibo app. */
    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        BaseResponse resp = new BaseResponse();
        resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
        resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
        resp.transaction = intent.getStringExtra("_weibo_transaction");
        response.onResponse(resp);
        return true;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return getWeiboAppSupportAPI() >= SUPPORT_API_LEVEL;
    }

    /**
     * The level the Weibo app declares in its assets file weibo_for_sdk.json ("support_api"), as
     * the SDK reads it; -1 when the app or the file is not there.
     */
    @Override
    public int getWeiboAppSupportAPI() {
        if (!isWeiboAppInstalled()) {
            return -1;
        }
        InputStream in = null;
        try {
            Context weibo = context.createPackageContext(WEIBO_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
            in = weibo.getAssets().open("weibo_for_sdk.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).optInt("support_api", -1);
        } catch (Exception e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (activity == null || request == null || !isWeiboAppSupportAPI()) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("_weibo_command_type", 1);
        extras.putString("_weibo_transaction", request.transaction);
        extras.putString("_weibo_appPackage", activity.getPackageName());
        extras.putString("_weibo_appKey", appKey);
        if (request instanceof SendMultiMessageToWeiboRequest) {
            WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
            if (message != null) {
                if (message.textObject != null) {
                    extras.putString("_weibo_message_text", message.textObject.text);
                }
                // Unlike the SDK, which sends each object whole, only the image path and the media
                // object's identify, actionUrl, defaultText and thumbnail go out here, so the
                // title, the description and a video's URLs and duration are not sent.
                if (message.imageObject != null) {
                    extras.putString("_weibo_message_image_path", message.imageObject.imagePath);
                }
                if (message.mediaObject != null) {
                    extras.putString("_weibo_message_media_identify", message.mediaObject.identify);
                    extras.putString("_weibo_message_media_url", message.mediaObject.actionUrl);
                    extras.putString("_weibo_message_media_text", message.mediaObject.defaultText);
                    extras.putByteArray("_weibo_message_media_thumb", message.mediaObject.thumbData);
                }
            }
        }
        Intent intent = new Intent(ACTION_WEIBO_ACTIVITY);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtras(extras);
        try {
            activity.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
