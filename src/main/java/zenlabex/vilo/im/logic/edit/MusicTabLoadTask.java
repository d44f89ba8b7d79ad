/*
 * Walks every presenter group in the background and splits the items it finds by download status
 * into the presenter's downloadingItems and pendingItems. On the foreground thread it then sorts
 * each list and delivers one combined list to the listener, with downloading items ahead of
 * pending ones.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import re.vilo.framework.utils.thread.task.AsyncTask2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MusicTabLoadTask extends AsyncTask2
{
	final MusicTabPresenter presenter;
	
	MusicTabLoadTask (MusicTabPresenter admin)
	{
		presenter = admin;
	}
	
	@Override
	protected void doInBackground() // Run in background
    {
        for (TietieGroup group : presenter.groups)
        {
			List<Integer> itemIds = TieDataStore.getInstance().getGroupItemIds(group);
			// An id with no item in the pool yields null, and that id is skipped.
			for (int i = 0; i < itemIds.size(); i ++)
			{
				TieTieItem2 musicItem = TieDataStore.getInstance().getItemPool().getItem(itemIds.get(i));
				if (musicItem != null)
				{
					String name = musicItem.getItemName();
					// The suffix is four characters long, so cutting four characters from the end
					// removes exactly that suffix.
					if (name.endsWith("--\u63a8\u9001")) // remove the suffix from the name.
						musicItem.setItem_name(name.substring(0, name.length() - 4));

					// A download status of 1 goes to downloadingItems; any other value goes to
					// pendingItems.
					if (musicItem.getTietieItemStatus().mDownStatus == 1)
					{
						presenter.downloadingItems.add(musicItem);
					}
					else
					{
						presenter.pendingItems.add(musicItem);
					}
				}
			}
        }
    }

	@Override
	protected void onPostExecute() // Run in foreground.
	{
		// For example, downloading seqs {2, 9} and pending seqs {4, 7} are delivered as 9, 2, 7,
		// 4.
		ArrayList<TieTieItem2> mList = new ArrayList<TieTieItem2> ();
	    Collections.sort(presenter.downloadingItems, presenter.itemComparator);
	    mList.addAll(presenter.downloadingItems);
	    Collections.sort(presenter.pendingItems, presenter.itemComparator);
	    mList.addAll(presenter.pendingItems);
	    // With no listener set, the sorted list is built but not delivered.
	    if (presenter.listener != null)
	    	presenter.listener.onItemsLoaded(mList);
	}

}
