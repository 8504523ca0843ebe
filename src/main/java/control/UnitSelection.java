package control;

import app.arena.Cell;
import app.codec.Vec3i;
import app.model5.Piece;
import app.overlay.SelectionManager;
import app.scene.SceneView;
import game.mission.World;
import units.Unit;

/**
 * A selection of units on the map as the input controller works with it: which units are in it,
 * and what the selected units can do with a unit or a cell. The game rules are those of the
 * {@link SelectionManager} that keeps the selected pieces.
 */
public final class UnitSelection {

    /** The map the selected units are on. */
    public final SceneView scene;

    /** Keeps the selected pieces and decides what they can do. */
    public final SelectionManager manager;

    public UnitSelection(SceneView scene) {
        this.scene = scene;
        this.manager = new SelectionManager(scene);
    }

    public int size() {
        return this.manager.getSelectedCount();
    }

    public Unit get(int index) {
        return this.manager.getUnitAt(index);
    }

    public boolean hasAny() {
        return this.manager.hasSelection();
    }

    /**
     * Returns the first selected unit, or null when none is selected.
     */
    public Unit first() {
        return this.manager.getFirstUnit();
    }

    public boolean contains(Unit unit) {
        return this.manager.isSelected((Piece) unit);
    }

    public void clear() {
        this.manager.clearSelectionSet();
    }

    /**
     * Adds a unit, if there is one; replace lets a unit that does not fit the units selected so
     * far start a new selection.
     */
    public void add(Unit unit, boolean replace) {
        if (unit != null) {
            this.manager.selectUnit((Piece) unit, replace);
        }
    }

    /**
     * Adds the units inside the rectangle between two corners.
     */
    public void addRect(Vec3i start, Vec3i end) {
        this.manager.applySelectionRect(start, end);
    }

    /**
     * Returns the unit that a click at the tile position picks: the clicked unit unless it is
     * clicked on a blocked part that no selected unit can act on; null when nothing is picked.
     */
    public Unit pickAt(int tileX, int tileY, Unit clicked) {
        return this.manager.findBlockingUnit(tileX, tileY, (Piece) clicked);
    }

    /** Whether the selected units take commands from the player. */
    public boolean canCommand() {
        return this.manager.isActiveMode();
    }

    /** Whether the selected units can be ordered to the unit or into the cell. */
    public boolean canMoveTo(Unit unit, Cell cell) {
        return this.manager.canAssignMove((Piece) unit, cell);
    }

    /** Whether a producer in the selection can send its units at the unit or cell. */
    public boolean canAttack(Unit unit, Cell cell) {
        return this.manager.hasAttackableTarget((Piece) unit, cell);
    }

    /** Whether a carrier in the selection can rally at the unit or attack the cell. */
    public boolean canEnter(Unit unit, Cell cell) {
        return this.manager.canReachTarget((Piece) unit, cell);
    }

    /** Whether the selected units have a job, such as a repair, to do on the unit. */
    public boolean canRepair(Unit unit) {
        return this.manager.hasJobFor((Piece) unit);
    }

    /** Whether the selected units can board the unit. */
    public boolean canBoard(Unit unit) {
        return this.manager.isTransportable((Piece) unit);
    }

    /** Whether the selected units can capture the unit. */
    public boolean canCapture(Unit unit) {
        return this.manager.isCoveredBy((Piece) unit);
    }

    /** Whether the unit is in reach of the selected units, so that they can supply it. */
    public boolean canSupply(Unit unit) {
        return this.manager.isAttackedBy((Piece) unit);
    }

    /** Whether a gunner of the selection can fire at the unit. */
    public boolean canAttackUnit(Unit unit) {
        return this.manager.isTargetedBy((Piece) unit);
    }

    public boolean isShielded(Unit unit) {
        return this.manager.isShieldedBy((Piece) unit);
    }

    /**
     * A cell is unreachable when the selection takes commands and none of its built units can
     * enter the cell; no cell (off the map) is never unreachable.
     */
    public boolean isUnreachable(Cell cell) {
        if (cell == null || !this.manager.isActiveMode()) {
            return false;
        }
        // The game data of a map is its world.
        Object data = this.scene.getGameData();
        World world = (World) data;
        for (int i = 0; i < this.manager.getSelectedCount(); i++) {
            Piece piece = this.manager.getUnitAt(i);
            if (piece.hasMovement && piece.orders.canEnterCell(world, cell.position.xPos, cell.position.yPos, null)) {
                return false;
            }
        }
        return true;
    }

    /** Whether a selected unit that takes commands can build. */
    public boolean hasBuilders() {
        if (!this.manager.isActiveMode()) {
            return false;
        }
        for (int i = this.manager.getSelectedCount() - 1; i >= 0; i--) {
            if (this.manager.getUnitAt(i).spec.canBuild) {
                return true;
            }
        }
        return false;
    }

    /** Whether a selected built unit that takes commands has a job, as harvesters do. */
    public boolean hasHarvesters() {
        if (!this.manager.isActiveMode()) {
            return false;
        }
        for (int i = this.manager.getSelectedCount() - 1; i >= 0; i--) {
            Piece piece = this.manager.getUnitAt(i);
            if (piece.hasMovement && piece.hasJob) {
                return true;
            }
        }
        return false;
    }

    /** Whether the selection has units that take target commands. */
    public boolean hasTargets() {
        return this.manager.isActiveMode();
    }

    /** Whether the selected units can take move orders, as patrols and multiple targets need. */
    public boolean isReady() {
        return this.manager.hasRepairableUnit();
    }

    /** Whether there is a player on the map whose units can be selected. */
    public boolean canSelect() {
        return this.scene.getSettings() != null;
    }

    /** Whether a producer in the selection can set a target for its units. */
    public boolean canTarget() {
        return this.manager.hasMovableProducer();
    }
}
