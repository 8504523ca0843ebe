/*
 * A plain mutable record of an item's date, main and alternative time classes, start and end
 * times, creator, updater, pairs and rating, with a typed codec.
 */
package app.codec3;

import app.account.UserId;
import app.codec2.TypedCodec;
import app.ids.Pair;
import app.pair.Rating;
import app.time.DateTime;
import app.timecontrol.TimeClass;

public final class ItemRecord {
	public static final TypedCodec CODEC = new TypedCodec(27);
	
	public DateTime date;
	public TimeClass timeClass;
	public TimeClass altTimeClass;
	public long startTime;
	public long endTime;
	public UserId creator;
	public Pair[] pairs;
	public Rating rating;
	public UserId updater;
}
