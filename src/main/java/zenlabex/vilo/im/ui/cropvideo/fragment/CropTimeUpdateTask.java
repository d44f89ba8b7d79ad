/*
 * Shows the selected crop length in the crop time label as seconds with one decimal and a trailing
 * double quote, then pauses the player at the crop end through state 2.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class CropTimeUpdateTask implements Runnable {
    final CropVideoFragment fragment;
    final float length;

    CropTimeUpdateTask(CropVideoFragment fragment, float length) {
        this.fragment = fragment;
        this.length = length;
    }

    @Override
    public void run() {
        if (this.fragment.cropTimeText != null) {
            // length is in milliseconds, so 12345 becomes 12.345 and is shown as 12.3".
            double seconds = length * 1d / 1000;
            this.fragment.cropTimeText.setText(String.format("%1$.1f", seconds) + "\"");
        }
        this.fragment.applyState(2);
    }
}
