/*
 * A RefreshCallback that starts model preparation each time the GPU container refreshes.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.ui.edit.view.RefreshCallback;
import re.vilo.framework.utils.async.job.TaskExecutor;

class VideoGpuPreparedListener implements RefreshCallback {
  final EditNewPlayVideoFragment fragment;

  VideoGpuPreparedListener(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    // Passes itself to the job, so the job reaches the fragment through parent.fragment. The
    // string is the name given to TaskExecutor.
    TaskExecutor.execute(new VideoModelPrepareJob(this), " GpuImageContainer onPrepared job");
  }
}
