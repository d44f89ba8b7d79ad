/*
 * BaseEvent subclass that stores the retry count given to its constructor.
 */
package caldaren.vilo.im.thirdpartymodule.retry;

import re.vilo.framework.event.BaseEvent;

public class RetryRequest extends BaseEvent {

    private int retryCount = 0;

    public RetryRequest(int retryCount) {
        this.retryCount = retryCount;
    }
}
