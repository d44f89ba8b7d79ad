/*
 * Holds the groups of type 5, sorted by group id at construction, and loads their items off the
 * main thread through MusicTabLoadTask. That task writes into this presenter's package-visible
 * lists and reports back through the listener. As a download listener, it passes progress, failure
 * and success of tasks whose item group type is 5 on to the same listener.
 * registerDownloadListener adds it to TieDownloadManager and unregisterDownloadListener removes
 * it.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MusicTabPresenter extends TieDownloadListener2
{
	private String TAG = "MusicTabViewPresenter";
	/**
	 * May be null; every callback checks it first, and events are dropped while it is unset.
	 */
	MusicTabListener listener;
	/**
	 * Filled by MusicTabLoadTask in the background and read, sorted, in its onPostExecute.
	 */
	ArrayList<TieTieItem2> downloadingItems;
	ArrayList<TieTieItem2> pendingItems;
	private Comparator<TietieGroup> groupComparator;
	Comparator<TieTieItem2> itemComparator;
	List<TietieGroup> groups;
	
	public MusicTabPresenter ()
	{
		downloadingItems = new ArrayList<TieTieItem2>();
		pendingItems = new ArrayList<TieTieItem2>();
		groupComparator = new GroupIdComparator(this);
		itemComparator = new ItemSeqComparator(this); 
		
		// Sorted in place by ascending group id, so items are collected group by group in that
		// order.
		groups = TieDataStore.getInstance().getGroupsByType(5);
		Collections.sort(groups, groupComparator);
		
	}	
	
	public void setListener (MusicTabListener l)
	{
		listener = l;
	}
	
    public void registerDownloadListener ()
    {
    	TieDownloadManager.addListener(this);
    }
    
    public void unregisterDownloadListener ()
    {
    	TieDownloadManager.removeListener(this);
    }
	
	public void loadMusicItems ()
	{		
		// The listener has to be set before the task finishes for onItemsLoaded to be called.
		TaskExecutor.execute(new MusicTabLoadTask(this), "getTabMusicItems");
	}

	@Override
	public void onProgress(DownloadTask task, float progress)
	{
		Logger2.info(TAG, "progress="+progress);

		// Tasks of any other group type are ignored.
		if (task.item.getGroupType() == 5)
		{
			if (listener != null)
				listener.onTaskProgress(task, progress);
		}

	}

	@Override
	public void onFailure(DownloadTask task, TieException e)
	{
		if (task.item.getGroupType() == 5)
		{
			if (listener != null)
				listener.onTaskFailed(task, e);
		}
	}

	@Override
	public void onSuccess(DownloadTask task)
	{
		if (task.item.getGroupType() == 5)
		{
			if (listener != null)
				listener.onTaskFinished(task);
		}
	}
	
}
