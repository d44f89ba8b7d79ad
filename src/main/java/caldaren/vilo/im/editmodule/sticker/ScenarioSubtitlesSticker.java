/*
 * A deprecated subtitle form of the text sticker with an on/off editing state. Clicking any of the
 * three edit buttons turns editing on, which shows the hint view. Turning editing off hides the
 * hint, makes the text background transparent and hides the keyboard. The done button hides the
 * keyboard and passes the sticker to the inherited listener. Height comes from the inherited
 * textHeight.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.log.Logger2;

@Deprecated
public class ScenarioSubtitlesSticker extends ScenarioTextSticker
        implements View.OnClickListener {

    private SizeChangeEditText editText;

    private boolean editing;

    private int lineCount = 0;

    private float textScale = 1.0f;

    private String text = "";

    public ScenarioSubtitlesSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public float getViewHeight() {
        Logger2.verbose("getLocation", "in getViewHeight(), the mHeight is : " + textHeight);
        // Returns the inherited textHeight rather than any value cached by getLocation.
        return textHeight;
    }

    private void startEditing() {
        setEditing(true);

    }

    /**
     * The view state is re-applied on every call, even when the value is unchanged.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        updateEditState();
    }

    private void updateEditState() {
        if (editing) {
            editText.setCursorVisible(false);
            hintView.setVisibility(VISIBLE);
            if (!CommonUtil.isValid(editText.getText().toString())) {
                editText.getHint().toString();
            }
        } else {
            hintView.setVisibility(GONE);
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setCursorVisible(false);
            CommonUtil.hideKeyboard(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Three view ids open the editor; any other view falls through to the done check.
        if (
                v.getId() == ViewIds.editTextBtn ||
                        v.getId() == ViewIds.editIconBtn
                        || v.getId() == ViewIds.editLabelBtn) {
            startEditing();
        } else if (v.getId() == ViewIds.doneBtn && listener != null) {
            CommonUtil.hideKeyboardIfActive(getContext(), editText);
            listener.onStickerDragged(ScenarioSubtitlesSticker.this);

        }

    }

}
