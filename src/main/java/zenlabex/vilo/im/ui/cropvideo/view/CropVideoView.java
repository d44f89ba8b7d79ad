/*
 * A texture video view that takes a single path. It plays either that path directly or a URL built
 * by the proxy cache manager, depending on proxyEnabled.
 */
package zenlabex.vilo.im.ui.cropvideo.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import zenlabex.vilo.im.base.cache.ProxyCacheManager;
import zenlabex.vilo.im.base.widget.video.ReVideoTextureView;

public class CropVideoView
extends ReVideoTextureView {
    /**
     * Chooses between the proxy cache URL and the raw path in setVideoPaths.
     */
    private boolean proxyEnabled = false;

    public CropVideoView(Context context) {
        super(context);
    }

    public CropVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CropVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setVideoPath(String path) {
        this.setVideoPaths(new String[]{path});
    }

    @Override
    public void setVideoPaths(String[] paths) {
        if (this.proxyEnabled) {
            this.setVideoUri(Uri.parse(ProxyCacheManager.getInstance().getProxyUrl(paths, 0, 1)));
        } else {
            // Only the first path is played. An empty array throws ArrayIndexOutOfBoundsException.
            this.setVideoUri(Uri.parse(paths[0]));
        }
    }
}
