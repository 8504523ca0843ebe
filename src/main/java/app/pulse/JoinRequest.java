package app.pulse;

import app.film.PictBase;
import app.ids.IntCode;

/**
 * A player's request to join a game from the join screen, the join ticket that the session sends: the chosen actor, the label (colour
 * name), a note, the slot and the pictures (tag, detail).
 */
public final class JoinRequest extends pulse.Pulse {
	public IntCode actorId;
	public String note;
	public PictBase tag;
	public String label;
	public PictBase detail;
	public int slot;
}
