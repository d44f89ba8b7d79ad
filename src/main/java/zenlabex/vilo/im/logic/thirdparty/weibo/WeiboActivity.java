/*
 * Hosts a Weibo share or login flow. onCreate reads share extras from the launching intent, builds
 * a ShareContent2 from a cover, thumbnail, URL or text, and hands it to the WeiboShareManager
 * singleton, or starts authorization when no share extras are present. The activity registers
 * itself with the manager in onCreate and onStart and unregisters in onDestroy, so the manager can
 * finish it when a flow ends. New intents, Weibo share responses and activity results are all
 * forwarded to the manager, which owns the SDK state.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.util.CommonUtil;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseFragmentActivity;
import re.vilo.framework.utils.BitmapUtil;

public class WeiboActivity extends BaseFragmentActivity implements IWeiboHandler.Response {

    private static final String TAG = WeiboActivity.class.getSimpleName();
    private String videoUrl;
    private String shareTitle;
    private String coverPath;
    private String linkText;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo);

        // Registered before any share call so finishAndNotify can close this activity when the
        // flow ends.
        WeiboShareManager.getInstance().setActivity(this);

        if (savedInstanceState != null) {
            // A recreated activity replays its intent through the SDK; if handleWeiboResponse does
            // not accept it, the manager ends the flow.
            WeiboShareManager.getInstance().handleIntent(getIntent(), this);

            // onSaveInstanceState always stores true here, so every restored instance returns now
            // instead of starting a second share or authorization.
            if (savedInstanceState.containsKey("extra_is_processing") && savedInstanceState.getBoolean("extra_is_processing", false)) {
                return;
            }
        }

        Intent intent = getIntent();

        // Only these four extras select a share path; an intent with none of them is treated as a
        // login request. Branches are tried in the order video, image, webpage, text, so an intent
        // carrying both video_url and cover_path shares a video that uses the cover as its
        // thumbnail, while one with only media_name matches no branch and shares nothing.
        if (intent.hasExtra("media_name")
                || intent.hasExtra("cover_path")
                || intent.hasExtra("web_url")
                || intent.hasExtra("link_text")) {
            if (intent.hasExtra("video_url")) {
                videoUrl = intent.getStringExtra("video_url");
                coverPath = intent.getStringExtra("cover_path");
                shareTitle = intent.getStringExtra("share_title");
                linkText = intent.getStringExtra("link_text");
                // Null becomes empty because shareContent appends linkText directly to the title
                // for the video text.
                if (linkText == null) {
                    linkText = "";
                }
                shareVideo();
            } else if (intent.hasExtra("cover_path")) {
                coverPath = intent.getStringExtra("cover_path");
                shareTitle = intent.getStringExtra("share_title");
                // A GIF keeps its original file path and skips loadCompressedBitmap, which would
                // re-encode it as JPEG.
                if (coverPath.endsWith(".gif")) {
                    shareGif();
                } else {
                    shareImage();
                }
            } else if (intent.hasExtra("web_url")) {
                webUrl = intent.getStringExtra("web_url");
                shareTitle = intent.getStringExtra("share_title");
                shareWebpage();
            } else if (intent.hasExtra("link_text")) {
                shareTitle = intent.getStringExtra("share_title");
                linkText = intent.getStringExtra("link_text");
                // Defaulted to empty so shareText's validity check receives a string rather than
                // null.
                if (linkText == null) {
                    linkText = "";
                }
                shareText();
            }
        } else {
            // Drops any share left from an earlier flow before logging in.
            WeiboShareManager.getInstance().clearPendingShare();
            WeiboShareManager.getInstance().startAuthorize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so the flag is part of the saved state read back in onCreate.
        outState.putBoolean("extra_is_processing", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-registers on each start so the manager points at the instance now shown.
        WeiboShareManager.getInstance().setActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so finishAndNotify does not try to finish this destroyed activity.
        WeiboShareManager.getInstance().setActivity(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent goes to the SDK, which calls onResponse when it carries a share result;
        // otherwise the manager ends the flow.
        WeiboShareManager.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        WeiboShareManager.getInstance().onShareResponse(baseResponse);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets the manager pass the SSO login result started by startAuthorize to its SsoHandler
        // or parse it itself.
        WeiboShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the file, re-encodes it as JPEG, and lowers quality in steps of 10 while the output
     * exceeds 2 MiB (2,097,152 bytes), then decodes those bytes into a new bitmap and recycles the
     * original. Passes run at 100, 90, 80 and so on; after the pass at 20 quality reaches 10 and
     * the loop stops even if the output is still over 2 MiB.
     */
    private Bitmap loadCompressedBitmap(String path) {
        //读取图片原始数据，判断是否大于2M，进行bitmap压缩
        Bitmap image = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //进行压缩，将压缩后数据写入baos字节输出流中
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        //定义一个变量记录压缩大小
        int len = baos.toByteArray().length;
        //判断压缩后的大小是否超出了最大要求的大小
        while (len > 2 * 1024 * 1024 && quality > 10) {
            //从baos中清除旧数据，重新从image压缩数据
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            len = baos.toByteArray().length;
            quality -= 10;
        }
        //通过压缩后的图片数据baos来生成位图
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

        image.recycle();

        return bitmap;
    }

    private void shareVideo() {
        // Any exception while decoding, saving or sending is logged and swallowed; finishAndNotify
        // is not called from here.
        try{
            if (CommonUtil.isValid(coverPath)) {
                Bitmap bitmap = loadCompressedBitmap(coverPath);
                // The cover is scaled with parameter 100 and compressed toward 20,000 bytes
                // ((int)20e3) to make a small thumbnail, separate from the full cover saved below.
                byte[] data = BitmapUtil.scaleBitmap(bitmap, 100);
                data = BitmapUtil.compressToSize(data, (int)20e3);
                Bitmap srcThumbBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
                // Every share writes the same cache file name, so each saved cover replaces the
                // previous one.
                String imagePath = AppDirectory.getImagesCachePath() + File.separator +"weibo_cover" + ".jpeg";
                BitmapUtil.saveBitmap(bitmap, imagePath);
                // Recycled only after saving; the thumbnail was decoded from its own byte array
                // and stays usable.
                bitmap.recycle();
                ShareContent2 content = new ShareContent2();
                content.title = shareTitle;
                content.defaultText = "";
                content.mediaUrl = videoUrl;
                content.imagePath = imagePath;
                content.thumbBitmap = srcThumbBitmap;
                content.linkText = linkText;
                WeiboShareManager.getInstance().shareContent(content);
            } else {
                Logger2.error(TAG, "share to sina weibo error, cover path is not valid!");
            }
        } catch(Exception e){
            Logger2.error(TAG, "share to sina weibo error!");
            e.printStackTrace();
        }
    }

    private void shareImage(){
        try{
            if (CommonUtil.isValid(coverPath)) {
                // Uses the same compression and cache file as shareVideo but sets no thumbnail or
                // media URL, so shareContent sends it through its image branch.
                Bitmap bitmap = loadCompressedBitmap(coverPath);
                String imagePath = AppDirectory.getImagesCachePath() + File.separator +"weibo_cover" + ".jpeg";
                BitmapUtil.saveBitmap(bitmap, imagePath);
                bitmap.recycle();
                ShareContent2 content = new ShareContent2();
                content.title = shareTitle;
                content.defaultText = "";
                content.imagePath = imagePath;
                WeiboShareManager.getInstance().shareContent(content);
            } else {
                Logger2.error(TAG, "share to sina weibo error, cover path is not valid!");
            }
        } catch(Exception e){
            Logger2.error(TAG, "share to sina weibo error!");
            e.printStackTrace();
        }
    }

    private void shareGif(){
        try{
            if (CommonUtil.isValid(coverPath)) {
                ShareContent2 content = new ShareContent2();
                content.title = shareTitle;
                content.defaultText = "";
                // The original file path is shared directly, so nothing is decoded or cached.
                content.imagePath = coverPath;
                WeiboShareManager.getInstance().shareContent(content);
            } else {
                Logger2.error(TAG, "share to sina weibo error, cover path is not valid!");
            }
        } catch(Exception e){
            Logger2.error(TAG, "share to sina weibo error!");
            e.printStackTrace();
        }
    }

    private void shareWebpage() {
        try {
            if (CommonUtil.isValid(webUrl)) {
                // getAppIconResId returns -1 when the package lookup fails, and an app without an
                // icon gives 0, so both cases skip the share.
                if (getAppIconResId() > 0) {
                    // The app icon serves as both the thumbnail and the saved image for a webpage
                    // share.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getAppIconResId());
                    byte[] data = BitmapUtil.scaleBitmap(bitmap, 100);
                    data = BitmapUtil.compressToSize(data, (int)20e3);
                    Bitmap srcThumbBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
                    String imagePath = AppDirectory.getImagesCachePath() + File.separator +"weibo_cover" + ".jpeg";
                    BitmapUtil.saveBitmap(bitmap, imagePath);
                    bitmap.recycle();
                    ShareContent2 content = new ShareContent2();
                    content.title = shareTitle;
                    content.defaultText = "";
                    // shareContent does not read webUrl, so with imagePath set this share goes
                    // through the image branch with the title as its text.
                    content.webUrl = webUrl;
                    content.imagePath = imagePath;
                    content.thumbBitmap = srcThumbBitmap;
                    WeiboShareManager.getInstance().shareContent(content);
                } else {
                    Logger2.error(TAG, "get app icon id failed");
                }
            } else {
                Logger2.error(TAG, "share to sina weibo error, cover path is not valid!");
            }
        } catch(Exception e) {
            Logger2.error(TAG, "share to sina weibo error!");
            e.printStackTrace();
        }
    }

    private void shareText() {
        try{
            if (CommonUtil.isValid(linkText)) {
                // Only title and link text are set; shareContent joins them with a space into a
                // text-only post.
                ShareContent2 content = new ShareContent2();
                content.title = shareTitle;
                content.linkText = linkText;
                WeiboShareManager.getInstance().shareContent(content);
            } else {
                Logger2.error(TAG, "share to sina weibo error, cover path is not valid!");
            }
        } catch(Exception e){
            Logger2.error(TAG, "share to sina weibo error!");
            e.printStackTrace();
        }
    }

    /**
     * Reads the icon resource of this app's own ApplicationInfo; the -1 default remains only when
     * the lookup throws NameNotFoundException.
     */
    private static int getAppIconResId() {
        int resId = -1;
        try {
            resId = ThirdPartyModule.getContext().getPackageManager().getApplicationInfo(ThirdPartyModule.getContext().getPackageName(), 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resId;
    }
}
