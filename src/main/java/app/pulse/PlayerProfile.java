package app.pulse;

import app.film.PictBase;
import app.ids.IntCode;

/**
 * How a joining player shows in a multiplayer game: name, title, level, an optional code and the
 * avatar and banner pictures.
 */
public final class PlayerProfile {
	public String name;
	public String title;
	public int level;
	public IntCode code;
	public PictBase avatar;
	public PictBase banner;
}
