/*
 * Orders TietieGroup objects by ascending group id, taken as the difference of the two ids;
 * MusicTabPresenter sorts its groups with it. compare casts its raw arguments, so it accepts only
 * TietieGroup instances.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import java.util.Comparator;

class GroupIdComparator implements Comparator {
	final MusicTabPresenter owner;
	
	GroupIdComparator (MusicTabPresenter admin)
	{
		owner = admin;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareGroups((TietieGroup) o1, (TietieGroup) o2);
	}
	
	public int compareGroups(TietieGroup v1, TietieGroup v2)
    {
        return v1.getGroup_id() - v2.getGroup_id();
    }
	
}
