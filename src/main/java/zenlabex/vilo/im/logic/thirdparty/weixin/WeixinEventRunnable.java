/*
 * Runs one second after a successful Weixin profile load and posts a PagedRequest built with 1 and
 * set to page 0; the Weibo counterpart uses page 3.
 */
package zenlabex.vilo.im.logic.thirdparty.weixin;

import caldaren.vilo.im.thirdpartymodule.paging.PagedRequest;
import re.vilo.framework.event.EventBus;

class WeixinEventRunnable implements Runnable {

    final WeixinAccessTokenTask owner;

    WeixinEventRunnable(WeixinAccessTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.post(new PagedRequest(1).setPage(0));
    }
}
