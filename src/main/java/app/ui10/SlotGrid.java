/*
 * Groups ten slots, either built from one ScaleConfig or passed in ready-made. Slots 2 to 7 are
 * typed BaseNode and slots 8 and 9 Object, so both Box and ThreePartLayout values fit them.
 */
package app.ui10;

import app.editor.BaseNode;
import app.effects.Box;
import app.effects.ThreePartLayout;
import app.scale.ScaleConfig;
import app.vfs.VfsDirectory;

public final class SlotGrid {
	public final BaseNode slot2;
	public final BaseNode slot3;
	public final BaseNode slot6;
	public final BaseNode slot4;
	public final BaseNode slot5;
	public final BaseNode slot7;
	public final Object slot8;
	public final Object slot9;
	public final Box slot1;
	public final Box slot0;

	// Lays out ten 18x18 slots in a single row.
	public SlotGrid(ScaleConfig config) {
		// Each x is 18 times the slot number, for example slot5 starts at 5 * 18 = 90 and slot9
		// ends at 162 + 18 = 180.
		this.slot0 = new Box(0, 0, 18, 18, config);
		this.slot1 = new Box(18, 0, 18, 18, config);
		this.slot2 = new Box(36, 0, 18, 18, config);
		this.slot3 = new Box(54, 0, 18, 18, config);
		this.slot4 = new Box(72, 0, 18, 18, config);
		this.slot5 = new Box(90, 0, 18, 18, config);
		this.slot6 = new Box(108, 0, 18, 18, config);
		this.slot7 = new Box(126, 0, 18, 18, config);
		this.slot8 = new Box(144, 0, 18, 18, config);
		this.slot9 = new Box(162, 0, 18, 18, config);
	}

	/**
	 * Parameters come in the order slot0, slot2, slot3, slot6, slot1, slot4, slot5, slot7, slot8,
	 * slot9, not by slot number, so callers must match by position.
	 */
	public SlotGrid(Box slot0, ThreePartLayout slot2, ThreePartLayout slot3, final BaseNode slot6, Box slot1, ThreePartLayout slot4, ThreePartLayout slot5, BaseNode slot7, VfsDirectory slot8, VfsDirectory slot9) {
		this.slot0 = slot0;
		this.slot2 = slot2;
		this.slot3 = slot3;
		this.slot6 = slot6;
		this.slot1 = slot1;
		this.slot4 = slot4;
		this.slot5 = slot5;
		this.slot7 = slot7;
		this.slot8 = slot8;
		this.slot9 = slot9;
	}

}
