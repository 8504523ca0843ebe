/*
 * Base for cursors identified by an IntCode key. equals and hashCode compare only key.value, so
 * two cursors of different subclasses with the same key are equal. Subclasses supply the
 * drawOnto/eraseFrom pair that shows and removes the cursor.
 */
package game.sfx;

import app.ids.IntCode;
import app.input.MouseDevice;
import app.events.Cancelable;
import app.events.Startable;
import locale.AppLocale;
import util.compare.FieldMarker;

public abstract class Cursor2 implements Startable, Cancelable, FieldMarker {

	public static final IntCode ZERO_KEY = IntCode.valueOf(0);

	public final IntCode key;
	
	public Cursor2(IntCode key) {
		this.key = key;
	}
	
	/**
	 * Returns false for null. It compares keys with IntCode.equals, while equals below compares
	 * the raw values, and subclasses may override this method.
	 */
	public boolean sameKeyAs(Cursor2 other) {
		return (other != null) && key.equals(other.key);
	}
	
	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof Cursor2) && (key.value == ((Cursor2)obj).key.value);
	}

	@Override
	public final int hashCode() {
		return key.value;
	}
	
	@Override
	public final String toString() {
		AppLocale.getCurrent();
		return "cur-" + key.value;
	}
	
	@Override
	public final Object getValue() {
		return key;
	}
	
	public abstract void drawOnto(MouseDevice canvas);
	
	public abstract void eraseFrom(MouseDevice canvas);

}
