package units;

/**
 * A unit on the map as the map's input controller and selection name it. Every unit is a
 * {@link app.model5.Piece}; the selection and the map hand out pieces.
 */
public abstract class Unit extends app.unit.Unit {

	/** Whether a player may select the piece on the map. */
	public boolean selectable;

	/** Whether a player may give the piece orders. */
	public boolean isControllable;

	/** Whether the piece carries other units as cargo. */
	public boolean isContainer;

	/** What the piece has aboard. */
	public final app.model5.PieceCargo cargo = new app.model5.PieceCargo();

	/** What the piece fires; null for a piece without ammunition. */
	public app.combat.AmmoConfig ammo;

	/** The piece's launcher: ready once it may fire again. */
	public final app.model5.PieceLauncher launcher = new app.model5.PieceLauncher();

	/** Whether the piece carries loadouts of mounted weapons. */
	public boolean hasLoadouts;

	/** The loadouts of the piece, each with the mounts of its slots. */
	public final com.badlogic.gdx.utils.Array<core.Loadout> loadouts = new com.badlogic.gdx.utils.Array<>(true, 4, core.Loadout.class);
}
