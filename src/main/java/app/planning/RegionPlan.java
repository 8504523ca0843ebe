package app.planning;

import app.collect.IntArray;
import app.collect.LongList;
import app.collect.ObjectList;

/**
 * The build plan of one region: for each slot the build request, the chosen site (null while none
 * is found), the rotation of the model at that site and the id of the unit that claimed the slot
 * (0 while the slot is free). The lists are kept parallel, one entry a slot.
 */
public final class RegionPlan {
	public final ObjectList requests = new ObjectList(8, true);
	public final ObjectList sites = new ObjectList(8, true);
	public final IntArray rotations = new IntArray(8);
	public final LongList claims = new LongList(8);
}
