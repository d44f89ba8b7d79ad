/*
 * Full-screen dialog that shows an error message from a string resource and closes two seconds
 * after creation or when its container is tapped. onStart stretches the window to the screen size,
 * and onCreate inflates the layout and sets up both ways to close.
 */
package zenlabex.vilo.im.ui.edit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import re.vilo.framework.utils.DensityUtils;

public class DownloadErrorDialog extends Dialog {
    TextView errorMessage;
    Context context;

    public DownloadErrorDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onStart() {
        int swidth = DensityUtils.getScreenWidth();
        int sheight = DensityUtils.getScreenHeight();
        WindowManager.LayoutParams penal = getWindow().getAttributes();
        penal.width = swidth;
        penal.height = sheight;
        getWindow().setAttributes(penal);
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_error_dialog);
        errorMessage = (TextView) findViewById(R.id.tv_error_message);
        // The timer is posted in onCreate, which a Dialog runs once on first show, so later
        // showMessage calls do not restart the two-second countdown.
        errorMessage.postDelayed(new DismissRunnable(this), 2000);
        findViewById(R.id.rl_error_container).setOnClickListener(new DismissClickListener(this));
    }

    public void showMessage(int hintId) {
        super.show();
        // super.show() runs onCreate on first display, so the text view exists by the time this
        // check runs.
        if (errorMessage != null) {
            errorMessage.setText(hintId);
        }
    }
}
