/*
 * Deprecated event with no payload; only its type carries meaning.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

@Deprecated
public class EditLegacyEvent extends BaseEvent {
}
