/*
 * Entry kind that points to a ranking target and a play handler, tagged with type code 32.
 */
package app.codec3;

import app.codec5.PlayKey;
import app.ranking2.RankingKey;

public final class ObjectKind extends EntryKind {
	public final static SerialCodec CODEC = new SerialCodec(0);
	
	public RankingKey target;
	public PlayKey handler;
	
	@Override public final byte typeCode() { return 32; }
}
