package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

/**
 * No payload: asks the share presenter's target to handle its preview.
 */
public class EditPreviewEvent extends BaseEvent {
}
