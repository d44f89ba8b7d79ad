/*
 * Event with a page size fixed at construction and a mutable page number. setPage returns this so
 * it can be chained.
 */
package caldaren.vilo.im.thirdpartymodule.paging;

import re.vilo.framework.event.BaseEvent;

public class PagedRequest extends BaseEvent {

    public int page;
    public final int pageSize;

    public PagedRequest setPage(int page) {
        this.page = page;

        return this;
    }

    public PagedRequest(int pageSize) {
        this.pageSize = pageSize;
    }
}
