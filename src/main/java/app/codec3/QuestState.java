/*
 * Holds a quest's current, start and end suid values for serial coding.
 */
package app.codec3;

import app.ids.SuidValue;

public final class QuestState {
	
	public static final SerialCodec CODEC = new SerialCodec(9);

	public SuidValue currentSuid, startSuid, endSuid;
}
