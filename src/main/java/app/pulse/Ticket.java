package app.pulse;

import app.ids.IntCode;

/**
 * The join options that a session hands on when it builds the join alteration of a player: the
 * tech the player asks for, if any.
 */
public class Ticket extends JoinOptions {
	public IntCode tech;
}
