/*
 * Hosts a Facebook share or login. It binds itself to the FacebookShare singleton, picks a share
 * mode from its launch extras, and forwards activity results to that singleton so the login and
 * share callbacks can run. A video_path extra starts a video share, with image_path read as the
 * cover. An image_path extra on its own starts a photo share. With no path, any pending share is
 * cleared and the activity only logs in. The callbacks close the activity through
 * FacebookShare.finishActivity.
 */
package zenlabex.vilo.im.logic.thirdparty.facebook;

import android.content.Intent;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import re.vilo.framework.ui.BaseFragmentActivity;
import re.vilo.framework.utils.WindowUtil;

public class FacebookActivity extends BaseFragmentActivity {

    private String videoPath;
    private String imagePath;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtil.setup(this, true);

        // Bound before any share or login starts, because both read the held activity to attach
        // the dialog or the login screen.
        FacebookShare.getInstance().setActivity(this);
        setContentView(R.layout.activity_facebook);
        // A saved flag means the activity is being recreated partway through a flow. Starting
        // again would launch a second share or login, so the result is left to arrive through
        // onActivityResult.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("extra_is_processing")
                && savedInstanceState.getBoolean("extra_is_processing", false)) {
            return;
        }

        Intent intent = getIntent();
        if (intent.hasExtra("video_path")) {
            videoPath = intent.getStringExtra("video_path");
            imagePath = intent.getStringExtra("image_path");
            shareTitle = intent.getStringExtra("share_title");

            shareVideo();
        } else if (intent.hasExtra("image_path")) {
            imagePath = intent.getStringExtra("image_path");
            shareTitle = intent.getStringExtra("share_title");
            shareImage();
        } else {
            FacebookShare.getInstance().clearPendingShare();
            FacebookShare.getInstance().logIn();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-binds on every start, since finishActivity or another instance's onDestroy may have
        // cleared the reference.
        FacebookShare.getInstance().setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FacebookShare.getInstance().setActivity(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            if (outState != null) {
                outState.putBoolean("extra_is_processing", true);
            }
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FacebookShare.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    private void shareVideo() {
        FacebookShareData shareData = new FacebookShareData();
        shareData.title = shareTitle;
        shareData.url = "";
        shareData.videoPath = videoPath;
        shareData.imagePath = imagePath;

        FacebookShare.getInstance().shareData(shareData);
    }

    private void shareImage() {
        FacebookShareData shareData = new FacebookShareData();
        shareData.title = shareTitle;
        shareData.url = "";
        shareData.videoPath = null;
        shareData.imagePath = imagePath;

        FacebookShare.getInstance().shareData(shareData);
    }
}
