/*
 * Static helpers that build and show dialogs on the activity returned by
 * FragmentRouter.getActivity(), so each call needs that activity to be present. The loading, blur
 * and crop dialogs share the PublishDialog style and are made non-cancelable, so they stay open
 * until their own code closes them. The camera permission notice reuses GiveUpDialog with its
 * buttons hidden and a DismissListener attached.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import android.graphics.Bitmap;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.ui.takephotos.dialog.LoadingDialog;
import zenlabex.vilo.im.ui.takephotos.dialog.PictureBlurDialog;
import zenlabex.vilo.im.ui.takephotos.dialog.VideoCropDialog;

public class DialogHelper {
    public static void showLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(FragmentRouter.getActivity(), R.style.PublishDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void showPictureBlurDialog(Bitmap bitmap) {
        PictureBlurDialog pictureBlurDialog = new PictureBlurDialog(FragmentRouter.getActivity(), R.style.PublishDialog);
        pictureBlurDialog.setCancelable(false);
        pictureBlurDialog.show();
        // The bitmap is handed over only after show() has run.
        pictureBlurDialog.setBlurredBitmap(bitmap);
    }

    public static void showVideoCropDialog() {
        VideoCropDialog videoCropDialog = new VideoCropDialog(FragmentRouter.getActivity(), R.style.PublishDialog);
        videoCropDialog.setCancelable(false);
        videoCropDialog.show();
    }

    public static void showCameraPermissionDialog() {
        GiveUpDialog giveUpDialog = new GiveUpDialog(FragmentRouter.getActivity());
        // Either button click only dismisses the dialog; no other action runs.
        giveUpDialog.setListener(new DismissListener());
        giveUpDialog.show();
        giveUpDialog.setButtonsVisible(false);
        giveUpDialog.setSeparatorVisible(true);
        giveUpDialog.setMessage(R.string.Camera_permission);
        giveUpDialog.setPositiveText(FragmentRouter.getActivity().getString(R.string.Get_it));
    }
}
