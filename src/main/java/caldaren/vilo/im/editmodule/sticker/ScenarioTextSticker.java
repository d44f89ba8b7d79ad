package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sticker that holds editable text: the hint shown while editing, the listener told of its
 * actions and the height of its text.
 */
public class ScenarioTextSticker extends ScenarioSticker {
    protected View hintView;
    protected StickerActionListener listener;
    protected float textHeight;

    public ScenarioTextSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
