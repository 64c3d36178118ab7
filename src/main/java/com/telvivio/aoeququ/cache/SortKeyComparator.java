/*
 * Orders group summaries ascending by getId(), using that value's own compareTo. Both arguments
 * are cast to GroupSummary, so other element types throw ClassCastException.
 */
package com.telvivio.aoeququ.cache;

final class SortKeyComparator implements
		java.util.Comparator
{

	final TaskCache	owner;

	SortKeyComparator(TaskCache taskcache)
	{
		super();
		owner = taskcache;
	}

	public final int compare(Object o1, Object o2)
	{		
		com.telvivio.aoeququ.entity.GroupSummary summary = (com.telvivio.aoeququ.entity.GroupSummary) o1;
		com.telvivio.aoeququ.entity.GroupSummary summary1 = (com.telvivio.aoeququ.entity.GroupSummary) o2;

		return summary.getId().compareTo(summary1.getId());

	}
}
