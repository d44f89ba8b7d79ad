/*
 * Runnable that scrolls the filter tab's filterRecyclerView to a fixed position when it is run.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

  class ScrollToPositionTask implements Runnable {
        final int position;
        final EditFilterTabView tabView;

        ScrollToPositionTask(final EditFilterTabView tabView, final int position) {
            this.position = position;
            this.tabView = tabView;
        }

        @Override
        public void run() {
            tabView.filterRecyclerView.scrollToPosition(position);
        }
    }
