/*
 * Opens the new-play picture editor through the task executor. doInBackground does nothing, so all
 * the work is in onPostExecute, which builds EditNewPlayPictureFragment, gives it the router's
 * monitor and pushes it with needStack true. Unlike the edit-picture task, it sends no event and
 * touches no counter.
 */
package zenlabex.vilo.im.android;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.newplay.EditNewPlayPictureFragment;

import re.vilo.framework.ui.AnimationConfig;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class ShowNewPlayEditPictureTask extends AsyncTask2 {
	final FragmentRouter router;

	ShowNewPlayEditPictureTask(FragmentRouter router) {
		this.router = router;
	}

	@Override
	protected void doInBackground() {
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		EditNewPlayPictureFragment editPic = EditNewPlayPictureFragment
				.newInstance();
		editPic.setFragmentContext(router.getFragmentContext());
		AnimationConfig animConfig = new AnimationConfig();
		animConfig.enterAnim = 0;
		animConfig.popExitAnim = R.anim.showright_come_back;
		router.navigator.showInMainContainer(editPic, true,
				animConfig, false);
	}
}
