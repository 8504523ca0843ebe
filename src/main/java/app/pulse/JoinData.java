package app.pulse;

import app.film.PictBase;

/**
 * What a joining player brings to the actor it takes, one record under the names of its readers
 * (the join screen's JoinRequest, the LAN server's PulseInfo, the join alteration's JoinDetails):
 * its label text and info, its tint (0: the definition's default), the tech it asks for (the
 * ticket's) and its two pictures.
 */
public class JoinData extends pulse.Pulse {
	public String name;
	public String description;
	public int value;
	public PictBase primaryPicture;
	public PictBase secondaryPicture;
}
