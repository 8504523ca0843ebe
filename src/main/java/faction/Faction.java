package faction;

import actor.ActorRef;
import app.ids.IntCode;
import game.Scenario;

/**
 * The faction that a unit or a joining player belongs to: the id of one of the scenario's
 * factions (its roots). The unit keeps its own Faction object; only the id changes.
 */
public final class Faction {

	/** Resolves a chosen faction against the scenario that it is used in. */
	public static final Resolver RESOLVER = new Resolver();

	/** The id of the scenario's faction; null for none. */
	public IntCode id;

	public Faction(IntCode id) {
		this.id = id;
	}

	/**
	 * Looks factions up in a scenario.
	 */
	public static final class Resolver {

		/**
		 * The faction of the scenario that the given faction names: a faction with the id of the
		 * scenario's root of that id, or with no id where the scenario holds no such root. A null
		 * faction stays null.
		 */
		public Object resolve(Object faction, Scenario scenario) {
			if (faction == null) {
				return null;
			}
			ActorRef root = scenario.findRef(((Faction) faction).id);
			return new Faction(root != null ? root.id : null);
		}
	}
}
