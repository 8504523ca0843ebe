/*
 * Award types, each with a limit; setProgress clamps QUOTA marks to it.
 */
package app.achievements;

public enum AwardLimit {
	
	AWARD(1l),
	
	WORTH(Long.MAX_VALUE),
	
	QUOTA(1000000l);
	
	public final long limit;
	
	static {
		values();
	}
	
	private AwardLimit(final long limit) {
		this.limit = limit;
	}
}
