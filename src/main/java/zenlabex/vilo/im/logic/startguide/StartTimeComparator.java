/*
 * Orders ADModel objects by start time, latest first. compare returns item2's start minus item1's
 * start, so starts of 100 and 200 give 100 and place the 200 model first. Models failing
 * CommonUtil.isValid compare as equal.
 */
package zenlabex.vilo.im.logic.startguide;

import caldaren.vilo.im.util.CommonUtil;

import java.util.Comparator;

class StartTimeComparator implements Comparator {
    final SplashPageInfo owner;

    StartTimeComparator(SplashPageInfo owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object, Object other) {
        ADModel model = (ADModel) object;
        ADModel otherModel = (ADModel) other;
        return this.compareStartTime(model, otherModel);
    }

    public int compareStartTime(ADModel item1, ADModel item2) {
        if (CommonUtil.isValid(item1) && CommonUtil.isValid(item2)) {
            return (int) (item2.getStart_time() - item1.getStart_time());
        }
        return 0;
    }
}
