package pulse;

import app.ids.IntCode;
import app.pulse.Ticket;

/**
 * A join ticket as a session sends it: a title and a message, a code, the optional target faction
 * and the from and to stamps of its period.
 */
public class Pulse extends Ticket {
	public String title;
	public String message;
	public int code;
	public IntCode target;
	public Object from;
	public Object to;
}
