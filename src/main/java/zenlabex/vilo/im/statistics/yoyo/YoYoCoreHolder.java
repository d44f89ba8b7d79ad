/*
 * Holder that lazily builds the single YoYoStatisticsCore, whose constructor also starts its
 * message loop.
 */
package zenlabex.vilo.im.statistics.yoyo;

import re.vilo.framework.ui.BaseApplication;

class YoYoCoreHolder {
    static final YoYoStatisticsCore instance = new YoYoStatisticsCore(BaseApplication.getContext(), "YoYoStatisticsCore");
}
