/*
 * Handles the end of an export: it puts the exported data model alone in a new list, stops the
 * shared TakeVideoManager, and then passes that list to LiveController for muxing.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import caldaren.vilo.im.takevideomodule.model.TakeVideoManager;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;

import java.util.ArrayList;

import zenlabex.vilo.im.ui.album.LiveController;

class AddVideoTask implements Runnable {
    final CropVideoFragment fragment;
    final NPAVideoDataModel model;

    AddVideoTask(CropVideoFragment fragment, NPAVideoDataModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void run() {
        // A new list is built on each run, so the one model from this export is the only item
        // passed to muxLiveItems.
        ArrayList<NPAVideoDataModel> list = new ArrayList<>();
        list.add(this.model);
        TakeVideoManager.getInstance().stop();
        LiveController.getInstance().muxLiveItems(list);
    }
}
