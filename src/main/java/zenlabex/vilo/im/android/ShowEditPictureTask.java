/*
 * Opens the picture editor after background work. doInBackground first merges pending updates in
 * TietieTaskManager and then waits for its cache to finish. Only afterwards does onPostExecute
 * build EditPictureFragment, give it the router's shared monitor and push it through the router's
 * navigator. It also sends statistics event 21412 and raises the stored come_in_camera_count by
 * one, the same counter showEditScenarioLive raises.
 */
package zenlabex.vilo.im.android;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.EditPictureFragment;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.ui.AnimationConfig;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class ShowEditPictureTask extends AsyncTask2 {
	final FragmentRouter router;

	ShowEditPictureTask(FragmentRouter router) {
		this.router = router;
	}

	@Override
	protected void doInBackground() {
		TietieTaskManager.getInstance().mergeUpdates();
		TietieTaskManager.getInstance().waitCacheFinish();
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		EditPictureFragment editPic = EditPictureFragment.newInstance();
		editPic.setFragmentContext(router.getFragmentContext());
		AnimationConfig animConfig = new AnimationConfig();
		animConfig.enterAnim = 0;
		animConfig.popExitAnim = R.anim.showright_come_back;
		// router.navigator is read at this point, so if setActivity replaced the navigator while
		// the task ran, the new one is used.
		router.navigator.showInMainContainer(editPic, true,
				animConfig, false);
		YoYoAgent.sendEvent(21412);

		CameraStatPrefs.putInt("come_in_camera_count",
				CameraStatPrefs.getInt("come_in_camera_count", 0) + 1);
	}
}
