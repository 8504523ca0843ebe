/*
 * Holds five timing values. getSpeed and setSpeed choose the slowest or fastest field by their
 * boolean argument; total has no accessor.
 */
package game.history;

import goal.ObjectCodec;

public final class TimingData {
	public final static ObjectCodec KEY = new ObjectCodec(19);

	public long first, last, total, fastest, slowest;

	public long getFirst() {
		return first;
	}

	public long getSpeed(boolean slowest) {
		return slowest ? this.slowest : fastest;
	}

	public long getLast() {
		return last;
	}

	public void setFirst(long first) {
		this.first = first;
	}

	public void setSpeed(long time, boolean slowest) {
		if (slowest)
			this.slowest = time;
		else
			fastest = time;
	}

	public void setLast(long last) {
		this.last = last;
	}
}
