package app.unit;

/**
 * A unit of the world as the map overlay and the AI's task search name it. Every unit is a
 * {@link app.model5.Piece}; the world hands out its pieces.
 */
public abstract class Unit {

	/**
	 * Identity of the piece. Two pieces are equal exactly when their stamps match, whatever model
	 * or state they hold.
	 */
	public long id;

	/**
	 * True from {@link app.model5.Piece#attach} until the world takes the piece out or the pool
	 * takes it back.
	 */
	public boolean active;

	/** How the piece's model is placed and shown on the map; bound from the model on attach. */
	public app.combat.PositionSpec spec;

	/** Where the piece stands on the map: its position, angle and layer. */
	public app.combat.PlacedComponent placed;

	/** Whether the piece stands on the map: its placement holds a valid position. */
	public final boolean isPlaced() {
		return placed != null && placed.position.isValid();
	}

	/** The orders of a piece that moves; null for one that doesn't. */
	public app.combat.UnitOrders orders;

	/** True from the piece's start in the world until it is destroyed. */
	public boolean alive;

	/** Whether the piece has an owner that it plays for. */
	public boolean hasOwner;

	/** The player that owns the piece, with the marks kept with it; bound from the pool on attach. */
	public app.combat.OwnershipHandler ownership;

	/** Whether the piece is a structure: a building that stands on its tiles. */
	public boolean structure;

	/** The building of a structure piece, as the map's overlay labels it. */
	public final app.model5.PieceBuilding building = new app.model5.PieceBuilding();

	/** The task the piece is busy with; null while it has none, and only then may it be renamed. */
	public Object task;

	/** Whether the piece moves: its model gives it a movement. */
	public boolean hasMovement;

	/** Kind of the piece's model; set when the piece is attached. */
	public app.model5.ModelKind kind;

	/** The layer that the piece stands on, as target searches read it. */
	public final app.model5.PieceType type = new app.model5.PieceType();

	/** The figures of the piece's type that moving and the map's overlay read. */
	public final UnitType unitType = new UnitType();

	/** Play state of the piece: where it is held, whether it plays or is paused, what it targets. */
	public final app.combat.UnitState state = new app.combat.UnitState();

	/** Whether the piece is a group unit, which stands for the members of its group. */
	public boolean isGroup;

	/** The member pieces of the piece's group. */
	public final app.combat.UnitGroup group = new app.combat.UnitGroup();

	/** Whether the piece can be attached to a holder or a route, so that its attachment counts. */
	public boolean attached;

	/** What the piece is attached to: a holder piece or a route. */
	public final app.model5.PieceAttachment attachment = new app.model5.PieceAttachment();
}
