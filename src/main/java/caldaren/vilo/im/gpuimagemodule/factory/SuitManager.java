/*
 * Manages the sticker "suit" on top of the inherited renderer. Items become ShotTimelines and are
 * added to one of two filter chains by level. Timelines whose data has a four-value transform go
 * into pendingItems; all others go into items, which is kept sorted by itemLevelMutex. loadSuit
 * posts a SuitSwapTask that clears the pending timelines and adds and positions new ones on the GL
 * thread. updateResources refreshes the sorted timelines for a FilmResource, and clearRenderer
 * empties both filter chains and the sorted list.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.filter.FilterChain;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup2;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.sticker.KeyframeFilter;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;
import caldaren.vilo.im.gpuimagemodule.sticker.TextureSprite;
import caldaren.vilo.im.gpuimagemodule.sticker.TrackedFilter;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Arrays;
import java.util.Vector;

public class SuitManager extends RendererHolder
{
	private ItemListener listener;
	/**
	 * Sorted ascending by itemLevelMutex, and holds only timelines without a four-value transform.
	 */
	private Vector<ShotTimeline> items = new Vector<ShotTimeline>();
	/**
	 * Timelines with a four-value transform, such as suit items; clearPending removes these.
	 */
	private Vector<ShotTimeline> pendingItems = new Vector<ShotTimeline>();

	/**
	 * Second filter chain, used for timelines whose level is above 100000.
	 */
	public FilterChain filter2 = new FilterGroup2();

	/**
	 * Passed to FilterSetFactory so that new stickers are built mirrored.
	 */
	public boolean mirrored = false;

	public SuitManager()
	{

	}

	public SuitManager(FilterChain chain)
	{
		super(chain);
	}

	/**
	 * Returns null when the item is null or no sticker can be built from it; in that case the
	 * listener is not called and nothing is added.
	 */
	public ShotTimeline addItem(TieTieItem2 item)
	{
		ShotTimeline timeline = null;
		if (item != null)
		{
			TextureSprite sticker = FilterSetFactory.createFilterSetFromModels(item, renderer.getModels(),
					mirrored);
			if (sticker != null)
			{
				timeline = new ShotTimeline(null, sticker);
				timeline.setItem(item);
				if (listener != null)
					listener.onItemAdded(timeline);
				addSticker(timeline);
			}
		}
		return timeline;
	}

	/**
	 * The timelines are copied first because removeItem removes entries from pendingItems, which
	 * would shift the indices of a loop over that list.
	 */
	final void clearPending()
	{
		if (pendingItems.size() != 0)
		{
			Vector<ShotTimeline> temp = new Vector<ShotTimeline>();
			for (int i = 0; i < pendingItems.size(); i++)
			{
				temp.add(pendingItems.get(i));
			}
			for (int i = 0; i < temp.size(); i++)
			{
				removeItem(temp.get(i));
			}
		}
	}

	public void loadSuit(Vector<TieTieItem2> items)
	{
		GlThreadRunner.post(new SuitSwapTask(this, items));
	}

	/**
	 * Converts the item's stored transform (deltaX, deltaY, radian, scale) into a 2x3 affine
	 * matrix, using a 512x512 reference scaled to the output size. It stores this as two keyframes
	 * holding the same state, then starts the timeline.
	 */
	public void applyTransform(ShotTimeline item)
	{
		GpuSize outputSize = renderer.outputSize;
		GpuSize itemSize = item.getSize();

		double faceWidth = itemSize.width / outputSize.width * 2;
		double faceHeight = itemSize.height / outputSize.height * 2;

		// The position lies half a width and one unit to the left; for example, faceWidth 0.5
		// gives posX -1.25.
		double posX = -faceWidth / 2.0 - 1.0;
		double posY = -faceHeight / 2.0 - 1.0;

		TieTieItem2 itemData = item.getItem();

		double deltaX = itemData.getItem_transform().get(0);
		double deltaY = itemData.getItem_transform().get(1);
		double radian = itemData.getItem_transform().get(2);
		double scale = itemData.getItem_transform().get(3);

		double mat_mul_x = 512;
		double mat_mul_y = 512;

		// Values in the 512 reference space are scaled to the output. For example, an output width
		// of 1024 gives rateX 2, so radian 0 and scale 1 make matrix[0] 2 and matrix[2] deltaX*2.
		double rateX = outputSize.width / mat_mul_x;
		double rateY = outputSize.height / mat_mul_y;

		double[] matrix = new double[6];

		matrix[0] = Math.cos(radian) * scale * rateX;
		matrix[1] = -Math.sin(radian) * scale * rateX;
		matrix[2] = deltaX * rateX;

		matrix[3] = Math.sin(radian) * scale * rateY;
		matrix[4] = Math.cos(radian) * scale * rateY;
		matrix[5] = deltaY * rateY;

		StickerPositionState stickerState = new StickerPositionState(true, 0.0, new CropRect(
				(float) posX, (float) posY, (float) faceWidth, (float) faceHeight), 0.0);
		stickerState.fixedPosition = true;
		stickerState.matrix = Arrays.copyOf(matrix, matrix.length);
		stickerState.canvasSize = new GpuSize(outputSize);

		// The second keyframe is built from the first, so the sticker holds one fixed pose for the
		// whole timeline.
		StickerPositionState state = new StickerPositionState(stickerState);

		Vector<StickerPositionState> states = new Vector<StickerPositionState>();
		states.add(stickerState);
		states.add(state);
		item.setKeyframes(states);
		item.setRunning(true);
	}

	public void addSticker(ShotTimeline timeline)
	{
		// Levels above 100000 go to filter2 and all others go to the inherited filter.
		if (timeline.itemLevelMutex > 100000)
			filter2.addFilter(timeline);
		else
			filter.addFilter(timeline);

		// The transform test decides which list tracks the timeline, and removeItem uses the same
		// test to find it again.
		if (hasTransform(timeline))
		{
			pendingItems.add(timeline);
		}
		else
			insertSorted(timeline);
	}

	private boolean isSpecialGroup(TieTieItem2 item)
	{
		return item.getGroupType() == 7 || item.getGroupType() == 13 || item.getGroupType() == 12
				|| item.getGroupType() == 3 || item.getGroupType() == 29;
	}

	/**
	 * Inserts before the first entry with a higher level, so equal levels keep insertion order.
	 * For example, inserting level 5 into [3, 5, 8] places it at index 2.
	 */
	private void insertSorted(ShotTimeline item)
	{
		int i;
		for (i = 0; i < items.size(); i++)
		{
			ShotTimeline std = items.get(i);
			if (item.itemLevelMutex < std.itemLevelMutex)
			{
				break;
			}
		}
		items.insertElementAt(item, i);
	}

	public void removeItem(ShotTimeline item)
	{
		if (item != null && (items.contains(item) || pendingItems.contains(item)))
		{
			// The chain is chosen here by the special group types or the item data's level.
			// item.getItem() must be non-null at this point.
			if (isSpecialGroup(item.getItem()) || item.getItem().getItem_level_mutex() > 100000)
				filter2.removeFilter(item);
			else
				filter.removeFilter(item);
			if (hasTransform(item))
			{
				pendingItems.remove(item);
			}
			else
				items.remove(item);
		}
	}

	private boolean hasTransform(ShotTimeline item)
	{
		boolean hasTransform = false;
		if (item != null)
		{
			TieTieItem2 itemData = item.getItem();
			if (itemData != null && itemData.getItem_transform() != null
					&& itemData.getItem_transform().size() == 4)
				hasTransform = true;
		}
		return hasTransform;
	}

	/**
	 * Walks backwards so that removing an entry does not skip the next one. Every item of the
	 * given group type is cast to TrackedFilter.
	 */
	public void removeByText(String text, int groupType)
	{
		for (int i = items.size() - 1; i >= 0; --i)
		{
			ShotTimeline item = items.elementAt(i);
			TieTieItem2 itemData = item.getItem();
			if (itemData != null)
			{
				if (itemData.getGroupType() == groupType)
				{
					TrackedFilter track = (TrackedFilter) item;
					if (track.getEffect().getTextInfo().getText().equals(text))
						removeItem(track);
				}
			}
		}
	}

	/**
	 * Only the sorted items are included; pending timelines are not.
	 */
	public Vector<StickerData> getRects()
	{
		Vector<StickerData> list = new Vector<StickerData>();
		for (int i = 0; i < items.size(); i++)
		{
			list.add(((KeyframeFilter) items.elementAt(i)).getState());
		}
		return list;
	}

	public void updateResources(FilmResource res)
	{
		for (int i = items.size() - 1; i >= 0; --i)
		{
			ShotTimeline item = items.elementAt(i);

			TieTieItem2 itemData = item.getItem();
			if (TieTieItem2.IsSpecialItem(itemData))
			{
				// For group 11, the five animation textures from the first model come first,
				// followed by one frame per segment. For example, with three models the sequence
				// is 0..4 followed by 5 plus each segment's index, and any entries not filled stay
				// 0.
				if (itemData.getGroupType() == 11)
				{
					for (int j = 0; j < 5; j++)
					{
						String textureName = "dayAndWeekAnim" + j + ".png";
						String filePath = res.getModels()[0].getResourcePath(textureName);
						item.setTextureAt(new PictureInput(new GBitmap(filePath)), j);
					}
					int[] sequence = new int[res.getModels().length + 5];
					for (int j = 0; j < 5; j++)
					{
						sequence[j] = j;
					}
					for (int j = 0; j < res.getSegmentList().size(); j++)
					{
						SegmentInfo seg = res.getSegmentList().get(j);
						sequence[j + 5] = 5 + seg.sequenceIndex;
					}

					item.setSequence(sequence);
					float[] durations = new float[res.getModels().length + 5];
					for (int j = 0; j < 5; j++)
					{
						durations[j] = 0.06f;
					}
					// Every model after the first loses 0.3 seconds, with a floor of 0, and the
					// last model gains 10. For example, durations 2.0, 1.5 and 1.0 become 2.0, 1.2
					// and 10.7.
					for (int j = 0; j < res.getModels().length; j++)
					{
						double duration = res.getModels()[j].tempSegDuration;
						if (j == res.getModels().length - 1)
							durations[j + 5] = (float) Math.max(0.0,
									duration - (j == 0 ? 0.0 : 0.3)) + 10;
						else
							durations[j + 5] = (float) Math.max(0.0, duration - (j == 0 ? 0.0 : 0.3));
					}
					item.setDurations(durations);
				}
				else
				{
					item.setKeyframes(res.getKeyframes());
					float[] durations = new float[res.getModels().length];
					for (int j = 0; j < durations.length; j++)
					{
						durations[j] = (float) (res.getModels()[j].tempSegDuration
								+ (j == durations.length - 1 ? 10 : 0));
					}
					item.setDurations(durations);
				}
			}
			else if (!item.seekToTime(res, false))
				removeItem(item);
		}
	}

	@Override
	public void clearRenderer()
	{
		super.clearRenderer();
		for (int i = filter2.getFilterCount() - 1; i >= 0; i--)
			filter2.removeFilterAt(i);
		for (int i = filter.getFilterCount() - 1; i >= 0; i--)
			filter.removeFilterAt(i);
		for (int i = items.size() - 1; i >= 0; --i)
			items.remove(i);
	}
}
