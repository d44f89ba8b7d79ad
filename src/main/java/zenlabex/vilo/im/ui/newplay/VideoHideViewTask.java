package zenlabex.vilo.im.ui.newplay;

class VideoHideViewTask implements Runnable {
  final EditNewPlayVideoFragment fragment;

  VideoHideViewTask(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // 0 is View.VISIBLE and 8 is View.GONE, so the toast is hidden only if shown.
    if (this.fragment.videoToast.getVisibility() == 0) {
      this.fragment.videoToast.setVisibility(8);
    }

  }
}
