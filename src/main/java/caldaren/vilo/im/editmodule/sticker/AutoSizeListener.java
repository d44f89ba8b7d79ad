package caldaren.vilo.im.editmodule.sticker;

import android.widget.TextView;

/**
 * Told when AutoResizeTextView has changed its text size to fit.
 */
public interface AutoSizeListener {
    void onTextResized(TextView textView, float oldSize, float newSize);
}
