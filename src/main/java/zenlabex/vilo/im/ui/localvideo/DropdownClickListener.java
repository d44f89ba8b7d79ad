/*
 * Opens the album screen from the video picker's title, handing it the merged local album,
 * swapping the dropdown image and sending a statistics event.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.view.View;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

class DropdownClickListener implements View.OnClickListener {
    final LocalVideoFragment fragment;

    DropdownClickListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // VideoLoadTask hides this icon when the merged list is empty, so clicks then do nothing;
        // LocalVideoFragment.onResume puts bg_album_button back on return.
        if (fragment.dropdownIcon.getVisibility() == View.VISIBLE) {
            fragment.dropdownIcon.setImageResource(R.drawable.bg_dropdown);
            FragmentRouter.getInstance().showLocalAlbum(fragment.localAlbum);
            YoYoAgent.sendEvent(21512);
        }
    }
}
