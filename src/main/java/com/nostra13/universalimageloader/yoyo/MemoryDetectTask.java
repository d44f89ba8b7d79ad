/*
 * AsyncTask whose background step has the owning ReImageLoader classify device RAM; it returns no
 * result.
 */
package com.nostra13.universalimageloader.yoyo;

import android.os.AsyncTask;

class MemoryDetectTask extends AsyncTask<Boolean, Void, String> {

    final ReImageLoader owner;

    MemoryDetectTask(ReImageLoader reImageLoader){
        owner = reImageLoader;
    }

    @Override
    protected String doInBackground(Boolean... outCount) {
        owner.detectMemoryType();
        return null;
    }
}
