package app.pulse;

import app.film.PictBase;
import app.ids.IntCode;

/**
 * What a joining player brings to the actor it takes: its label text and info, its tint (0: the
 * definition's default), its tech code and its two pictures.
 */
public final class JoinData {
	public String text;
	public String info;
	public int tint;
	public IntCode tech;
	public PictBase font;
	public PictBase fallbackFont;
}
