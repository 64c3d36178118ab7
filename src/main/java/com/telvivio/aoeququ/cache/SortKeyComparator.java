package com.telvivio.aoeququ.cache;

/**
 * Sorts GroupSummary objects in ascending order of getId(), using that value's own compareTo.
 */
final class SortKeyComparator implements
		java.util.Comparator
{

	final TaskCache	owner;

	SortKeyComparator(TaskCache taskcache)
	{
		super();
		owner = taskcache;
	}

	public final int compare(Object obj, Object obj1)
	{		
		com.telvivio.aoeququ.entity.GroupSummary summary = (com.telvivio.aoeququ.entity.GroupSummary) obj;
		com.telvivio.aoeququ.entity.GroupSummary summary1 = (com.telvivio.aoeququ.entity.GroupSummary) obj1;

		return summary.getId().compareTo(summary1.getId());

	}
}
