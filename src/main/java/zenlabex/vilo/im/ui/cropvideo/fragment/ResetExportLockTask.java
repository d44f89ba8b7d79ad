/*
 * Runs one second after an export finishes. It closes the crop screen by its simple class name in
 * the navigator, then clears isExporting.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import zenlabex.vilo.im.android.FragmentRouter;

class ResetExportLockTask implements Runnable {
    final CropVideoFragment fragment;

    ResetExportLockTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentRouter.getInstance().getNavigator().closeFragment(CropVideoFragment.class.getSimpleName());
        this.fragment.isExporting = false;
    }
}
