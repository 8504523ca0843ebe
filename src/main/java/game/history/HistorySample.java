/*
 * One score snapshot: the turn it was taken and each player's score.
 */
package game.history;

import app.collect.RankedList;
import goal.ObjectCodec;

public final class HistorySample {
	public final static ObjectCodec KEY = new ObjectCodec(18);
	
	public long time;
	public RankedList data;
}
