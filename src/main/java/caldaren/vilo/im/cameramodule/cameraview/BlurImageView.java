/*
 * An image view that starts hidden and creates a Handler on the constructing thread's looper; when
 * inflated from XML it takes its blur radius from AppConstants, otherwise it keeps -1.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import caldaren.vilo.core.AppConstants;

public class BlurImageView extends ImageView {

    private Handler handler;
    private int blurRadius = -1;

    public BlurImageView(Context context) {
        super(context);
        setVisibility(GONE);
        handler = new Handler();
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        handler = new Handler();
        blurRadius = AppConstants.blurRadius;
    }

}
