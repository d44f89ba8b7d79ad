/*
 * Location variant of the special sticker. It shows text in a label created on first use. When
 * that label is tapped, it reports the label text and the location of the current frame's data
 * model to the registered StickerActionListener.
 */
package caldaren.vilo.im.editmodule.sticker.specialSticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;

import re.vilo.framework.log.Logger2;

public class ScenarioSpecialLocationSticker extends ScenarioSpecialSticker {


    public ScenarioSpecialLocationSticker(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Shows the text on the sticker label, made on first use; a tap on the label is handled by
     * onClick.
     */
    public void setText(String text) {
        if (label == null) {
            label = new TextView(getContext());
            label.setId(ViewIds.stickerLabel);
            label.setOnClickListener(this);
            addView(label);
        }
        label.setText(text);
    }

    @Override
    public void onClick(View v) {

        // Clicks on views with any other id are ignored, so only the label reaches the listener.
        if (v.getId() == ViewIds.stickerLabel) {
            if(null!=listener){
                listener.onSpecialStickerChanged(this, label.getText().toString() ,getLocationInfo());
            }
        }

    }

    private ReLocationInfo getLocationInfo() {
        NPAVideoDataModel model = getCurrentModel();
        // The listener gets a null location when no model exists at selectIndex or the model has
        // no location; the error is logged and the listener is still called.
        if (null == model || model.location == null) {
            Logger2.error("sticker", "model.location is null");
            return null;
        }
        return model.location;
    }
}
