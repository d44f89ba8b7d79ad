/*
 * Receives MusicTabPresenter's callbacks: progress, failure and completion of downloads for group
 * type 5, and the loaded item list.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;

import java.util.ArrayList;

public interface MusicTabListener
{
	public void onTaskFinished (DownloadTask task);
	public void onTaskProgress (DownloadTask task, float progress);
	public void onTaskFailed (DownloadTask task, Throwable e);
	public void onItemsLoaded (ArrayList<TieTieItem2> items);
}
