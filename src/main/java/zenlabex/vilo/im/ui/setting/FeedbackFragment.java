/*
 * Feedback screen with a message field and an email field, and a send icon that starts out
 * disabled. Sending reports one event joining the email, the message and device build details,
 * shows a success toast, hides the keyboard and clears only the message field. The two text
 * watchers are handed this fragment.
 */
package zenlabex.vilo.im.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.ToastUtil;

public class FeedbackFragment extends NavigationFragment implements View.OnClickListener {
    EditText feedbackEdit;
    EditText emailEdit;
    ImageView sendIcon;

    @Override
    public View onCreateContentView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_feedback, null);
        feedbackEdit = (EditText) view.findViewById(R.id.feedback_edit);
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        //edit获取焦点，并且键盘弹出
        feedbackEdit.requestFocus();
        CommonUtil.showKeyboard(feedbackEdit, getContext());

        emailEdit = (EditText) view.findViewById(R.id.email_edit);
        // The email field gets its own watcher type, separate from the one on the feedback field.
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));


        sendIcon = (ImageView) view.findViewById(R.id.send_icon);
        //拦截点击事件
        sendIcon.setEnabled(false);
        view.findViewById(R.id.ll_back).setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        // Setting a click listener makes the root clickable, so taps on empty space are consumed
        // here and match no case in onClick.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                popBack();
                break;
            case R.id.send_icon:
                YoYoAgent.sendEventWithPairs(99000, "feedback", emailEdit.getText().toString() + "|" + feedbackEdit.getText().toString() + "|" + Build.PRODUCT + "|" + Build.MODEL+ "|" + Build.VERSION.SDK_INT + "|");
                ToastUtil.showLongToast(getContext(), R.string.feedback_send_success);
                CommonUtil.hideKeyboard(getContext());
                // Only the feedback text is cleared; the email is kept for the next message.
                feedbackEdit.setText("");
                feedbackEdit.requestFocus();
                break;
        }
    }

}
