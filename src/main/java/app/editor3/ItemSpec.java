/*
 * Carries the fixed look of one item: label, icon, colour, visibility and enabled flags, a style
 * marker and an alignment. Which preset a host-taking constructor applies is chosen by the types
 * of its trailing parameters. Each of these constructors fills the shared constructor's colour,
 * flags and marker, and records the host and a mode number from 0 to 8.
 */
package app.editor3;

import app.effects.Box;
import app.setup.Markers;
import scheduling.RequestId;
import scheduling.SlotId;

public final class ItemSpec {
	public final Slot holder;
	public final String label;
	public final Box icon;
	public final int color;
	public final boolean visible;
	public final boolean enabled;
	public final SlotId style;
	public final RequestId align;
	/**
	 * Stays 0 under the plain constructor, the same value the single-byte preset sets, so mode
	 * alone does not tell those two apart; host is null only in the plain case.
	 */
	public int mode;
	public SwapHost host;

	public ItemSpec(Slot holder, String label, Box icon, int color,
									boolean visible, boolean enabled, SlotId style, RequestId align) {
		this.holder = holder;
		this.label = label;
		this.icon = icon;
		this.color = color;
		this.visible = visible;
		this.enabled = enabled;
		this.style = style;
		this.align = align;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
	byte tag, byte tag2) {
		// Mode 6 is the only preset built with enabled set to true.
		this(holder, label, icon, -6560513, true, true, Markers.slot11, sword);
		this.mode = 6;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
	byte tag, char tag2) {
		this(holder, label, icon, -6560513, true, false, Markers.slot14, sword);
		this.mode = 7;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
					byte tag, int tag2) {
		this(holder, label, icon, -6560513, true, false, Markers.slot16, sword);
		this.mode = 8;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
							byte tag) {
		this(holder, label, icon, -6560513, true, false, Markers.slot15, sword);
		this.mode = 0;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword) {
		this(holder, label, icon, -6560513, true, false, Markers.slot17, sword);
		this.mode = 1;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
	char tag) {
		this(holder, label, icon, -6560513, true, false, Markers.slot19, sword);
		this.mode = 2;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
	int tag) {
		this(holder, label, icon, -6560513, true, false, Markers.slot18, sword);
		this.mode = 3;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
					short tag) {
		// Modes 4 and 5 are the only invisible presets, and each has its own colour.
		this(holder, label, icon, -24064, false, false, Markers.slot20, sword);
		this.mode = 4;
		this.host = host;
	}

	public ItemSpec(SwapHost host, Slot holder, String label, Box icon, RequestId sword,
											byte tag, boolean tag2) {
		this(holder, label, icon, -54005, false, false, Markers.slot21, sword);
		this.mode = 5;
		this.host = host;
	}
}
