/*
 * Hosts a Messenger share. It registers with MessengerShareManager, reads either a video URL or a
 * local image path plus a title from its launch intent, and asks the manager to share it. The
 * manager then finishes this activity through onBack. Registration is repeated in onStart and
 * cleared in onDestroy, so the manager's reference follows the live activity. A saved-state flag
 * stops a recreated activity from sharing a second time.
 */
package zenlabex.vilo.im.logic.thirdparty.messenger;

import android.content.Intent;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import re.vilo.framework.ui.BaseFragmentActivity;
import re.vilo.framework.utils.StatusBarUtil;

public class MessengerActivity extends BaseFragmentActivity {

    private String shareTitle;
    private String videoUrl;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatusBar(this, true);
        // Must run before shareVideo or shareImage, because the manager only calls onBack and
        // sends nothing when no activity is registered.
        MessengerShareManager.getInstance().setActivity(this);
        setContentView(R.layout.activity_messenger);

        boolean isProcessing = false;
        if (savedInstanceState != null) {
            // The flag is present only after recreation, since onSaveInstanceState always stores
            // true.
            isProcessing = savedInstanceState.containsKey("extra_is_processing") && savedInstanceState.getBoolean("extra_is_processing", false);
        }
        if (!isProcessing) {
            Intent intent = getIntent();
            // A video URL wins when both extras are present; with neither extra, nothing is shared
            // and the activity stays open.
            if (intent.hasExtra("video_url")) {
                videoUrl = intent.getStringExtra("video_url");
                shareTitle = intent.getStringExtra("share_title");
                shareVideo();
            }else if (intent.hasExtra("image_path")){
                imagePath = intent.getStringExtra("image_path");
                shareTitle = intent.getStringExtra("share_title");
                shareImage();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again on every start, so the manager holds this instance after it returns to
        // the foreground.
        MessengerShareManager.getInstance().setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's reference so it holds no destroyed activity; this also clears a
        // reference set by any other instance.
        MessengerShareManager.getInstance().setActivity(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try{
            if (outState != null) {
                outState.putBoolean("extra_is_processing", true);
            }
            super.onSaveInstanceState(outState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager logs the result and calls onBack, which finishes this activity if it is
        // still registered.
        MessengerShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only videoUrl is set, which selects the manager's text branch.
     */
    private void shareVideo(){
        MessengerShareContent content = new MessengerShareContent();
        content.shareTitle = shareTitle;
        content.videoUrl = videoUrl;
        MessengerShareManager.getInstance().shareToMessenger(content);
    }

    /**
     * Only imagePath is set, so the manager sends the file as an image stream.
     */
    private void shareImage(){
        MessengerShareContent content = new MessengerShareContent();
        content.shareTitle = shareTitle;
        content.imagePath = imagePath;
        MessengerShareManager.getInstance().shareToMessenger(content);
    }

}
