package app.army;

import actor.Actor;
import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The view of an army dialog: a column that shows the roster of the player who puts the army
 * together.
 */
public final class ArmyView extends LinearLayout {

	/** The player's roster: who the army is for, and the slots it may fill. */
	public static final class Roster {
		public final Actor player;
		public final UnitSlot[] slots;

		public Roster(Actor player, UnitSlot[] slots) {
			this.player = player;
			this.slots = slots;
		}

		public Actor getPlayer() {
			return this.player;
		}
	}

	public final Roster roster;

	public ArmyView(Roster roster) {
		super(Orientation.VERTICAL);
		this.roster = roster;
	}
}
