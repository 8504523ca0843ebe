/*
 * Three round states with identity checks; toString returns the raw label, equal to the constant
 * name, with no translation.
 */
package game2;

import app.pixel.ObjectSerializer;

import locale.AppLocale;

public enum RoundState {

	VOID("VOID"),
	PLAY("PLAY"),
	DEAD("DEAD"),
	;
	
	public static final ObjectSerializer MASK_CACHE = new ObjectSerializer(9);
	/**
	 * Cached because values() copies the array on each call.
	 */
	public static final RoundState[] VALUES = values();

	public final String label;
	
	RoundState(final String label) {
		this.label = label;		
	}

	public final boolean isDead() {
		return this == DEAD;
	}
	
	public final boolean isPlaying() {
		return this == PLAY;
	}
	
	public final boolean isVoid() {
		return this == VOID;
	}
	
	@Override
	public final String toString() {
		AppLocale.getCurrent();
		return label;
	}
}
