/*
 * Implements SectionIndexer over a list of Titled objects by grouping them under the uppercase
 * first letter of each title. The constructor scans the list once and records the first index at
 * which each letter appears. It then sorts the letters and adds them as the adapter's own rows, so
 * the adapter's items are letters, not the given objects. getPositionForSection maps a sorted
 * letter index back to that first index in the original list.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.Cyderel.DJMixer.adapters2.Titled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SectionIndexAdapter extends ArrayAdapter implements SectionIndexer
{
    public SectionIndexAdapter(Context context, final int layoutId, final ArrayList objects)
    {
		// The superclass starts with an empty list; buildSections then adds one entry for each
		// distinct letter.
		super(context, layoutId, new ArrayList());
		buildSections(objects);
    }

	private void buildSections(ArrayList objects)
	{
		sectionIndex = new HashMap();

        int index = 0;
        for (final Object obj : objects)
        {
            // Every element must implement Titled, or the cast throws ClassCastException.
            final Titled titled = (Titled)obj;
            final String title = titled.getTitle();
            // Null or empty titles get no section but still advance index, so the recorded
            // positions match the original list.
            if(title != null && title.length() >= 1)
            {
                final String letter = title.substring(0, 1).toUpperCase();
                // Only the first occurrence of each letter is kept. For titles Apple, Banana,
                // avocado, the map becomes A to 0 and B to 1.
                if(!sectionIndex.containsKey(letter))
                    sectionIndex.put(letter, index);
            }
            index++;
        }

        final Set<String> sectionSet = sectionIndex.keySet();
        final List<String> sectionList = new ArrayList(sectionSet);
        // Letters sort in natural String order, so digits and symbols come before or after letters
        // by character code.
        Collections.sort(sectionList);

        sections = new String[sectionList.size()];
        for(int i = 0; i < sectionList.size(); i++)
        {
        	sections[i] = sectionList.get(i);
            super.add(sections[i]);
        }
	}
	
    public String getSectionTitle(int position)
    {
    	return (sections != null && position >= 0 && position < sections.length) ? sections[position] : null;
    }

	public int getPositionForSection(int section)
	{
		// Returns -1 for an out-of-range section or when no sections exist.
		return (sections != null && section >= 0 && section < sections.length) ? (Integer)sectionIndex.get(sections[section]) : -1;
	}

	public int getSectionForPosition(int position)
	{
		return 1;
	}

	public Object[] getSections() 
	{
		return sections;
	}

    private HashMap sectionIndex;
    private String[] sections;
}
