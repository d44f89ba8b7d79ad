/*
 * AsyncTask2 whose background step does nothing; startBackgroundJobs submits it.
 */
package zenlabex.vilo.im.ui.startguide.preload;

import re.vilo.framework.utils.thread.pool.AsyncTask2;

final class EmptyLoadTask extends AsyncTask2 {

    @Override
    protected void doInBackground() {
    }

}
