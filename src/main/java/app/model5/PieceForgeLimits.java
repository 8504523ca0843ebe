package app.model5;

import app.collect.ObjectSet;

/** What a forge piece has queued and whether it is locked while it works. */
public final class PieceForgeLimits
{
	/** True when the forge takes no new job while one runs. */
	public	boolean				busyLock	;
	/** Models queued to modify into, and to delete. */
	public	final	ObjectSet	modQueue	= new ObjectSet( 8 );
	public	final	ObjectSet	delQueue	= new ObjectSet( 8 );
}
