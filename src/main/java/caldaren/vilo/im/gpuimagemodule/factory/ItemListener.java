/*
 * Callback given each new ShotTimeline that SuitManager.addItem creates, before the timeline is
 * added to a filter.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;

public interface ItemListener
{
	public void onItemAdded(ShotTimeline item);
}
