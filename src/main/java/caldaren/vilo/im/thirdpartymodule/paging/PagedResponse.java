/*
 * BaseEvent subclass that adds no fields or behavior of its own.
 */
package caldaren.vilo.im.thirdpartymodule.paging;

import re.vilo.framework.event.BaseEvent;

public class PagedResponse extends BaseEvent {
}
