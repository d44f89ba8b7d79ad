/*
 * Runs in the background to ask the server for the current country and stores the result in
 * QiniuServerHelper.cachedCountry, where getCurrentCountry reads it.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import com.vallaria.protocol.GetCurrentCountryAck;

import re.vilo.framework.utils.thread.job.AsyncTask2;

final class CountryFetchJob extends AsyncTask2 {

    CountryFetchJob() {
    }

    @Override
    protected void doWork() {
        GetCountryTask getCountryTask = new GetCountryTask();
        getCountryTask.buildRequest();
        BaseAckWrap<GetCurrentCountryAck> result = (BaseAckWrap<GetCurrentCountryAck>) getCountryTask.getCountry();
        if (result.isAvailable()) {
            // Stores 1 when the returned country code is CN in any letter case, and 0 for any
            // other code.
            QiniuServerHelper.cachedCountry = result.ack.getCountryCode().equalsIgnoreCase("CN") ? 1 : 0;
        } else {
            // -2 is the value getCurrentCountry treats as unknown, so after a failure the next
            // call schedules a new fetch.
            QiniuServerHelper.cachedCountry = -2;
        }
    }

}
