/*
 * Mutable pair of int bounds, start and end, both set to 0 by the constructor.
 */
package com.telvivio.aoeququ.entity;

public final class IntRange {
	public int start;
	public int end;
	public IntRange()
	{
		this.start = 0;
		this.end = 0;
	}
}
