package app.map;

import actor.Actor;
import app.arena.Cell;
import app.arena.MapGrid;
import app.atlas.WorldAudio;
import app.codec.LayStyle;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.graphics.Batch;
import app.math.Vector2;
import app.model5.Model;
import app.overlay.SelectionManager;
import app.scene.SceneView;
import control.UnitSelection;
import game.mission.World;
import game.sfx.GfxBase;
import units.Unit;

/**
 * The selection state of a map view: the selected and pending units, the hovered unit or cell,
 * the model being placed with its rotation and area, the move marker, and the highlights that
 * the scope view draws over the map. Map positions are in pixels of 64 by 56 per tile unless a
 * name says tiles.
 */
public final class GameState extends SelectionState {

	/** Width of a tile in map pixels. */
	public static final int TILE_WIDTH = 64;

	/** Height of a tile in map pixels. */
	public static final int TILE_HEIGHT = 56;

	/**
	 * How the map is shown: whether the overlay shows and whether the highlight (tilt) effect is
	 * drawn.
	 */
	public static final class Display {
		public boolean showOverlay;
		public boolean hasHighlight;
	}

	/**
	 * The unit under the pointer, or null.
	 */
	public static final class Hover {
		public Unit unit;
	}

	/**
	 * A highlight drawn at a map position.
	 */
	private static final class Mark {
		final int x;
		final int y;
		final GfxBase gfx;

		Mark(int x, int y, GfxBase gfx) {
			this.x = x;
			this.y = y;
			this.gfx = gfx;
		}
	}

	/** The map this state belongs to. */
	public final SceneView scene;

	/** The selected units. */
	public final UnitSelection units;

	/** The rules of the selected units, which the tool buttons ask. */
	public final UnitSelection rules;

	/** The units picked by a click or a drag, not yet handed to the selection. */
	public final UnitSelection pending;

	/** The manager of the selected units, under the names the views use for it. */
	public final SelectionManager flags;
	public final SelectionManager selected;

	/** Corners of the drag rectangle, in tile units; unset (invalid) while no drag runs. */
	public final Vec3i dragStart = unset();
	public final Vec3i dragEnd = unset();

	/** Corners of the area being placed, in tile units; the start is unset until an area is begun. */
	public final Vec3i areaStart = unset();
	public final Vec3i areaEnd = unset();

	/** The model being placed, or null. */
	public Model selectedModel;

	/** The layout being placed, or null. */
	public Model selectedLayout;

	/** Rotation of the model being placed, in degrees. */
	public int selectedDir;

	/** Owner of the model being placed, or null. */
	public Object selectedOwner;

	/** The actor the model is placed for, or null. */
	public Actor selectedActor;

	/** The map action a mode button armed (wipe, jump, bomb...), or null when none is. */
	public MapAction currentAction;

	/** Planned paths and cursor positions of the placement. */
	public final ObjectList pathA = new ObjectList(8, true);
	public final ObjectList pathB = new ObjectList(8, true);
	public final ObjectList cursorA = new ObjectList(8, true);
	public final ObjectList cursorB = new ObjectList(8, true);

	/** Whether the layout is placed one at a time or over an area. */
	public LayStyle layStyle = LayStyle.SOLO;

	/** Id of the hovered unit, or 0. */
	public long hoveredId;

	/** The hovered cell in the tiling modes, or null. */
	public Cell hoveredCell;

	public final Hover hover = new Hover();

	/** The marker of a move order under the pointer. */
	public final RouteState marker = RouteState.create();

	/** Formation of a move order: several targets, its angle and spread; -1 while unset. */
	public boolean multi;
	public int angle = -1;
	public int distance = -1;

	/** The display settings. */
	public final Display display = new Display();

	/** Centre and strength of the highlight effect. */
	public float centerX;
	public float centerY;
	public float blurRadius;

	/** Time until which the map is drawn with split colours; Long.MIN_VALUE for none. */
	public long deadline = Long.MIN_VALUE;

	/** The sounds of the world; sounds stay muted while there is none. */
	public WorldAudio audio;
	public boolean soundMuted;

	/** Target of the placement, in tile units; invalid while unset. */
	private final Vec3i targetTile = unset();

	/** Highlights asked for since the last frame, and the ones shown in the current frame. */
	private final ObjectList pendingMarks = new ObjectList(16, true);
	private final ObjectList shownMarks = new ObjectList(16, true);
	private long shownTime = Long.MIN_VALUE;

