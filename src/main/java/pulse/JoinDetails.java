package pulse;

import app.film.PictBase;
import app.ids.IntCode;

/**
 * The details that a join alteration carries: name, description, a value, an optional label code
 * and the primary and secondary pictures.
 */
public final class JoinDetails {
	public String name;
	public String description;
	public int value;
	public IntCode label;
	public PictBase primaryPicture;
	public PictBase secondaryPicture;
}
