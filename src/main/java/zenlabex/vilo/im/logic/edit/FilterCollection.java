/*
 * Keeps one shared map from integer ids to long time values and persists it as a feature-config
 * string under "local_collect_filter". The map is read once, when the singleton is first built.
 * Each removal writes the whole map back at once, so the stored string follows every remove call.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCollection
{
	/**
	 * Marked volatile so that the double-checked lock in getInstance hands out a fully built
	 * instance to other threads.
	 */
	private static volatile FilterCollection instance = null;
	Map<Integer, Long> filters;
	
	public static FilterCollection getInstance ()
	{
	   if(instance == null)
	   {
		  synchronized(FilterCollection.class)
		  {
			if(instance == null)
			{
				instance = new FilterCollection();
			}
		  }	
	   }
	   
	   return instance;
	}

	private FilterCollection()
	{
		loadFilters();
	}
	
	private void loadFilters ()
	{
		// The null check means the stored string is parsed at most once per instance.
		if (filters == null)
		{
			filters = new HashMap<Integer, Long>();
		
			String idsStr = FeatureConfig.getString("local_collect_filter");
	    	if (CommonUtil.isValid((Object) idsStr))
	    	{
	    		// Entries have the form "id:time" and are joined by commas; for example,
	    		// "3:100,5:200" loads as {3=100, 5=200}.
	    		List<String> strList = SystemInfoUtils.split(idsStr, ",");
	    		for (String entry : strList)
	    		{
	    			int id = (int)SystemInfoUtils.getLongPart(entry, ":", 0);
	    			long time = SystemInfoUtils.getLongPart(entry, ":", 1);
	    			// An id that comes out as zero or below is skipped. A repeated id keeps the
	    			// time of its last entry.
	    			if (id > 0)
	    				filters.put(id, time);
	    		}
	    	}
		}
	}
	
	private void saveFilters ()
	{
		// When the map is empty, an empty string is stored.
		String strVal = "";
		if (CommonUtil.isValid(filters))
		{
			List<String> strList = new ArrayList<String>();
			// HashMap iteration order decides the order of the saved entries, so it can differ
			// from the order they were loaded in.
			for (Integer id : filters.keySet())
			{
				strList.add("" + id + ":" + filters.get(id));
			}
			strVal = SystemInfoUtils.join(strList, ",");
		}
		FeatureConfig.putString("local_collect_filter", strVal);
	}
	
	public List<Integer> getSortedIds ()
	{
		List<Integer> ids = new ArrayList<Integer>();
		if (CommonUtil.isValid(filters))
		{
			ids.addAll(filters.keySet());
			// The order comes from IdTimeComparator, which is given this collection.
			Collections.sort(ids, new IdTimeComparator(this));
		}
		return ids;
	}
	
	public void remove (int id)
	{
		filters.remove(id);
		saveFilters();
	}
	
	public boolean contains (int id)
	{
		return filters.containsKey(id);
	}

	public int size() {
		return filters.size();
	}
}
