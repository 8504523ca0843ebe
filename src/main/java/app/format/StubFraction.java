/*
 * FormattedNumber whose every own method throws ArenaException, so text, values, comparison,
 * equality and hashing all fail; the inherited integer views and toString fail too, since they go
 * through scaledValue and text.
 */
package app.format;

import app.error2.ArenaException;

public final class StubFraction extends FormattedNumber {
	@Override
	public final String text() {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final int scaledValue() {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final int digits() {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final int compareTo(Object other) {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final int hashCode() {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final boolean equals(Object other) {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final double doubleValue() {
		throw new ArenaException("not implemented!", 0);
	}

	@Override
	public final float floatValue() {
		throw new ArenaException("not implemented!", 0);
	}

}
