/*
 * Hosts a LINE share. It registers itself with the LineShareManager singleton, reads a video URL,
 * an image URL and a title from its launch intent, and passes them to the manager as a
 * LineShareContent. A saved-state flag keeps a recreated activity from starting the share again,
 * and activity results are forwarded to the manager.
 */
package zenlabex.vilo.im.logic.thirdparty.line;

import android.content.Intent;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import re.vilo.framework.ui.BaseFragmentActivity;

public class LineActivity extends BaseFragmentActivity {

    private static final String TAG = LineActivity.class.getSimpleName();

    private String videoUrl;
    private String imageUrl;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq);

        // Registration must come before shareToLine, because when LINE is missing the manager
        // finishes this activity through the stored reference.
        LineShareManager.getInstance().setActivity(this);
        boolean isProcessing = false;
        if (savedInstanceState != null) {
            // The flag exists only after a recreation, because onSaveInstanceState always writes
            // it as true.
            isProcessing = savedInstanceState.containsKey("extra_is_processing") && savedInstanceState.getBoolean("extra_is_processing", false);
        }
        if (!isProcessing) {
            Intent intent = getIntent();
            // Only the video_url extra starts a share; without it the activity stays open and
            // nothing is sent.
            if (intent.hasExtra("video_url")) {
                videoUrl = intent.getStringExtra("video_url");
                imageUrl = intent.getStringExtra("image_url");
                shareTitle = intent.getStringExtra("share_title");
                shareToLine();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try{
            if (outState != null)
                outState.putBoolean("extra_is_processing", true);
            super.onSaveInstanceState(outState);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LineShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void shareToLine() {
        final LineShareContent lineShareContent = new LineShareContent();
        lineShareContent.shareTitle = shareTitle;
        // The description is always empty, and no imagePath is set on this content.
        lineShareContent.description = "";
        lineShareContent.videoUrl = videoUrl;
        lineShareContent.imageUrl = imageUrl;
        LineShareManager.getInstance().shareToLine(lineShareContent);
    }

}
