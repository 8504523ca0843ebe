package app.pulse;

import app.film.PictBase;
import app.ids.IntCode;

/**
 * What a client sends about itself when it joins a hosted game: title, label, count, an optional
 * code, a picture and an icon.
 */
public final class PulseInfo extends Ticket {
	public String title;
	public String label;
	public int count;
	public IntCode code;
	public PictBase picture;
	public PictBase icon;
}
