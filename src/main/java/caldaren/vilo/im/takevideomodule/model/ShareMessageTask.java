/*
 * Background task that reads the last cover path from DraftManager and posts it as an event,
 * wrapped in an Android Message with what 100 and both int args 0.
 */
package caldaren.vilo.im.takevideomodule.model;

import android.os.Message;

import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;

class ShareMessageTask extends re.vilo.framework.utils.concurrent.task.Task
{
	@Override
	protected void execute()
	{
		DraftManager dm = DraftManager.getInstance();
		String cover = dm.getLastCoverPath();
		re.vilo.framework.event.EventDispatcher.post(new MessageWrapper(Message.obtain(null, 100, 0, 0, cover)));
	}
}