	public GameState(SceneView scene, boolean vector) {
		super(scene, vector);
		this.scene = scene;
		this.units = new UnitSelection(scene);
		this.rules = this.units;
		this.pending = new UnitSelection(scene);
		this.flags = this.units.manager;
		this.selected = this.units.manager;
		this.selection = this.units.manager;
		this.manager = this.units.manager;
		this.hoverSelection = new UnitSelection(scene).manager;
		this.context = scene instanceof controller.GameController ? (controller.GameController) scene : null;
		this.audio = WorldAudio.instance;
		this.soundMuted = this.audio == null;
	}

	private static Vec3i unset() {
		return Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/**
	 * The grid of the map; the game data of a map is its world.
	 */
	private MapGrid grid() {
		Object world = this.scene.getGameData();
		return ((World) world).grid;
	}

	/**
	 * Clears the hovered unit and cell.
	 */
	public void resetSelection() {
		this.hoveredId = 0L;
		this.hoveredCell = null;
		this.hover.unit = null;
	}

	/**
	 * The rotation the model is placed with.
	 */
	public int getRotation() {
		return this.selectedDir;
	}

	/**
	 * Moves the end of the area to the tile position.
	 */
	public void moveAreaTo(int tileX, int tileY) {
		this.areaEnd.set(tileX, tileY, 0);
	}

	/**
	 * Begins the area at its end unless it is begun already; the next area action places the
	 * layout over it.
	 */
	public void commitArea() {
		if (!this.areaStart.isValid()) {
			this.areaStart.assign(this.areaEnd);
		}
	}

	/**
	 * Sets the target of the placement, in tile units.
	 */
	public void setTarget(int tileX, int tileY) {
		this.targetTile.set(tileX, tileY, 0);
	}

	/**
	 * Plans the placement again: the cursor shows at the target while a model is being placed.
	 */
	public void refreshPlan() {
		this.cursorA.clear();
		this.cursorB.clear();
		if (this.selectedModel != null && this.targetTile.isValid()) {
			Vec3i at = Vec3i.of(0, 0, 0);
			at.assign(this.targetTile);
			this.cursorA.add(at);
		}
	}

	/**
	 * Asks for a highlight at the map position in the next frame.
	 */
	public void drawAt(int x, int y, GfxBase gfx) {
		this.pendingMarks.add(new Mark(x, y, gfx));
	}

	/**
	 * Draws the highlights that fall in the visible range. The highlights asked for since the last
	 * frame replace the shown ones once per frame time, so several passes of one frame draw the
	 * same highlights.
	 */
	public void draw(Batch g, int left, int top, int right, int bottom, float scaleX, float scaleY, long now) {
		if (now != this.shownTime) {
			this.shownTime = now;
			this.shownMarks.clear();
			for (int i = 0; i < this.pendingMarks.size; i++) {
				this.shownMarks.add(this.pendingMarks.get(i));
			}
			this.pendingMarks.clear();
		}
		for (int i = 0; i < this.shownMarks.size; i++) {
			Mark mark = (Mark) this.shownMarks.get(i);
			GfxBase gfx = mark.gfx;
			if (mark.x + gfx.width >= left && mark.x - gfx.width <= right
					&& mark.y + gfx.height >= top && mark.y - gfx.height <= bottom) {
				gfx.drawTimedAt(g, mark.x, mark.y, now);
			}
		}
	}

	/**
	 * Turns a pointer position into a map position while the highlight effect widens the lower
	 * part of the map: the further down, the more the position is pulled back to the centre.
	 */
	public Vector2 transform(int x, int y, int originX, int originY) {
		float halfHeight = getHeight() * 0.5F;
		float down = halfHeight > 0.0F ? (y - originY - this.centerY) / halfHeight : 0.0F;
		float widen = 1.0F + this.blurRadius * (down + 1.0F) * 0.5F;
		float mapX = this.centerX + (x - originX - this.centerX) / widen;
		return new Vector2(mapX + originX, y);
	}

	public float getTileWidth() {
		return TILE_WIDTH;
	}

	public float getTileHeight() {
		return TILE_HEIGHT;
	}

	/**
	 * Width of the map in pixels.
	 */
	public int getWidth() {
		return grid().width * TILE_WIDTH;
	}

	/**
	 * Height of the map in pixels.
	 */
	public int getHeight() {
		return grid().height * TILE_HEIGHT;
	}

	public float mapWidth() {
		return getWidth();
	}

	public float mapHeight() {
		return getHeight();
	}
}
