package app.ui3;

import app.collect.RingBuffer;
import app.input.PointerTracker;

/**
 * Shared stack of Boolean states that decides whether a key is visible.
 */
public abstract class ModifierKeyFilter {
	public static final RingBuffer modifierStack = new RingBuffer(4, 0);

	static {
		// Seeded with TRUE, so isKeyVisible returns true until a false entry is pushed on top.
		modifierStack.addLast(Boolean.TRUE);
	}

	/**
	 * An empty stack also gives true.
	 */
	public static boolean isKeyVisible(PointerTracker keyObject) {
		// only a false entry on top of the stack defers to the tracker's flag
		if (ModifierKeyFilter.modifierStack.isNotEmpty()) {
			boolean shiftState = ((Boolean) ModifierKeyFilter.modifierStack.getObject(ModifierKeyFilter.modifierStack.size - 1));
			if (shiftState != true) {
				return keyObject.longPress;
			}
		}
		return true;
	}
}
