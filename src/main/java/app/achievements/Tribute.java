package app.achievements;

import app.ids.Value;

/**
 * A mark of honour that one user gave another, known by the id of the mark it shows.
 */
public final class Tribute implements app.ids.SlotFactory {

	public Value id;

	@Override
	public Value id() {
		return id;
	}
}
