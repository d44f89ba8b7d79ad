/*
 * Orders items by item_seq from high to low and breaks ties by item_id from low to high. For
 * example, seq 5 comes before seq 3, and two items with seq 4 and ids 7 and 9 place 7 first.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class ItemSeqComparator implements Comparator
{

	final MusicTabPresenter owner;
	
	ItemSeqComparator (MusicTabPresenter admin)
	{
		owner = admin;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareItems((TieTieItem2) o1, (TieTieItem2) o2);
	}
	
	public int compareItems(TieTieItem2 v1, TieTieItem2 v2)
    {
        return v1.getItem_seq() == v2.getItem_seq() ? v1.getItem_id() - v2.getItem_id() :  (v2.getItem_seq() - v1.getItem_seq());
    }

}
