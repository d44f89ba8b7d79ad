/*
 * Background task that fetches the version-check response and copies share text from it into
 * SocialShare's static share text field. The English value is applied first, and for the ko, id
 * and ja locale codes a localized value replaces it when present. Any exception from fetching or
 * parsing is caught and printed, and any value already assigned stays in place.
 */
package zenlabex.vilo.im.logic.publish;

import org.json.JSONObject;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.tietiedatamodule.manager.TieTieUpdater;
import zenlabex.vilo.im.logic.thirdparty.share.SocialShare;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

final class LoadShareTextTask extends AsyncTask2 {
    @Override
    protected void doInBackground() {
        String result = TieTieUpdater.fetchCheckVersion(false);
        try {
            JSONObject response = new JSONObject(result);

            // isNull is true both for a missing key and for a JSON null, so absent text never
            // overwrites the current value.
            if (!response.isNull("l_en_share_text")) {
                SocialShare.shareTextPhilmera = response.getString("l_en_share_text");
            }

            // Localized share text overrides the English one where present
            switch (AppConfig.getLocaleCode()) {
                case "ko":
                    if (!response.isNull("l_ko_share_text")) {
                        SocialShare.shareTextPhilmera = response.getString("l_ko_share_text");
                    }
                    break;
                case "id":
                    if (!response.isNull("l_id_share_text")) {
                        SocialShare.shareTextPhilmera = response.getString("l_id_share_text");
                    }
                    break;
                // The ja locale code reads the l_jp_ key, not an l_ja_ one.
                case "ja":
                    if (!response.isNull("l_jp_share_text")) {
                        SocialShare.shareTextPhilmera = response.getString("l_jp_share_text");
                    }
                    break;
            }

            // An indent of 4 pretty-prints the whole response for the verbose log.
            Logger2.verbose(TAG, response.toString(4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
