package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

/**
 * No payload: asks the share presenter's target to handle its panel.
 */
public class EditPanelEvent extends BaseEvent {
}
