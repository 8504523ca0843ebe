/*
 * Derives a badge's colour and count text from the squad slot at its index in the session
 * settings, which are re-read on each call.
 */
package app.editor3;

import actor.Actor;
import game.sfx.GfxBase;
import app.pixel.Canvas;
import spawn.Squad;

public final class BadgeState {
	public final SwapHost owner;
	public final int index;
	public final BitFlag key;
	public final String name;
	public final Canvas label;
	public final GfxBase rank;
	public String cache;
	public int cachedValue;

	public BadgeState(SwapHost owner, BitFlag key, String name, Canvas label, GfxBase rank, int index) {
		this.owner = owner;
		this.index = index;
		this.key = key;
		this.name = name;
		this.label = label;
		this.rank = rank;
		this.cache = "";
		// MIN_VALUE never equals a real count, so the first getCountText call always builds the text.
		this.cachedValue = Integer.MIN_VALUE;
	}

	public final int getColor() {
		Actor m = this.owner.state.session.getSettings();
		if(m == null) {
			return -8355712;
		}
		Squad slot = m.getSlot(this.index);
		// An empty slot gets the same fixed fallback colour as missing settings. A filled slot
		// gets its locked type's colour, or the other fixed colour if no type is locked.
		if(slot.pieces.count <= 0) {
			return -8355712;
		}
		return (slot.lockedType != null)
			? slot.lockedType.color
			: -1310580;
	}

	public final String getCountText() {
		Actor m = this.owner.state.session.getSettings();
		if(m == null) {
			return null;
		}
		Squad slot = m.getSlot(this.index);
		int n = slot.pieces.count;
		if(n <= 0) {
			return null;
		}
		// null means no text at all. An empty string marks a filled slot with no locked type, and
		// 3 pieces with a locked type give "3".
		if(n > 0 && slot.lockedType == null) {
			return "";
		}
		// the text is rebuilt only when the count changes
		if(this.cachedValue != n) {
			this.cachedValue = n;
			this.cache = String.valueOf(n);
		}
		return this.cache;
	}
}
