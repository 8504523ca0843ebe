package app.profile2;

import app.provider.ObjectSupplier;

/**
 * Handler of a profile page, chosen by kind; factory is what the kind works on. Kind 21 supplies
 * the roster picture of a clan screen to the screen's context menu. The listener of the
 * administration screen keeps the page factory that the screen was opened through.
 */
public final class Message implements ObjectSupplier {
	public final int kind;
	public final Object factory;

	public Message(Object factory, int kind) {
		this.kind = kind;
		this.factory = factory;
	}

	/**
	 * The roster picture of the clan screen at the time of the call; null while none is loaded.
	 */
	@Override
	public final Object get() {
		switch (this.kind) {
			case 21:
				return ((ClanScreen) this.factory).roster;
			default:
				throw new UnsupportedOperationException("Kind " + this.kind + " supplies nothing.");
		}
	}
}
