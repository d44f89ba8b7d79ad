/*
 * Runs one second after WeiboUserInfoTask saves a profile, and posts on the EventBus a
 * PagedRequest built with 1 and set to page 3.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import caldaren.vilo.im.thirdpartymodule.paging.PagedRequest;
import re.vilo.framework.event.EventBus;

class WeiboEventRunnable implements Runnable {
    final WeiboUserInfoTask owner;

    WeiboEventRunnable(WeiboUserInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.post(new PagedRequest(1).setPage(3));
    }
}
