package zenlabex.vilo.im.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send icon is enabled only while both the feedback text and the email are filled in.
 */
class EmailTextWatcher implements TextWatcher {
    final FeedbackFragment fragment;

    EmailTextWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watchers are added before sendIcon is looked up.
        if (fragment.sendIcon == null || fragment.feedbackEdit == null || fragment.emailEdit == null) {
            return;
        }
        fragment.sendIcon.setEnabled(fragment.feedbackEdit.getText().toString().trim().length() > 0
                && fragment.emailEdit.getText().toString().trim().length() > 0);
    }
}
