/*
 * Builds one frame of map overlay drawables and draws them layer by layer. prepare must run first
 * each frame, because it caches the world, grid, viewing actor, camera, frame time, sun shade and
 * fog samples that every add method reads. The add methods turn pieces, cells, wires and status
 * into drawables taken from per-type object pools. They often nest them (a sprite inside offset,
 * scale and host-offset wrappers) and insert each into the ring buffer of its LayerLevel. flush
 * then walks LayerLevel.ALL in order, draws and clears every queued list, and zeroes the pool
 * counters so the same objects are refilled next frame.
 */
package app.overlay;

import arena.FxArena;
import app.color.ColorUtils;
import app.collect.LongHashSet;
import app.collect.LongLongMap;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import config.Settings;
import core.AppHolder;
import app.ui13.GameBase;
import app.codec.Altitude;
import app.codec.DetailLevel;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.RouteState;
import app.codec.FogMode;
import app.codec.Movement;
import app.codec.FixMode;
import app.codec.Ownership;
import app.codec.Link;
import app.codec.TileType;
import app.codec.UnitAction;
import app.codec.Vec3i;
import app.codec.Weapon;
import app.codec.WeaponSet;
import app.system.Platform;
import app.system.Platform2;
import app.graphics.Batch;
import app.editor7.MapValidatedBundle;
import app.error2.ArenaException;
import game.assets.EffectManager;
import game.mission.World;
import app.game.model.AutoTile;
import app.game.model.FxModel;
import app.game.model.LayerLevel;
import app.game.model.TileOverlay;
import stock.StockItem;
import app.arena.Cell;
import app.arena.MapGrid;
import app.codec4.StockItemFx;
import locale.LocalizedModel;
import map.MapContext;
import app.math.MathUtil;
import app.combat.ActionTask;
import parts.Anchor;
import app.combat.Armament;
import app.combat.Combatant;
import app.combat.HitProfile;
import app.combat.ModelSpec;
import app.combat.PlacedComponent;
import app.combat.PowerPole;
import app.combat.UnitOrders;
import app.translate.ServiceInfo2;
import actor.Actor;
import actor.Faction;
import actor.Camera;
import actor.PlayerGroup;
import services.Services;
import game.sfx.GfxBase;
import spawn.Squad;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import text.markup2.TextRope;
import text.markup2.MutableStyle;
import app.scene.SceneView;
import app.model5.Piece;
import app.model5.Model;
import app.checkout.ImageLoader;
import zones.ZoneInfo;
import app.core.App;

public final class TileRenderer {

	/**
	 * Integer arithmetic, so the result is 90 percent of Vec3i.scale rounded toward zero; a scale
	 * of 1000 would give 900.
	 */
	public static final int HIGH_CLIP_LIMIT = Vec3i.scale * 90 / 100;
	public static final int HALF_CLIP_LIMIT = Vec3i.scale * 50 / 100;

	/**
	 * Static, so it is shared by every renderer. flush sets it to the layer being drawn and back
	 * to null when done, so it is non-null only while a flush runs.
	 */
	public static LayerLevel currentLayer = null;

	/**
	 * Each layer's ring buffer holds ImageLoader surfaces, each pairing a MapContext (target) with
	 * the ObjectList of drawables queued for it (source). Layers are drawn in LayerLevel.ALL
	 * order, so a later layer paints over an earlier one. After drawing, each list and every pool
	 * counter is reset, so any drawable handed out this frame is overwritten by the next frame's
	 * add calls.
	 */
	public final void flush(Batch batch) {
		for (LayerLevel layer : LayerLevel.ALL) {
			currentLayer = layer;
			for (ImageLoader mapSurface : (ImageLoader[]) layerBatches[layer.index].data) {
				MapContext mapContext = (MapContext) mapSurface.target;
				// The skew runs only when the map settings enable parallax and the surface is
				// enabled; otherwise the drawable is drawn with no extra transform.
				boolean useShadow = mapContext.settings.parallax;
				float mapX = mapContext.mapX;
				float zoom = mapContext.mapScale * 1.1F;
				ObjectList drawables = (ObjectList) mapSurface.source;
				Object[] itemData = drawables.items;
				for (int i = 0, n = drawables.size; i < n; i++) {
					Drawable drawable = (Drawable) itemData[i];
					boolean visible = mapSurface.enabled;
					if (useShadow && visible) {
						int left = drawable.getWidth();
						int up = drawable.getHeight();
						float offsetX = left;
						// depth is the map x minus the drawable's width. Example: mapX 10 and
						// width 4 give depth 6; with mapScale 1 the zoom is 1.1, so the two moved
						// corners land at 7.7 - 1 = 6.7 and 5.5 + 1 = 6.5.
						float depth = mapX - offsetX;

						// skew the following draw by its distance from the map origin
						batch.translate(offsetX, up);
						// The two quads agree except for the x of the two corners at y = -1, which
						// move by about depth * zoom. The drawing is therefore sheared along x by
						// an amount that grows with depth, while the y = 1 edge stays put.
						batch.pushQuadToQuad((depth + 1.0F) * zoom + -1.0F, -1.0F, (depth - 1.0F) * zoom + 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F,
							-1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F);
						// Translating by (width, height), transforming, then translating back
						// applies the skew around that point instead of the batch origin.
						batch.translate(-left, -up);
					}
					drawable.draw(batch);
					// The three pops undo the translate, quad transform and translate pushed
					// above, in reverse order. They run under the same condition as the pushes, so
					// the batch's transform stack does not carry into later drawables.
					if (useShadow && visible) {
						batch.popTranslate();
						batch.popTransform();
						batch.popTranslate();
					}
				}
				// Empties the surface's list after its drawables are drawn, so the next frame
				// starts with nothing queued.
				drawables.reset();
			}
		}

		// Zeroing the counters hands every pooled object back for reuse. The objects keep their
		// old fields until the next make or wrap call overwrites them.
		currentLayer = null;
		quadCount = 0;
		tileCount = 0;
		iconCount = 0;
		labelCount = 0;
		infoCount = 0;
		cableCount = 0;
		wireCount = 0;
		modifierCount = 0;
		coverCount = 0;
		outlineCount = 0;
		frameCount = 0;
		shadeCount = 0;
		tintCount = 0;
		brightnessCount = 0;
		lightCount = 0;
	}

	/**
	 * The scene this renderer draws for; it supplies game data, camera, viewing actor and the tile
	 * source.
	 */
	public final SceneView host;
	/**
	 * Fixed at construction: true when the host is a MapValidatedBundle. It turns on indicators,
	 * keeps labels for hidden models, and is required for hasExtraLayer.
	 */
	public final boolean hostIsExtended;
	/**
	 * Pieces flagged by this filter get the selected sprite and a glow copy; with filter mode 1
	 * they may also get a zone info panel.
	 */
	public final FlagInfo primaryFilter;
	/**
	 * Pieces flagged by this filter get the temporary selected sprite and a glow copy.
	 */
	public final FlagInfo secondaryFilter;
	/**
	 * One fog sampler shared by every FogEffect made in wrapWithHighlight; prepare points it at
	 * the frame's sample buffer and grid size.
	 */
	public final FogShade batcher;
	/**
	 * One ring buffer per LayerLevel, indexed by layer.index; every insert goes to the buffer of
	 * the drawable's chosen layer.
	 */
	public final RingBuffer[] layerBatches;
	/**
	 * Each pool below is paired with a counter of objects handed out this frame. A make or wrap
	 * call appends a new object when the counter has reached the pool's size, then takes
	 * items[counter] and increments it. The pool keeps its objects across frames, and the counter
	 * alone decides which are in use.
	 */
	public final ObjectList quadPool;
	public int quadCount;
	public final ObjectList tilePool;
	public int tileCount;
	public final ObjectList iconPool;
	public int iconCount;
	public final ObjectList labelPool;
	public int labelCount;
	public final ObjectList infoPool;
	public int infoCount;
	/**
	 * CurvedPath wires from makeWireSprite.
	 */
	public final ObjectList cablePool;
	public int cableCount;
	/**
	 * HighlightBox wire shadows from makeShadeSprite.
	 */
	public final ObjectList wirePool;
	public int wireCount;
	/**
	 * FogEffect wrappers from wrapWithHighlight, each bound to the shared sampler.
	 */
	public final ObjectList modifierPool;
	public int modifierCount;
	/**
	 * TintEffect wrappers used only by addBuildingLayers.
	 */
	public final ObjectList coverPool;
	public int coverCount;
	/**
	 * AdditiveEffect wrappers from wrapWithAlpha.
	 */
	public final ObjectList outlinePool;
	public int outlineCount;
	/**
	 * GlowEffect wrappers from wrapWithShade.
	 */
	public final ObjectList framePool;
	public int frameCount;
	/**
	 * MinimapEffect wrappers from addOffset, one per drawable of a hosted piece.
	 */
	public final ObjectList shadePool;
	public int shadeCount;
	/**
	 * OffsetEffect wrappers from wrapWithOffset; this pool is counted by tintCount.
	 */
	public final ObjectList offsetPool;
	public int tintCount;
	/**
	 * ScaleEffect wrappers from wrapWithScale, counted by brightnessCount.
	 */
	public final ObjectList brightnessPool;
	public int brightnessCount;
	public final ObjectList lightPool;
	public int lightCount;

	/**
	 * Ids of pieces that some unit targets, plus the vehicles they ride in. The set is rebuilt in
	 * prepare and read when choosing owner-based labels.
	 */
	public final LongHashSet visibleTiles = new LongHashSet(24, 0.1F);

	/**
	 * Cached from the host in prepare; the add methods dereference these without checks, so
	 * prepare must have run.
	 */
	public World world;
	public MapGrid tileGrid;
	public int gridWidth;
	public int gridHeight;

	/**
	 * Source of the FxModel for each piece or model and of renderRules; fixed at construction from
	 * the host.
	 */
	public final EffectManager tileCache;

	/**
	 * Set true in prepare. When false, pieces get FogMode.NON and visibility checks are made
	 * without the highlight flag.
	 */
	public boolean drawEnabled;
	/**
	 * The frame clock read in prepare; it is stamped on sprites, wires and arrows and drives the
	 * progress bar blink.
	 */
	public long frameTime;
	public Actor selectedFaction;
	public Camera factionVisibility;
	/**
	 * Shade passed to prepare. It is the default colorB for quads that are not ground-shaded or
	 * have no ground piece under them, and the input to the wire and shadow colors.
	 */
	public int sunLevel;
	/**
	 * Halfway between sunLevel and -1 by ColorUtils.interpolate at 0.5; used as the color of the
	 * footprint edge sprites.
	 */
	public int sunTint;
	/**
	 * Copied into every quad's swing field by makeQuad.
	 */
	public byte lightAlpha;

	/**
	 * The arena of tileCache; supplies the gauge, icon and selection sprites.
	 */
	public final FxArena renderRules;

	/**
	 * Camera position from prepare; each wire link compares its squared planar distance to this
	 * point.
	 */
	public int viewX;
	public int viewY;

	/**
	 * When set, a piece with no other label and hp above 0 shows its own name, or a mounted
	 * cargo's name.
	 */
	public boolean showIndicators;
	/**
	 * Only true for a restricted extended host. It lets the hp bar show even when hp is full or
	 * zero, as long as the gauge is not hidden, has a positive limit and is not both armor immune
	 * and pulse blocked.
	 */
	public boolean hasExtraLayer;

	/**
	 * From the graphics setting. It allows overlays whose visible flag is false, flash copies,
	 * wire shadows and the beam end pull-back.
	 */
	public boolean detailedView;
	/**
	 * True only in detailed view on a desktop-category platform; makeLayerSprite applies the fog
	 * highlight only then.
	 */
	public boolean isDesktop;

	/**
	 * Shared temporaries for wire and arrow end points. Every maker copies them into its own
	 * vectors, so they can be overwritten by the next link. Both start at Integer.MIN_VALUE on
	 * every axis.
	 */
	public final Vec3i scratchPosA;
	public final Vec3i scratchPosB;

	/**
	 * Scratch list filled by tieNeighbors in addBuildingLayers and reset at the end of that block.
	 */
	public final ObjectList overlayTiles;

	/**
	 * Compared by identity with each piece; the match gets the rollover sprite and a glow copy.
	 */
	public Piece focusTile;

	/**
	 * Small text metrics; labels use it for their text and are lifted by its line height.
	 */
	public final FontMetrics font;

	/**
	 * Normal-size text with a default tint, handed to every info panel.
	 */
	public final ScopedStateNode textPaint;

	/**
	 * Builds a ring buffer per LayerLevel bound to the map context, pools with zero counters, and
	 * the fog sampler with no fog mode. The tile source and arena come from the scene and stay
	 * fixed for the renderer's life.
	 */
	public TileRenderer(MapContext mapContext, SceneView sceneView, FlagInfo primary, FlagInfo secondary) {
		host = sceneView;
		hostIsExtended = sceneView instanceof MapValidatedBundle;
		primaryFilter = primary;
		secondaryFilter = secondary;

		FogShade codec = new FogShade(false);
		codec.fogMode = null;
		batcher = codec;
		layerBatches = new RingBuffer[LayerLevel.ALL.length];
		int index = 0;
		while (index < LayerLevel.ALL.length) {
			layerBatches[index] = new RingBuffer(mapContext, LayerLevel.ALL[index]);
			++index;
		}

		quadPool = new ObjectList(512, true);
		quadCount = 0;
		tilePool = new ObjectList(128, true);
		tileCount = 0;
		iconPool = new ObjectList(32, true);
		iconCount = 0;
		labelPool = new ObjectList(16, true);
		labelCount = 0;
		infoPool = new ObjectList(2, true);
		infoCount = 0;
		cablePool = new ObjectList(80, true);
		cableCount = 0;
		wirePool = new ObjectList(80, true);
		wireCount = 0;
		modifierPool = new ObjectList(64, true);
		modifierCount = 0;
		coverPool = new ObjectList(8, true);
		coverCount = 0;
		outlinePool = new ObjectList(32, true);
		outlineCount = 0;
		framePool = new ObjectList(8, true);
		frameCount = 0;
		shadePool = new ObjectList(128, true);
		shadeCount = 0;
		offsetPool = new ObjectList(256, true);
		tintCount = 0;
		brightnessPool = new ObjectList(128, true);
		brightnessCount = 0;
		lightPool = new ObjectList(8, true);
		lightCount = 0;

		tileCache = sceneView.getTileSource();
		renderRules = tileCache.arena;

		scratchPosA = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		scratchPosB = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

		overlayTiles = new ObjectList(24, true);

		font = ((App) AppHolder.app).getTextSizeSmall();
		FontMetrics normalFont = ((App) AppHolder.app).getTextSizeNormal();
		// The tint is set to visible, non-high-res text and reset before it is bound with the
		// normal font into textPaint.
		TintSettings tint = TintSettings.createDefault();
		tint.highRes = false;
		tint.visible = true;
		tint.reset();

		textPaint = ScopedStateNode.withState(normalFont, tint);
	}

	/**
	 * Per-frame setup that every add method depends on. buffer becomes the fog sampler's samples
	 * and cameraX/Y the origin for wire distances. firstRow and lastRow size every layer buffer,
	 * shade becomes the sun level, and light becomes the quad light value.
	 */
	public final void prepare(
		byte[] buffer, int cameraX, int cameraY,
		int firstRow, int lastRow,
		int shade, byte light) {
		detailedView = Settings.get().graphics.isEnabled();
		drawEnabled = true;

		if (detailedView) {
			ServiceInfo2 deviceInfo = Services.get().getDeviceInfo();
			// A null device info counts as Platform.UNKNOWN, so only a reported desktop category
			// turns isDesktop on.
			isDesktop = (deviceInfo != null ? deviceInfo.platform : Platform.UNKNOWN).category == Platform2.DESKTOP;
		} else {
			isDesktop = false;
		}
		// Indicators show for an extended host, an overloaded world state, or when the debug
		// setting is on.
		showIndicators = hostIsExtended
			|| ((World) host.getGameData()).state.isOverloaded()
			|| Settings.get().showDebug;
		hasExtraLayer = hostIsExtended && ((MapValidatedBundle) host).restricted;

		RingBuffer layerBatch;
		int index = 0;
		while (index < LayerLevel.ALL.length) {
			layerBatch = layerBatches[index];
			// Each layer buffer gets firstRow - Vec3i.scale and a head of one per 32 rows, at
			// least 1. Example: rows 0 to 95 give 96 / 32 = 3; rows 0 to 10 give 11 / 32 = 0,
			// which is raised to 1.
			layerBatch.size = firstRow - Vec3i.scale;
			if ((layerBatch.head = (lastRow - firstRow + 1) / 32) < 1) {
				layerBatch.head = 1;
			}
			++index;
		}

		viewX = cameraX;
		viewY = cameraY;

		selectedFaction = (Actor) host.getSettings();
		factionVisibility = host.getCamera();
		world = (World) host.getGameData();
		tileGrid = world.grid;
		gridWidth = tileGrid.width;
		gridHeight = tileGrid.height;

		LongHashSet fogIds = visibleTiles;
		fogIds.clear();

		// Each unit's main target and each of its listed targets are added. The walk then follows
		// mountedUnit from any target that moves, so a targeted passenger also marks every vehicle
		// it rides in. The inner walk stops at a null mountedUnit or at a piece without movement.
		int unitIndex = 0;
		int unitCount = world.getUnitCount();
		while (unitIndex < unitCount) {
			Actor actor = world.getUnit(unitIndex);
			Piece target = actor.getTarget(world);
			while (target != null) {
				fogIds.add(target.id);
				if (target.hasMovement) {
					target = target.orders.mountedUnit;
				} else {
					target = null;
				}
			}
			int targetIndex = 0;
			int targetCount = actor.targetIds.size;
			while (targetIndex < targetCount) {
				target = actor.getTargetAt(targetIndex, world);
				while (target != null) {
					fogIds.add(target.id);
					if (target.hasMovement) {
						target = target.orders.mountedUnit;
					} else {
						target = null;
					}
				}
				++targetIndex;
			}
			++unitIndex;
		}

		frameTime = Services.get().getFrameClock();
		sunLevel = shade;
		sunTint = ColorUtils.interpolate(0.5F, shade, -1);
		lightAlpha = light;

		int mapWidth = tileGrid.width;
		int mapHeight = tileGrid.height;
		// The fog sampler reads this frame's buffer with the grid's width and height.
		ColorSampler map = batcher;
		map.samples = buffer;
		map.width = mapWidth;
		map.height = mapHeight;
	}

	/**
	 * Returns the model's fog mode only when the piece's FxModel fades and the piece is
	 * unvalidated or its ownership is not visible to the viewing actor; any other piece gets
	 * FogMode.NON. Callers pass isEnabled() of the result to the camera's visibility check and use
	 * the mode itself for the FogEffect wrapper.
	 */
	public final FogMode getHighlight(Piece piece) {
		if (tileCache.findPieceFormByRef(piece).fade && (!piece.hasValidator || !piece.ownership.isVisibleTo(selectedFaction))) {
			return piece.model.position.fog;
		}
		return FogMode.NON;
	}

	/**
	 * Color -1 is passed as the sprite color.
	 */
	public final void addPlainSprite(LayerLevel layer, GfxBase asset, Vec3i position) {
		layerBatches[layer.index].insert(makeTileSprite(asset, position, -1));
	}

	public final void addScaledSprite(LayerLevel layer, GfxBase asset, Vec3i position, float scale) {
		layerBatches[layer.index].insert(wrapWithScale(makeTileSprite(asset, position, -1), scale));
	}

	/**
	 * index is stored as the sprite's color value.
	 */
	public final void addIndexedSprite(LayerLevel layer, GfxBase asset, Vec3i position, int index) {
		layerBatches[layer.index].insert(makeTileSprite(asset, position, index));
	}

	/**
	 * Adds the pictures a piece's tiles create, skipping tiles that have an active aspect; a null
	 * tile array adds nothing. Pictures are built with rotated set. SHADE pictures and pictures
	 * with no layer are skipped, and pictures not marked visible appear only in detailed view.
	 */
	public final void addTileDecorations(Piece piece) {
		AutoTile[] scripts = tileCache.findPieceFormByRef(piece).getTiles(piece);
		if (scripts != null) {
			int index = 0, count = scripts.length;
			while (index < count) {
				AutoTile script = scripts[index];
				if (script.activeAspect == null) {
					TileOverlay overlay = script.createPic(host, world, selectedFaction, piece, 0);
					if (overlay != null) {
						LayerLevel layer = overlay.level;
						if (layer != LayerLevel.SHADE && (overlay.visible || detailedView) && layer != null) {
							layerBatches[layer.index]
								.insert(makeLayerSprite(overlay, piece, true));
						}
					}
				}
				++index;
			}
		}
	}

	/**
	 * Draws a model's pictures at a position and angle, each wrapped in a TintEffect whose color
	 * depends on isSelected. Pictures marked street level wait until the model's images are ready.
	 * For power models it also finds the poles this one ties to, attaches the link on each
	 * neighbour, and draws a wire to every visible neighbour.
	 */
	public final void addBuildingLayers(World world, Model model, Vec3i position, int angle, Actor owner, boolean isSelected) {
		Altitude altitude = model.position.alt;
		// Owned and unowned drawings get different constants, passed through as the quad's owner
		// color.
		int modifierColor = owner != null ? -8355712 : -1;
		EffectManager effects = tileCache;
		FxModel fx = effects.findPieceFormByModel(model);
		boolean showEffects = fx.areImagesReady();
		// Always NON here, so makeSpriteFor returns the plain quad and the TintEffect wraps it
		// directly.
		FogMode displayMode = FogMode.NON;
		int modifierColor2 = isSelected ? -8323200 : -32640;
		AutoTile[] scripts = fx.runTiles;
		int scriptCount = scripts != null ? scripts.length : 0;
		int scriptIndex = 0;
		while (scriptIndex < scriptCount) {
			TileOverlay overlay = fx.getPic(scriptIndex, altitude, angle);
			if (overlay != null && (overlay.visible || detailedView) && (showEffects || !overlay.isStreetLevel())) {
				// The picture's layer is adjusted for the target position's depth before its
				// buffer is chosen.
				RingBuffer batch = layerBatches[overlay.level.adjustForDepth(position).index];
				Drawable drawable = makeSpriteFor(overlay, 0, displayMode, position, angle, modifierColor);
				if (coverCount >= coverPool.size) {
					coverPool.add(new TintEffect());
				}
				TintEffect tint = (TintEffect) coverPool.items[coverCount++];
				tint.child = drawable;
				tint.color = modifierColor2;
				batch.insert(tint);
			}
			++scriptIndex;
		}

		if (model.isVolPower) {
			PowerPole power = model.amoData;
			int worldX = position.xPos;
			int worldY = position.yPos;
			// For models with a layout, the pole's attachment point moves from the placement
			// position to the layout's pixel point for the facing derived from angle.
			if (((Model) power.delegate).hasLayout) {
				CardinalDirection orientation = CardinalDirection.fromAngle(angle);
				BoxLayout layout = ((Model) power.delegate).layout.kind;
				worldX = layout.getPixelX(orientation, worldX);
				worldY = layout.getPixelY(orientation, worldY);
			}
			Piece neighbor = power.node;
			ObjectList neighbors = overlayTiles;
			// Fills overlayTiles with the pieces this pole ties to; the loop below attaches this
			// pole's node to each one's links.
			power.tieNeighbors(world, neighbor, null, worldX, worldY, angle, neighbors);

			int nodeIndex = 0;
			while (nodeIndex < neighbors.size) {
				((Piece) neighbors.get(nodeIndex)).wires.links.attach(power.node, false);
				++nodeIndex;
			}

			boolean isAir = model.amoData.air;
			int overlayIndex = 0;
			while (overlayIndex < overlayTiles.size) {
				Piece connectedPiece = (Piece) overlayTiles.get(overlayIndex);
				boolean connectedAir = connectedPiece.powerPole.air;
				boolean drawHighlight = drawEnabled && getHighlight(connectedPiece).isEnabled();
				if (factionVisibility.isVisibleTo(connectedPiece, drawHighlight)) {
					// The wire sprite comes from the pole in the air when only one is; otherwise
					// it comes from the pole with the smaller tie range. addTileSprites uses the
					// same rule.
					GfxBase segmentSprite = isAir && !connectedAir || isAir == connectedAir && model.amoData.tieRange < connectedPiece.powerPole.tieRange
						? fx.roofSprite
						: effects.findPieceFormByRef(connectedPiece).roofSprite;
					if (segmentSprite != null) {
						boolean underwater = isAir || connectedAir;
						Vec3i targetPos = connectedPiece.placed.position;
						// isAhead orders the two ends: with equal x the end with the smaller or
						// equal y is ahead, otherwise the one with the larger x is. The two ends
						// then take their rod offsets with opposite flags. Example: from (2000, 0)
						// to (1000, 0), the start gets true and the end gets false.
						boolean isAhead = position.xPos == targetPos.xPos
							? position.yPos <= targetPos.yPos
							: position.xPos > targetPos.xPos;
						Vec3i curveStart = scratchPosA;
						curveStart.assign(position);
						model.amoData.applyRod(curveStart, underwater, angle, isAhead);

						Vec3i curveEnd = scratchPosB;
						curveEnd.assign(connectedPiece.placed.position);
						connectedPiece.powerPole.applyRod(curveEnd, underwater, connectedPiece.placed.angle, !isAhead);

						// The flag named underwater is true when either pole is in the air and is
						// passed on as curved. Such wires go to CABLE, with a ground shadow in
						// detailed view; others go straight to LEVEL_WIRING.
						LayerLevel wireLayer = underwater ? LayerLevel.CABLE : LayerLevel.LEVEL_WIRING;
						layerBatches[wireLayer.index]
							.insert(makeWireSprite(segmentSprite, underwater, curveStart, curveEnd));
						if (detailedView && underwater) {
							layerBatches[LayerLevel.CABLE_SHADED.index]
								.insert(makeShadeSprite(curveStart, curveEnd));
						}
					}
				}
				++overlayIndex;
			}
			// Reset so the next call starts with an empty neighbour list.
			overlayTiles.reset();
		}
	}

	/**
	 * Treats position as a grid corner and looks at the four cells touching it, (x, y-1), (x, y),
	 * (x-1, y) and (x-1, y-1), named northEast, north, west and northWest. For each of the three
	 * object slots it takes the piece in that slot of each cell. If any of those pieces is
	 * visible, each distinct one is drawn once, and its tiles pick a picture from all four
	 * neighbours. With ignoreBlock set, only pieces whose FxModel loops for them are drawn.
	 */
	public final void addAdjacentWires(Vec3i position, boolean ignoreBlock) {
		// Shifting right by 10 turns a position into a cell index, so a cell spans 1024 position
		// units. Example: (5120, 3072) gives corner (5, 3), and the four cells are (5, 2), (5, 3),
		// (4, 3) and (4, 2).
		int gridX = position.xPos >> 10;
		int gridY = position.yPos >> 10;
		// Each bound check is shifted to match its offset; a cell above the corner needs y > 0 and
		// y <= height so that y - 1 is a valid row.
		Cell northEast = gridX >= 0 && gridX < gridWidth && gridY > 0 && gridY <= gridHeight
			? tileGrid.cells[(gridY - 1) * gridWidth + gridX]
			: null;
		Cell north = gridX >= 0 && gridX < gridWidth && gridY >= 0 && gridY < gridHeight
			? tileGrid.cells[gridWidth * gridY + gridX]
			: null;
		Cell west = gridX > 0 && gridX <= gridWidth && gridY >= 0 && gridY < gridHeight
			? tileGrid.cells[gridWidth * gridY + gridX - 1]
			: null;
		Cell northWest = gridX > 0 && gridX <= gridWidth && gridY > 0 && gridY <= gridHeight
			? tileGrid.cells[(gridY - 1) * gridWidth + gridX - 1]
			: null;
		// The loop covers slots 0 to 2 (left, right and center object), so the default branches of
		// the switches below are never reached.
		int i = 0;
		while (i < 3) {
			Piece right;
			switch (i) {
				case 0:
					right = northEast != null ? northEast.leftObject : null;
					break;
				case 1:
					right = northEast != null ? northEast.rightObject : null;
					break;
				case 2:
					right = northEast != null ? northEast.centerObject : null;
					break;
				default:
					throw new ArenaException("Modality not implemented: " + i, 0);
			}
			Piece top;
			switch (i) {
				case 0:
					top = north != null ? north.leftObject : null;
					break;
				case 1:
					top = north != null ? north.rightObject : null;
					break;
				case 2:
					top = north != null ? north.centerObject : null;
					break;
				default:
					throw new ArenaException("Modality not implemented: " + i, 0);
			}
			Piece left;
			switch (i) {
				case 0:
					left = west != null ? west.leftObject : null;
					break;
				case 1:
					left = west != null ? west.rightObject : null;
					break;
				case 2:
					left = west != null ? west.centerObject : null;
					break;
				default:
					throw new ArenaException("Modality not implemented: " + i, 0);
			}
			Piece bottom;
			switch (i) {
				case 0:
					bottom = northWest != null ? northWest.leftObject : null;
					break;
				case 1:
					bottom = northWest != null ? northWest.rightObject : null;
					break;
				case 2:
					bottom = northWest != null ? northWest.centerObject : null;
					break;
				default:
					throw new ArenaException("Modality not implemented: " + i, 0);
			}
			// Each piece is checked with the highlight flag only when drawEnabled is set. One
			// visible piece is enough for all four neighbours to be drawn.
			boolean hasVisible = right != null && factionVisibility.isVisibleTo(right, drawEnabled && getHighlight(right).isEnabled())
				|| top != null && factionVisibility.isVisibleTo(top, drawEnabled && getHighlight(top).isEnabled())
				|| left != null && factionVisibility.isVisibleTo(left, drawEnabled && getHighlight(left).isEnabled())
				|| bottom != null && factionVisibility.isVisibleTo(bottom, drawEnabled && getHighlight(bottom).isEnabled());
			if (hasVisible) {
				RingBuffer[] batches = layerBatches;
				// Fallback owner color for validated pieces without an owner; unvalidated pieces
				// get 0.
				int overlayTint = -2039584;
				FxModel fx;
				int outlineColor;
				FogMode displayMode;
				AutoTile[] scripts;
				AutoTile script;
				TileOverlay overlay1;
				if (right != null) {
					fx = tileCache.findPieceFormByRef(right);
					int drawOrder = right.drawOrder;
					outlineColor = right.hasValidator
						? (right.ownership.owner != null ? right.ownership.owner.argb() : overlayTint)
						: 0;
					displayMode = drawEnabled ? getHighlight(right) : FogMode.NON;
					if (!ignoreBlock || fx.isLoop(right)) {
						int y1 = 0;
						scripts = fx.getTiles(right);
						int y1_2 = scripts.length;
						while (y1 < y1_2) {
							script = scripts[y1];
							// The fifth argument says which neighbour this piece is: 0 for right,
							// 1 for top, 2 for left, 3 for bottom.
							overlay1 = script.pickWithNeighbors(
								world,
								selectedFaction,
								position,
								right,
								0,
								right,
								top,
								left,
								bottom
							);
							if (overlay1 != null && (overlay1.visible || detailedView)) {
								batches[overlay1.level.index]
									.insert(makeSpriteFor(overlay1, drawOrder, displayMode, position, 0, outlineColor));
							}
							++y1;
						}
					}
				}
				// A piece spanning several of the four cells appears more than once; identity
				// checks against the pieces already handled keep it from being drawn twice.
				if (top != null && right != top) {
					fx = tileCache.findPieceFormByRef(top);
					int drawOrder = top.drawOrder;
					outlineColor = top.hasValidator
						? (top.ownership.owner != null ? top.ownership.owner.argb() : overlayTint)
						: 0;
					displayMode = drawEnabled ? getHighlight(top) : FogMode.NON;
					if (!ignoreBlock || fx.isLoop(top)) {
						int y1 = 0;
						scripts = fx.getTiles(top);
						int y1_2 = scripts.length;
						while (y1 < y1_2) {
							script = scripts[y1];
							overlay1 = script.pickWithNeighbors(
								world,
								selectedFaction,
								position,
								top,
								1,
								right,
								top,
								left,
								bottom
							);
							if (overlay1 != null && (overlay1.visible || detailedView)) {
								batches[overlay1.level.index]
									.insert(makeSpriteFor(overlay1, drawOrder, displayMode, position, 0, outlineColor));
							}
							++y1;
						}
					}
				}
				if (left != null && right != left && top != left) {
					fx = tileCache.findPieceFormByRef(left);
					int drawOrder = left.drawOrder;
					outlineColor = left.hasValidator
						? (left.ownership.owner != null ? left.ownership.owner.argb() : overlayTint)
						: 0;
					displayMode = drawEnabled ? getHighlight(left) : FogMode.NON;
					if (!ignoreBlock || fx.isLoop(left)) {
						int y1 = 0;

						scripts = fx.getTiles(left);
						int y1_2 = scripts.length;
						while (y1 < y1_2) {
							script = scripts[y1];
							overlay1 = script.pickWithNeighbors(
								world,
								selectedFaction,
								position,
								left,
								2,
								right,
								top,
								left,
								bottom
							);
							if (overlay1 != null && (overlay1.visible || detailedView)) {
								batches[overlay1.level.index]
									.insert(makeSpriteFor(overlay1, drawOrder, displayMode, position, 0, outlineColor));
							}
							++y1;
						}
					}
				}
				if (bottom != null && right != bottom && top != bottom && left != bottom) {
					fx = tileCache.findPieceFormByRef(bottom);
					int drawOrder = bottom.drawOrder;
					if (bottom.hasValidator) {
						outlineColor = bottom.ownership.owner != null ? bottom.ownership.owner.argb() : overlayTint;
					} else {
						outlineColor = 0;
					}
					displayMode = drawEnabled ? getHighlight(bottom) : FogMode.NON;
					if (!ignoreBlock || fx.isLoop(bottom)) {
						int y1 = 0;

						scripts = fx.getTiles(bottom);
						int y1_2 = scripts.length;
						while (y1 < y1_2) {
							script = scripts[y1];
							overlay1 = script.pickWithNeighbors(
								world,
								selectedFaction,
								position,
								bottom,
								3,
								right,
								top,
								left,
								bottom
							);
							if (overlay1 != null && (overlay1.visible || detailedView)) {
								batches[overlay1.level.index]
									.insert(makeSpriteFor(overlay1, drawOrder, displayMode, position, 0, outlineColor));
							}
							++y1;
						}
					}
				}
			}
			++i;
		}
	}

	/**
	 * Draws the three object slots of one cell. A visible piece gets its base picture unless its
	 * spec hides the base. In detailed view it also gets a fading flash copy when the world has a
	 * flash time for it and its model supports soft flash. It gets a glow copy when it is the
	 * focus tile or flagged by either filter. With clipToInterior set, only pieces whose FxModel
	 * loops for them are drawn.
	 */
	public final void addTileLayers(Cell cell, boolean clipToInterior) {
		int index = 0;
		while (index < 3) {
			Piece piece;
			switch (index) {
				case 0:
					piece = cell.leftObject;
					break;
				case 1:
					piece = cell.rightObject;
					break;
				case 2:
					piece = cell.centerObject;
					break;
				default:
					throw new ArenaException("Modality not implemented: " + index, 0);
			}
			if (piece != null && factionVisibility.isVisibleTo(piece, drawEnabled && getHighlight(piece).isEnabled())) {
				FxModel fx = tileCache.findPieceFormByRef(piece);
				int drawOrder = piece.drawOrder;
				int outlineColor;
				if (piece.hasValidator) {
					outlineColor = piece.ownership.owner != null ? piece.ownership.owner.argb() : -2039584;
				} else {
					outlineColor = 0;
				}
				FogMode displayMode = drawEnabled ? getHighlight(piece) : FogMode.NON;
				if (!clipToInterior || fx.isLoop(piece)) {
					boolean hasFocus = focusTile == piece;
					boolean hasPrimaryFilter = primaryFilter.isFlagged(piece);
					boolean hasSecondaryFilter = secondaryFilter.isFlagged(piece);
					AutoTile[] scripts = fx.getTiles(piece);
					for (AutoTile script : scripts) {
						TileOverlay overlay = script.pickForTile(world, selectedFaction, cell.position, piece);
						if (overlay != null && (overlay.visible || detailedView)) {
							LayerLevel layer = overlay.level;
							boolean skipBase = piece.modelSpec.hideBase;
							RingBuffer[] batches = layerBatches;
							if (!skipBase) {
								batches[layer.index]
									.insert(makeSpriteFor(overlay, drawOrder, displayMode, cell.position, 0, outlineColor));
							}
							if (detailedView
								&& ((LongLongMap) world.flashTimes.entries).containsKey(piece.id)
								&& fx.hasSoftMapFlash()) {
								long startTime = ((LongLongMap) world.flashTimes.entries).get(piece.id, 0L);
								// Only flash times below 100 draw. The alpha is interpolated at
								// startTime / 100 in float math; for example, a time of 25 lands a
								// quarter of the way between the two constants.
								if (startTime < 100L) {
									int alpha = ColorUtils.interpolate((float) startTime / 100L, Integer.MAX_VALUE, 16777215);
									batches[layer.index]
										.insert(wrapWithAlpha(
											makeSpriteFor(overlay, drawOrder, displayMode, cell.position, 0, outlineColor),
											alpha));
								}
							}
							if (hasFocus || hasPrimaryFilter || hasSecondaryFilter) {
								batches[layer.index]
									.insert(wrapWithShade(makeSpriteFor(overlay, drawOrder, displayMode, cell.position, 0, outlineColor)));
							}
						}
					}
				}
			}
			++index;
		}
	}

	public final void addLevelSprites(Piece piece, MapGrid grid, GfxBase[] sprites) {
		if (piece.placed.position.isValid()) {
			ModelSpec spec = piece.modelSpec;
			// Compact models get a single sprites[14] at the placement point; every other model
			// traces its footprint, unless its base is hidden.
			if (spec.compact) {
				FogMode displayMode = drawEnabled ? getHighlight(piece) : FogMode.NON;
				Vec3i position2 = piece.placed.position;
				layerBatches[LayerLevel.LEVEL_SELECT.index]
					.insert(wrapWithHighlight(makeTileSprite(sprites[14], position2, sunTint), displayMode));
			} else if (!spec.hideBase) {
				Vec3i position = piece.placed.position;
				int posX = position.xPos;
				int posY = position.yPos;
				CardinalDirection orientation = CardinalDirection.fromAngle(piece.placed.angle);
				BoxLayout box = piece.modelSpec.kind;
				int startX = box.getTileX(orientation, posX);
				int startY = box.getTileY(orientation, posY);
				int endX = box.getMaxX(orientation, posX) + 1;
				int endY = box.getMaxY(orientation, posY) + 1;
				FogMode displayMode = drawEnabled ? getHighlight(piece) : FogMode.NON;
				int y = startY;
				while (y <= endY) {
					int x = startX;
					while (x <= endX) {
						TileType sw = box.tileAt(orientation, posX, posY, x, y - 1);
						TileType nw = box.tileAt(orientation, posX, posY, x, y);
						TileType ne = box.tileAt(orientation, posX, posY, x - 1, y);
						TileType se = box.tileAt(orientation, posX, posY, x - 1, y - 1);
						// one bit per occupied neighbour, picks one of 15 edge sprites
						int overlayMask = (sw != TileType.NONE ? 1 : 0) + (nw != TileType.NONE ? 2 : 0)
							+ (ne != TileType.NONE ? 4 : 0) + (se != TileType.NONE ? 8 : 0);
						// Mask 0 means no tile touches the corner, and nothing is drawn. Masks 1
						// to 15 pick sprites[mask - 1], so sprites needs at least 15 entries.
						// Example: only the tile at (x, y) occupied gives mask 2 and sprites[1];
						// all four occupied give 15 and sprites[14], the sprite compact models
						// use.
						if (overlayMask != 0) {
							// Corner positions are stored with a row stride of width + 1, one more
							// than the cell grid.
							Vec3i position3 = grid.positions[(grid.width + 1) * y + x];
							layerBatches[LayerLevel.LEVEL_SELECT.index]
								.insert(wrapWithHighlight(makeTileSprite(sprites[overlayMask - 1], position3, sunTint), displayMode));
						}
						++x;
					}
					++y;
				}
			}
		}
	}

	/**
	 * Queues everything drawn for one piece: selection sprites, tile pictures, and carried cargo
	 * by recursion with parent set. Outside preview it also queues beam arrows, task arrows, power
	 * wires, gauges, status icons and the name label. parent, extraSeconds and worldX are only
	 * passed on to addOffset, which wraps every drawable when parent is non-null.
	 */
	public final void addTileSprites(Piece piece, boolean isPreview, Piece parent, int extraSeconds, int worldX) {
		EffectManager effects = tileCache;
		FxModel fx = effects.findPieceFormByRef(piece);
		if (!isPreview || fx.isLoop(piece)) {
			AutoTile[] scripts = fx.getTiles(piece);
			if (scripts != null) {
				boolean hasUnitFilter = focusTile == piece;
				FlagInfo leftFilter = primaryFilter;
				boolean hasTower = leftFilter.isFlagged(piece);
				boolean hasWall = secondaryFilter.isFlagged(piece);
				// zoom scales every drawable of the piece. A piece mounted on a host with speed
				// value v draws at v / 100 once mountState reaches 1. Before that it blends from v
				// / 100 toward 1 by alpha = travel time / draw layer. Example: v 60, travel 5 and
				// limit 20 give alpha 0.25 and zoom 0.6 * 0.75 + 0.25 = 0.7. A value of exactly
				// 100, or a travel time at or past the limit, leaves zoom at 1.
				float zoom = 1.0f;
				if (piece.hasMovement) {
					Piece vehicle = piece.orders.mountedUnit;
					if (vehicle != null) {
						int val = effects.findPieceFormByRef(vehicle).getHostSpeed(vehicle);
						if (val != 100) {
							if (piece.orders.mountState >= 1) {
								zoom = val * 0.01F;
							} else {
								int speed = vehicle.rally.getTravelTime(world, piece);
								int delay = FxModel.getDrawLayer(piece);
								if (speed < delay) {
									float alpha = (float) speed / delay;
									zoom = val * 0.01F * (1.0F - alpha) + alpha;
								}
							}
						}
					}
				}
				if (piece.placed.position.isValid()) {
					Vec3i placedPos = piece.placed.position;
					// Hosted pieces pick the selection sprite's depth from the host's position.
					LayerLevel depth;
					if (parent != null) {
						depth = LayerLevel.selectFromDepth(parent.placed.position);
					} else {
						depth = LayerLevel.selectFromDepth(placedPos);
					}
					if (hasTower) {
						// Progress over 128, capped at 1, scales the selection sprite. Example:
						// progress 64 gives 0.5, and with zoom 0.7 the final scale is 0.35.
						float progress = fx.getProgress(piece) / 128.0F;
						float alpha = progress > 1.0f ? 1.0f : progress;
						GfxBase wallSprite = renderRules.getRendSourceMovSelected();
						layerBatches[depth.index]
							.insert(addOffset(wrapWithScale(makeTileSprite(wallSprite, placedPos, -1), alpha * zoom), parent, extraSeconds, worldX));
					}
					if (hasWall) {
						float progress = fx.getProgress(piece) / 128.0F;
						float alpha = progress > 1.0f ? 1.0f : progress;
						GfxBase wallSprite = renderRules.getRendSourceMovSelectedTemp();
						layerBatches[depth.index]
							.insert(addOffset(wrapWithScale(makeTileSprite(wallSprite, placedPos, -1), alpha * zoom), parent, extraSeconds, worldX));
					}
					if (hasUnitFilter) {
						float progress = fx.getProgress(piece) / 128.0F;
						float alpha = progress > 1.0f ? 1.0f : progress;
						GfxBase wallSprite = renderRules.getRendSourceMovRollover();
						layerBatches[depth.index]
							.insert(addOffset(wrapWithScale(makeTileSprite(wallSprite, placedPos, -1), alpha * zoom), parent, extraSeconds, worldX));
					}
				}
				// The zone info panel needs filter mode 1, wires with no pole use, a validated
				// owner match (or no viewing actor, or dev mode) and a zone. makeInfoPanel reads
				// that zone without checking it.
				if (hasTower
					&& leftFilter.getMode() == 1
					&& piece.hasWires
					&& !piece.powerPole.isAnyUse()
					&& piece.hasValidator
					&& (piece.ownership.matchesOwner(selectedFaction) || selectedFaction == null || GameBase.devMode)
					&& tileGrid.getZoneFor(piece) != null) {
					int width = fx.signAnyPlace.getX();
					int height = fx.signAnyPlace.getY();
					layerBatches[LayerLevel.ABOVE.index]
						.insert(addOffset(wrapWithScale(wrapWithOffset(makeInfoPanel(piece), width, height), zoom), parent, extraSeconds, worldX));
				}
				// Only pieces with a mount bay have a cargo slot; -1 never equals i, so other
				// pieces draw no cargo here.
				int slotFilter = piece.hasMountBay ? fx.getHostFrame(piece) : -1;
				int i = 0, scriptCount = scripts.length;
				int deepestLayer = -1;
				// one pass past the last script so cargo drawn at the end slot is reached
				while (i <= scriptCount) {
					if (i == slotFilter) {
						int cargoCount = piece.rally.size();
						int k = 0;
						while (k < cargoCount) {
							Piece cargoPiece = piece.rally.getRallyAt(k);
							UnitOrders cargoOrders = cargoPiece.orders;
							if (cargoOrders.mountState >= 1) {
								// Mounted cargo is drawn by recursion, with this piece as parent
								// and with the cargo's mount slot and this piece's notch as the
								// offset arguments. The recursion depth follows the mount chain.
								addTileSprites(cargoPiece, isPreview, piece, cargoOrders.getMountSlot(), fx.getHostNotch(piece));
							}
							++k;
						}
					}
					if (i < scriptCount) {
						AutoTile script = scripts[i];
						if (script.activeAspect == null) {
							TileOverlay overlay = script.pickDefault(host, world, selectedFaction, piece);
							if (overlay != null && (overlay.visible || detailedView)) {
								LayerLevel layer;
								// A hosted picture takes the host's layer. On LEVEL it moves up
								// for air pieces (hosted flying below size tier 8, raised
								// otherwise). It also moves for level pieces or large hosts when
								// not at level height, and for sub pieces at or above level
								// height. SHADE pictures of hosted pieces are dropped.
								if (parent != null) {
									if (overlay.level != LayerLevel.SHADE) {
										layer = LayerLevel.of(parent.placed.position);
										if (layer == LayerLevel.LEVEL) {
											Altitude depth = piece.model.position.alt;
											if (depth == Altitude.AIR) {
												layer = parent.model.position.sizeTier < 8
													? LayerLevel.LEVEL_HOSTED_FLYING
													: LayerLevel.LEVEL_RAISED;
											} else if (depth == Altitude.LVL || parent.model.position.sizeTier >= 8) {
												if (piece.placed.position.zPos != Altitude.LVL.rank) {
													layer = LayerLevel.LEVEL_RAISED_HOSTED;
												}
											} else if (depth == Altitude.SUB && piece.placed.position.zPos >= Altitude.LVL.rank) {
												layer = LayerLevel.LEVEL_HOSTED;
											}
										}
									} else {
										layer = null;
									}
								} else {
									// A free piece that moves uses overlay.levelOf(piece) when it
									// has no movement type or NUKE, and a blocked air piece that
									// would land on LEVEL is raised. Every other piece uses the
									// picture's own level.
									if (piece.hasMovement) {
										Movement movement = piece.movement.gig;
										if (movement == null || movement == Movement.NUKE) {
											layer = overlay.levelOf(piece);
											if (overlay.level != LayerLevel.SHADE
												&& layer == LayerLevel.LEVEL
												&& piece.model.position.alt == Altitude.AIR
												&& piece.combatant.isBlocked) {
												layer = LayerLevel.LEVEL_RAISED;
											}
										} else {
											layer = overlay.level;
										}
									} else {
										layer = overlay.level;
									}
								}
								if (layer != null) {
									int depth = layer.index;
									layerBatches[depth]
										.insert(addOffset(wrapWithScale(makeLayerSprite(overlay, piece, false), zoom), parent, extraSeconds, worldX));
									// deepestLayer tracks the highest layer index used by this
									// piece's pictures; gauges and icons go there later.
									if (depth > deepestLayer) {
										deepestLayer = depth;
									}
									// The flash copy needs detailed view, a world shake for the
									// piece, soft flash support and a flash time under 100.
									if (detailedView && world.hasShake(piece) && fx.hasSoftMapFlash()) {
										long startTime = ((LongLongMap) world.flashTimes.entries).get(piece.id, 0L);
										if (startTime < 100L) {
											int alpha = ColorUtils.interpolate((float) startTime / 100L, -805306369, 16777215);
											layerBatches[depth]
												.insert(addOffset(wrapWithScale(wrapWithAlpha(makeLayerSprite(overlay, piece, false), alpha), zoom), parent, extraSeconds, worldX));
										}
									}
									if (hasUnitFilter || hasTower || hasWall) {
										RingBuffer batch = layerBatches[depth];
										Drawable innerDrawable = makeLayerSprite(overlay, piece, false);
										batch.insert(addOffset(wrapWithScale(wrapWithShade(innerDrawable), zoom), parent, extraSeconds, worldX));
									}
								}
							}
						}
					}
					++i;
				}
				if (!isPreview) {
					// The gauge layer is lifted. At or below LEVEL, including -1 when no picture
					// was drawn, it becomes LEVEL_LIFTED; the two hosted layers move to their
					// taller and attach counterparts.
					if (deepestLayer <= LayerLevel.LEVEL.index) {
						deepestLayer = LayerLevel.LEVEL_LIFTED.index;
					} else if (deepestLayer == LayerLevel.LEVEL_RAISED_HOSTED.index) {
						deepestLayer = LayerLevel.LEVEL_RAISED_TALLER.index;
					} else if (deepestLayer == LayerLevel.LEVEL_HOSTED.index) {
						deepestLayer = LayerLevel.LEVEL_ATTACH.index;
					}
					if (piece.hasArmament) {
						Armament armed = piece.armament;
						// Beam weapons draw an arrow to their target. The target is replaced by
						// its vehicle for as long as it is mounted, so the arrow ends at the
						// outermost host.
						if (armed.beamed) {
							WeaponSet arms = armed.arms[0];
							Piece weaponHost = piece.gunner.slots[0].findTarget(world, arms);
							if (weaponHost != null) {
								while (weaponHost.hasMovement) {
									UnitOrders passenger = weaponHost.orders;
									Piece vehicle = passenger.mountedUnit;
									if (vehicle == null || passenger.mountState < 1) {
										break;
									}
									weaponHost = vehicle;
								}
								Weapon weapon = arms.get(arms.fallback);
								GfxBase ammoSprite = effects.findPieceFormByModel(weapon.ammo).padSprite;
								if (ammoSprite != null) {
									layerBatches[LayerLevel.ABOVE.index]
										.insert(makeFlagSprite(ammoSprite, weapon, piece, weaponHost));
								}
							}
						}
					}
					if (piece.hasJob) {
						ActionTask task = piece.actionTask;
						UnitAction kind = task.action.kind;
						if (kind != null) {
							// Kinds 1 to 3 must also be the matching MAKE action and apply to the
							// world; kinds 4 to 7 need only their own world check. Each draws an
							// arrow from the piece to the task's target with its own sprite, when
							// that sprite is set.
							switch (kind.index) {
								case 1: {
									if (kind == UnitAction.MAKE_INI ? task.canApplyTo(world) : false) {
										GfxBase gfx = fx.iniSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_MAKING_INI, piece));
										}
									}
									break;
								}
								case 2: {
									if (kind == UnitAction.MAKE_MOD ? task.canApplyTo(world) : false) {
										GfxBase gfx = fx.modSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_MAKING_MOD, piece));
										}
									}
									break;
								}
								case 3: {
									if (kind == UnitAction.MAKE_DEL ? task.canApplyTo(world) : false) {
										GfxBase gfx = fx.delSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_MAKING_DEL, piece));
										}
									}
									break;
								}
								case 4: {
									if (task.canFuel(world)) {
										GfxBase gfx = fx.runSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_FIRING, piece));
										}
									}
									break;
								}
								case 5: {
									if (task.canHeal(world)) {
										GfxBase gfx = fx.hitSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_FIXING, piece));
										}
									}
									break;
								}
								case 6: {
									if (task.canTake(world)) {
										GfxBase gfx = fx.defSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_TAKING, piece));
										}
									}
									break;
								}
								case 7: {
									if (task.canGive(world)) {
										GfxBase gfx = fx.volSprite;
										if (gfx != null) {
											layerBatches[LayerLevel.ABOVE.index]
												.insert(makeInfoPanelSprite(gfx, TaskType.JOB_GIVING, piece));
										}
									}
									break;
								}
								default:
									break;
							}
						}
					}
					if (piece.hasPowerPole) {
						// Squared planar distances to the camera; comparing squares keeps the
						// order without a root.
						long pieceDist = piece.placed.position.planarDistSq(viewX, viewY);
						boolean pieceAir = piece.powerPole.air;
						boolean pieceBuried = tileGrid.hasCover(piece.placed.position);
						int linkIndex = 0, linkCount = piece.nodeCounter.children.size;
						while (linkIndex < linkCount) {
							Piece linkedPiece = (Piece) piece.nodeCounter.children.get(linkIndex);
							long linkDist = linkedPiece.placed.position.planarDistSq(viewX, viewY);
							PowerPole linkedPower = linkedPiece.powerPole;
							boolean linkedAir = linkedPower.air;
							// each link is drawn once, from the nearer end
							if (pieceDist < linkDist || pieceDist == linkDist && piece.id < linkedPiece.id) {
								FxModel wireFx;
								if (pieceAir && !linkedAir || pieceAir == linkedAir && piece.powerPole.tieRange < linkedPower.tieRange) {
									wireFx = fx;
								} else {
									wireFx = effects.findPieceFormByRef(linkedPiece);
								}
								GfxBase segmentSprite;
								// A negative charge at either end picks the quake sprite.
								// Otherwise the zone picks it: full with drain or surplus gives
								// flick, and full and balanced gives the plain sprite. Partial
								// supply gives flash, empty with drain gives sign, and empty
								// without drain or no zone gives the plain sprite.
								boolean powerConflict = piece.hasAmmo && piece.charge.charge < 0 || linkedPiece.hasAmmo && linkedPiece.charge.charge < 0;
								if (powerConflict) {
									segmentSprite = wireFx.quakeSprite;
								} else {
									ZoneInfo zoneInfo = tileGrid.getZoneFor(piece);
									if (zoneInfo != null) {
										byte percent = zoneInfo.percent;
										if (percent >= 100) {
											if (zoneInfo.drain <= 0 && zoneInfo.surplus <= 0) {
												segmentSprite = wireFx.roofSprite;
											} else {
												segmentSprite = wireFx.flickSprite;
											}
										} else if (percent >= 1) {
											segmentSprite = wireFx.flashSprite;
										} else if (zoneInfo.drain > 0) {
											segmentSprite = wireFx.signSprite;
										} else {
											segmentSprite = wireFx.roofSprite;
										}
									} else {
										segmentSprite = wireFx.roofSprite;
									}
								}
								if (segmentSprite != null) {
									boolean curved = pieceAir || linkedAir;
									Vec3i sourcePos = piece.placed.position;
									Vec3i targetPos = linkedPiece.placed.position;
									boolean isAhead = sourcePos.xPos == targetPos.xPos
										? sourcePos.yPos <= targetPos.yPos
										: sourcePos.xPos > targetPos.xPos;
									Vec3i curveStart = scratchPosA;
									curveStart.assign(sourcePos);
									piece.powerPole.applyRod(curveStart, curved, piece.placed.angle, isAhead);
									Vec3i targetPos2 = linkedPiece.placed.position;
									Vec3i curveEnd = scratchPosB;
									curveEnd.assign(targetPos2);
									linkedPiece.powerPole.applyRod(curveEnd, curved, linkedPiece.placed.angle, !isAhead);
									// Curved wires go to COVER_WIRING when the piece's own
									// position has cover, else to CABLE. The CABLE ones get a
									// shadow in detailed view unless the link is in conflict.
									if (curved) {
										layerBatches[(pieceBuried ? LayerLevel.COVER_WIRING : LayerLevel.CABLE).index]
											.insert(makeWireSprite(segmentSprite, curved, curveStart, curveEnd));
										if (detailedView && !pieceBuried && !powerConflict) {
											layerBatches[LayerLevel.CABLE_SHADED.index]
												.insert(makeShadeSprite(curveStart, curveEnd));
										}
									} else {
										layerBatches[LayerLevel.LEVEL_WIRING.index]
											.insert(makeWireSprite(segmentSprite, curved, curveStart, curveEnd));
									}
								}
							}
							++linkIndex;
						}
					}
					// Icons show only on validated pieces, and only to their owner or in dev mode.
					boolean showIcons = piece.hasValidator && (piece.ownership.matchesOwner(selectedFaction) || GameBase.devMode);
					// baseX and baseY anchor the status block. headOffset moves right by each
					// icon's width along the top row, and barY moves down by each bar's height
					// minus one, so stacked bars overlap by one unit.
					int baseX = fx.signAnyPlaceBar.getX();
					int baseY = fx.signAnyPlaceBar.getY();
					// A negative charge shows only the red gauge; every other gauge and icon in
					// the else branch is skipped.
					if (piece.hasAmmo && piece.charge.charge < 0) {
						if (!fx.showGenGaugeIni) {
							DetailLevel redGfx = fx.signGenGaugeIni;
							GfxBase[] redBars = redGfx.showLabel ? renderRules.rendObjectBarIniBGLarge : renderRules.rendObjectBarIniBGSmall;
							GfxBase redBg = redBars[redGfx.level];
							GfxBase redFill = renderRules.getRendObjectBarIniFG(redGfx, piece.charge.getPercent());
							layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
								wrapWithOffset(makeTileSprite(redBg, piece.placed.position, -16068608), baseX, baseY), zoom), parent, extraSeconds, worldX));
							layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
								wrapWithOffset(makeTileSprite(redFill, piece.placed.position, -16068608), baseX, baseY), zoom), parent, extraSeconds, worldX));
						}
					} else {
						int headOffset;
						int buildingLevel;
						// Tier n picks experience sprite n - 1, and the next top-row icon starts
						// two units past its width.
						if (piece.hasHitProfile && (buildingLevel = piece.combatant.getTier()) >= 1) {
							GfxBase gfx = renderRules.getRendObjectExp()[buildingLevel - 1];
							layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
								wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX, baseY), zoom), parent, extraSeconds, worldX));
							headOffset = gfx.getWidth() + 2;
						} else {
							headOffset = 0;
						}
						if (showIcons && piece.hasMountBay && piece.rally.rallyOverride == Boolean.TRUE) {
							GfxBase gfx = renderRules.getRendObjectMntGuided();
							layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
								wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
							headOffset = gfx.getWidth() + headOffset;
						}
						int barY;
						if (piece.hasHitProfile) {
							if (piece.hitProfile.defLimit > 0 && !fx.showHitGaugeDef) {
								DetailLevel greenGfx = fx.signHitGaugeDef;
								GfxBase greenBg = (greenGfx.showLabel ? renderRules.rendObjectBarDefBGLarge : renderRules.rendObjectBarDefBGSmall)[greenGfx.level];
								GfxBase greenFill = renderRules.getRendObjectBarDefFG(greenGfx, piece.combatant.getShieldPercent());
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(greenBg, piece.placed.position, -32771), baseX, baseY), zoom), parent, extraSeconds, worldX));
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(greenFill, piece.placed.position, -32771), baseX, baseY), zoom), parent, extraSeconds, worldX));
								barY = greenBg.getHeight() - 1 + baseY;
							} else {
								barY = baseY;
							}
							Combatant combat = piece.combatant;
							short hp = combat.hp;
							// Full, zero or hidden hp normally skips the bar. A restricted
							// extended host still shows it, unless the gauge is hidden, the limit
							// is not positive or the profile is both armor immune and pulse
							// blocked. The color comes from heatColor at the hp percent over 100.
							hpBar: {
								if (hp <= 0 || hp >= piece.hitProfile.padLimit || fx.showHitGaugePad) {
									if (!hasExtraLayer || fx.showHitGaugePad) {
										break hpBar;
									}
									HitProfile hit = piece.hitProfile;
									if ((hit.armorImmune && hit.pulseBlocked) || hit.padLimit <= 0) {
										break hpBar;
									}
								}
								DetailLevel barGfx = fx.signHitGaugePad;
								int damage = combat.getHpPercent();
								int color = ColorUtils.heatColor(damage * 0.01F);
								GfxBase barBg = renderRules.getRendObjectBarPadBG(barGfx);
								GfxBase barFill = renderRules.getRendObjectBarPadFG(barGfx, damage);
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(barBg, piece.placed.position, color), baseX, barY), zoom), parent, extraSeconds, worldX));
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(barFill, piece.placed.position, color), baseX, barY), zoom), parent, extraSeconds, worldX));
								barY += barBg.getHeight() - 1;
							}
							if (showIcons && piece.combatant.state != FixMode.NON) {
								GfxBase gfx = renderRules.getRendObjectHitRepair();
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
								headOffset = gfx.getWidth() + headOffset;
							}
						} else {
							barY = baseY;
						}
						if (showIcons && selectedFaction != null) {
							Squad squad = piece.hasValidator ? piece.ownership.ownerListener : null;
							if (squad != null && squad.speed < 8) {
								GfxBase gfx;
								if (piece.hasMovement) {
									// Moving pieces pick the squad sprite by movement type and
									// squad speed; static pieces use the static table, which may
									// be null. Only speeds below 8 draw.
									gfx = renderRules.getRendObjectNum()[piece.movement.getGig().index][squad.speed];
								} else {
									GfxBase[] squadSprites = renderRules.getRendObjectNumStatic();
									gfx = squadSprites != null ? squadSprites[squad.speed] : null;
								}
								if (gfx != null) {
									layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
										wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX, barY), zoom), parent, extraSeconds, worldX));
								}
							}
						}
						if (showIcons && piece.hasMovement && piece.movement.gig == null) {
							UnitOrders order = piece.orders;
							ordersIcon: {
								int iconWidth;
								iconChosen: {
									// The order icon is chosen in priority order: broken (wait
									// counter below -20), then working, then halted, then by route
									// mode code. Codes 3, 7 and 9 give attack, 13 to 20 give
									// travel, and 2 or 24 give unload when the piece has rallies.
									// Any other case draws nothing and leaves headOffset
									// unchanged.
									if (order.waitCounter < -20) {
										GfxBase gfx = renderRules.getRendObjectMovBroken();
										layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
											wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
										iconWidth = gfx.getWidth();
									} else if (order.currentOrder != null && !order.isIdleReady()) {
										GfxBase gfx = renderRules.getRendObjectMovJobber();
										layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
											wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
										iconWidth = gfx.getWidth();
									} else {
										UnitOrders currentOrders = piece.orders;
										if (currentOrders.paused) {
											GfxBase gfx = renderRules.rendObjectAimHalted;
											layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
												wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
											iconWidth = gfx.getWidth();
										} else {
											RouteState order2 = currentOrders.currentOrder;
											if (order2 == null) {
												break ordersIcon;
											}
											int code = order2.modus.index;
											if (code != 2) {
												if (code == 3 || code == 7 || code == 9) {
													GfxBase gfx = renderRules.getRendAttackIco();
													layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
														wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
													iconWidth = gfx.getWidth();
													break iconChosen;
												}
												if (code != 24) {
													switch (code) {
														case 13:
														case 14:
														case 15:
														case 16:
														case 17:
														case 18:
														case 19:
														case 20: {
															GfxBase gfx = renderRules.getTravelSprite();
															layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
																wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
															iconWidth = gfx.getWidth();
															break iconChosen;
														}
														default:
															break ordersIcon;
													}
												}
											}
											if (!piece.hasMountBay || !piece.rally.hasRallies()) {
												break ordersIcon;
											}
											GfxBase gfx = renderRules.getRendObjectMovUnload();
											layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
												wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
											iconWidth = gfx.getWidth();
										}
									}
								}
								// Reached only after an icon was drawn, either through the
								// iconChosen label or by falling through.
								headOffset = iconWidth + headOffset;
							}
							if (piece.combatant.showsProgress) {
								UnitOrders progressOrders = piece.orders;
								if (progressOrders.progress > 0 && !fx.showMovGaugeLen) {
									// Blink example: with id 0 and frameTime 450, 450 / 150 = 3
									// and 3 & 3 = 3, so the bar shows. At 600 the quotient 4 gives
									// 0 and it hides, one phase in four; the id shifts each
									// piece's phase.
									int flash = progressOrders.getDamagePercent();
									// below half, the bar blinks unless the unit is boarded
									if (flash >= 50
										|| piece.orders.mountState >= 1
										|| ((frameTime + piece.id) / 150L & 3L) != 0L) {
										DetailLevel cyanGfx = fx.signMovGaugeLen;
										GfxBase cyanBg = renderRules.getRendObjectBarLenBG(cyanGfx);
										GfxBase cyanFill = renderRules.getRendObjectBarLenFG(cyanGfx, flash);
										layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
											wrapWithOffset(makeTileSprite(cyanBg, piece.placed.position, -16733195), baseX, barY), zoom), parent, extraSeconds, worldX));
										layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
											wrapWithOffset(makeTileSprite(cyanFill, piece.placed.position, -16733195), baseX, barY), zoom), parent, extraSeconds, worldX));
										barY += cyanBg.getHeight() - 1;
									}
								}
							}
						}
						if (showIcons && piece.hasArmament && !fx.showArmGaugeTic) {
							Armament arms = piece.armament;
							if (arms.nukeCapable) {
								int span = piece.gunner.slots[0].retries;
								if (span < 0) {
									int interval = arms.arms[0].delayTicks;
									// Negating max(-MAX_VALUE, span) turns span positive while
									// clamping Integer.MIN_VALUE, whose negation would overflow.
									// Since span is negative, value is at least 1, and value <
									// interval then keeps interval at 2 or more for the division.
									int value = -MathUtil.max(-Integer.MAX_VALUE, span);
									if (value < interval) {
										DetailLevel yellowGfx = fx.signArmGaugeTic;
										if (yellowGfx != null) {
											// Example: value 30 of interval 120 gives percent 100
											// - 25 = 75; at level 1 the fill index is 2 * 2 * 75 /
											// 100 = 3.
											int percent = 100 - (value < 0 ? 0 : value) * 100 / interval;
											boolean large = yellowGfx.showLabel;
											GfxBase yellowBg = (large ? renderRules.rendObjectBarTicBGLarge : renderRules.rendObjectBarTicBGSmall)[yellowGfx.level];
											int fillIndex = (yellowGfx.level + 1) * 2 * percent / 100;
											GfxBase yellowFill = (large ? renderRules.rendObjectBarTicFGLarge : renderRules.rendObjectBarTicFGSmall)[fillIndex];
											if (yellowBg != null && yellowFill != null) {
												layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
													wrapWithOffset(makeTileSprite(yellowBg, piece.placed.position, -2039584), baseX, barY), zoom), parent, extraSeconds, worldX));
												layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
													wrapWithOffset(makeTileSprite(yellowFill, piece.placed.position, -2039584), baseX, barY), zoom), parent, extraSeconds, worldX));
												barY += yellowBg.getHeight() - 1;
											}
										}
									}
								}
							}
							if (!piece.slots.fixed && (!piece.hasMovement || !piece.orders.paused)) {
								GfxBase gfx = renderRules.getReloadSprite();
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
								headOffset = gfx.getWidth() + headOffset;
							}
						}
						if (piece.hasAmmo && !fx.showVolGaugeVal) {
							DetailLevel duraGfx = fx.signVolGaugeVal;
							if (duraGfx != null) {
								int current = piece.charge.charge;
								int total = piece.ammo.type.limit;
								if (current < total) {
									// Long math keeps current * 100 from overflowing. The charge
									// is not negative in this branch, so current < total means
									// total is at least 1.
									int percent = (int) (current * 100L / total);
									boolean large = duraGfx.showLabel;
									GfxBase duraBg = (large ? renderRules.rendObjectBarTicBGLarge : renderRules.rendObjectBarTicBGSmall)[duraGfx.level];
									int fillIndex = (duraGfx.level + 1) * 2 * percent / 100;
									GfxBase duraFill = (large ? renderRules.rendObjectBarTicFGLarge : renderRules.rendObjectBarTicFGSmall)[fillIndex];
									if (duraBg != null && duraFill != null) {
										layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
											wrapWithOffset(makeTileSprite(duraBg, piece.placed.position, -32513), baseX, barY), zoom), parent, extraSeconds, worldX));
										layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
											wrapWithOffset(makeTileSprite(duraFill, piece.placed.position, -32513), baseX, barY), zoom), parent, extraSeconds, worldX));
										barY += duraBg.getHeight() - 1;
									}
								}
							}
						}
						if (showIcons && piece.hasAmmo) {
							int chargeAmount = piece.charge.charge;
							// A charge at or above 1073741823 shows the delete gauge and icon; any
							// smaller positive charge shows the update gauge and icon; zero shows
							// neither.
							if (chargeAmount >= 1073741823) {
								if (detailedView && !fx.showGenGaugeDel) {
									DetailLevel purpleGfx = fx.signGenGaugeDel;
									GfxBase purpleBg = (purpleGfx.showLabel ? renderRules.rendObjectBarDelBGLarge : renderRules.rendObjectBarDelBGSmall)[purpleGfx.level];
									GfxBase purpleFill = renderRules.getRendObjectBarDelFG(purpleGfx, piece.charge.getPercent());
									layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
										wrapWithOffset(makeTileSprite(purpleBg, piece.placed.position, -2081024), baseX, barY), zoom), parent, extraSeconds, worldX));
									layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
										wrapWithOffset(makeTileSprite(purpleFill, piece.placed.position, -2081024), baseX, barY), zoom), parent, extraSeconds, worldX));
								}
								GfxBase gfx = renderRules.getRendObjectGenDelete();
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
								headOffset = gfx.getWidth() + headOffset;
							} else if (chargeAmount > 0) {
								if (detailedView && !fx.showGenGaugeMod) {
									DetailLevel bronzeInnerGfx = fx.signGenGaugeMod;
									GfxBase bronzeInnerBg = (bronzeInnerGfx.showLabel ? renderRules.rendObjectBarModBGLarge : renderRules.rendObjectBarModBGSmall)[bronzeInnerGfx.level];
									GfxBase bronzeInnerFill = renderRules.getRendObjectBarModFG(bronzeInnerGfx, piece.charge.getPercent());
									layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
										wrapWithOffset(makeTileSprite(bronzeInnerBg, piece.placed.position, -16068608), baseX, barY), zoom), parent, extraSeconds, worldX));
									layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
										wrapWithOffset(makeTileSprite(bronzeInnerFill, piece.placed.position, -16068608), baseX, barY), zoom), parent, extraSeconds, worldX));
								}
								GfxBase bronzeGfx = renderRules.getRendObjectGenUpdate();
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(bronzeGfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
								headOffset = bronzeGfx.getWidth() + headOffset;
							}
						}
						// A moving piece with a current order, or one that is not paused, skips
						// the idle icon. Otherwise the icon shows when the task is IDLE and
						// applies.
						idleIcon: {
							if (showIcons && piece.hasJob) {
								if (piece.hasMovement) {
									UnitOrders orders = piece.orders;
									if (orders.currentOrder != null || !orders.paused) {
										break idleIcon;
									}
								}
								ActionTask task = piece.actionTask;
								if (task.action.kind == UnitAction.IDLE ? task.canApplyTo(world) : false) {
									GfxBase gfx = renderRules.rendObjectJobIdling;
									layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
										wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
									headOffset = gfx.getWidth() + headOffset;
								}
							}
						}
						if (showIcons && piece.hasWires) {
							byte wirePercent = piece.wires.percent;
							if (wirePercent < 100) {
								GfxBase gfx;
								if (wirePercent <= 0) {
									gfx = renderRules.rendObjectPowFailed;
								} else {
									gfx = renderRules.rendObjectPowWarner;
								}
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
								headOffset = gfx.getWidth() + headOffset;
							}
						}
						if (showIcons && piece.hasNeed && piece.need.ownership == Ownership.USER_NEED && !piece.needTarget.isSatisfied(world)) {
							GfxBase gfx = renderRules.getRendObjectJmpAbsent();
							if (gfx != null) {
								layerBatches[deepestLayer].insert(addOffset(wrapWithScale(
									wrapWithOffset(makeTileSprite(gfx, piece.placed.position, -1), baseX + headOffset, baseY), zoom), parent, extraSeconds, worldX));
								gfx.getWidth();
							}
						}
					}
					// Hidden models get no label unless the host is extended; everything above has
					// already been queued.
					if (piece.model.hidden && !hostIsExtended) {
						return;
					}
					Faction displayFaction = Faction.NON;
					int overlayColor = Integer.MIN_VALUE;
					int overlayY;
					GfxBase selectedOverlayHead;
					String overlayText;
					// Only validated pieces that some unit targets get an owner-based label. An
					// active owner gives its cached name or localized title. Otherwise, when the
					// piece's bay has no cargo slot, the last mounted cargo with an active owner
					// supplies it.
					if (piece.hasValidator && visibleTiles.contains(piece.id)) {
						nameLookup: {
							if (piece.ownership.isOwnerActive()) {
								overlayText = piece.cachedName;
								if (overlayText == null) {
									LocalizedModel account = piece.ownership.owner.getModel(host);
									if (account != null) {
										overlayText = account.getLocalizedTitle();
									}
								}
							} else {
								if (piece.hasMountBay && slotFilter < 0) {
									for (int k = piece.rally.size() - 1; k >= 0; k--) {
										Piece cargoPiece = piece.rally.getRallyAt(k);
										if (cargoPiece.orders.mountState >= 1 && cargoPiece.hasValidator && cargoPiece.ownership.isOwnerActive()) {
											overlayText = cargoPiece.cachedName;
											if (overlayText == null) {
												LocalizedModel localizedModel = cargoPiece.ownership.owner.getModel(host);
												if (localizedModel != null) {
													overlayText = localizedModel.getLocalizedTitle();
												}
											}
											break nameLookup;
										}
									}
								}
								overlayText = null;
							}
						}
						if (overlayText != null) {
							// The relation to the viewing actor sets the label's colors and head
							// sprite: own, foe when the owner can target the viewer, else pal. No
							// viewer counts as own.
							Faction relation;
							if (selectedFaction != null) {
								Actor owner = piece.ownership.owner;
								if (owner.equals(selectedFaction)) {
									relation = Faction.OWN;
								} else if (owner.canTarget(selectedFaction)) {
									relation = Faction.FOE;
								} else {
									relation = Faction.PAL;
								}
							} else {
								relation = Faction.OWN;
							}
							overlayColor = relation.getColor();
							overlayY = relation.getAlpha();
							selectedOverlayHead = renderRules.getRendObjectTop(relation);
						} else {
							// Without an owner title, the piece's own name is used when its
							// ownership has a label; otherwise the last mounted cargo with one
							// supplies its name. A chosen name that is null becomes "<missing>".
							// These labels keep overlayColor at Integer.MIN_VALUE and get the VIP
							// head.
							ownerLabel: {
								missingLabel: {
									if (!piece.ownership.hasOwnerLabel()) {
										if (piece.hasMountBay && slotFilter < 0) {
											for (int k = piece.rally.size() - 1; k >= 0; k--) {
												Piece cargoPiece = piece.rally.getRallyAt(k);
												if (cargoPiece.orders.mountState >= 1 && cargoPiece.ownership.hasOwnerLabel()) {
													overlayText = cargoPiece.getName();
													if (overlayText == null) {
														break missingLabel;
													}
													break;
												}
											}
										}
										break ownerLabel;
									}
									overlayText = piece.getName();
									if (overlayText != null) {
										break ownerLabel;
									}
								}
								overlayText = "<missing>";
							}
							if (overlayText == null) {
								overlayY = -1;
								selectedOverlayHead = null;
							} else {
								Faction relation;
								if (selectedFaction != null) {
									Actor owner = piece.ownership.owner;
									relation = owner.equals(selectedFaction) ? Faction.OWN : owner.canTarget(selectedFaction) ? Faction.FOE : Faction.PAL;
								} else {
									relation = Faction.OWN;
								}
								selectedOverlayHead = renderRules.getRendObjectVIP(relation);
								overlayY = -1;
							}
						}
					} else {
						overlayY = -1;
						overlayText = null;
						selectedOverlayHead = null;
					}
					boolean allowExtendedLabel;
					// Pieces whose model shows a title fall back to their own name, with the info
					// head and fixed colors, and pass false as the boxed flag.
					if (overlayText == null && piece.model.position.showTitle && (overlayText = piece.getName()) != null) {
						selectedOverlayHead = renderRules.getRendObjectInf();
						overlayColor = -1325400065;
						overlayY = -16777216;
						allowExtendedLabel = false;
					} else {
						allowExtendedLabel = true;
					}
					// With indicators on, a still-unlabelled piece with hp above 0 (or no hit
					// profile) takes its own name. Failing that, it takes the first non-null
					// mounted cargo name, searching from the end.
					if (overlayText == null && showIndicators && (!piece.hasHitProfile
						|| piece.combatant.hp > 0)) {
						overlayText = piece.getName();
						if (overlayText == null && piece.hasMountBay && slotFilter < 0) {
							for (int k = piece.rally.size() - 1; k >= 0; k--) {
								Piece cargoPiece = piece.rally.getRallyAt(k);
								if (cargoPiece.orders.mountState >= 1) {
									overlayText = cargoPiece.getName();
									if (overlayText != null) {
										break;
									}
								}
							}
						}
					}
					if (overlayText != null) {
						// Stationary pieces raise the label to at least LEVEL_LIFTED; moving
						// pieces keep the gauge layer.
						if (!piece.hasMovement) {
							int index = LayerLevel.LEVEL_LIFTED.index;
							if (deepestLayer < index) {
								deepestLayer = index;
							}
						}
						int textX = fx.signAnyPlace.getX();
						// The label sits above the sign anchor by one line height plus two.
						int textY = fx.signAnyPlace.getY() - font.lineHeight() - 2;
						layerBatches[deepestLayer]
							.insert(addOffset(
								wrapWithScale(
									wrapWithOffset(
										makeTextSprite(overlayText, overlayColor, overlayY, allowExtendedLabel, piece.placed.position, selectedOverlayHead),
										textX,
										textY
									),
									zoom
								),
								parent,
								extraSeconds,
								worldX
							));
					}
				}
			}
		}
	}

	/**
	 * AdditiveEffect wrappers come from outlinePool; as with every wrapper here, the child and
	 * fields are overwritten on reuse.
	 */
	public final AdditiveEffect wrapWithAlpha(Drawable child, int color) {
		if (outlineCount >= outlinePool.size) {
			outlinePool.add(new AdditiveEffect());
		}
		AdditiveEffect alphaEffect = (AdditiveEffect) outlinePool.items[outlineCount++];
		alphaEffect.child = child;
		alphaEffect.color = color;
		return alphaEffect;
	}

	/**
	 * NON returns the child unchanged, so unhighlighted drawables use no pool slot.
	 */
	public final Drawable wrapWithHighlight(Drawable child, FogMode mode) {
		if (mode != FogMode.NON) {
			if (modifierCount >= modifierPool.size) {
				modifierPool.add(new FogEffect(batcher));
			}
			FogEffect fogEffect = (FogEffect) modifierPool.items[modifierCount++];
			fogEffect.child = child;
			fogEffect.fogMode = mode;
			return fogEffect;
		}
		return child;
	}

	public final GlowEffect wrapWithShade(Drawable child) {
		if (frameCount >= framePool.size) {
			framePool.add(new GlowEffect());
		}
		GlowEffect glowEffect = (GlowEffect) framePool.items[frameCount++];
		glowEffect.child = child;
		return glowEffect;
	}

	/**
	 * Unhosted drawables pass through. Hosted ones are wrapped in a MinimapEffect together with
	 * the host and the two extra values.
	 */
	public final Drawable addOffset(Drawable child, Piece hostPiece, int rotationSteps, int rotationCount) {
		if (hostPiece != null) {
			if (shadeCount >= shadePool.size) {
				shadePool.add(new MinimapEffect());
			}
			MinimapEffect hostedEffect = (MinimapEffect) shadePool.items[shadeCount++];
			hostedEffect.child = child;
			hostedEffect.unit = hostPiece;
			hostedEffect.rotationSteps = rotationSteps;
			hostedEffect.rotationCount = rotationCount;
			return hostedEffect;
		}
		return child;
	}

	/**
	 * A zero offset returns the child without a wrapper.
	 */
	public final Drawable wrapWithOffset(Drawable child, int offsetX, int offsetY) {
		if (offsetX == 0 && offsetY == 0) {
			return child;
		}
		if (tintCount >= offsetPool.size) {
			offsetPool.add(new OffsetEffect());
		}
		OffsetEffect offsetEffect = (OffsetEffect) offsetPool.items[tintCount++];
		offsetEffect.child = child;
		offsetEffect.offsetX = offsetX;
		offsetEffect.offsetY = offsetY;
		return offsetEffect;
	}

	/**
	 * Exactly 1.0 returns the child; any other scale, including 0, gets a ScaleEffect.
	 */
	public final Drawable wrapWithScale(Drawable child, float scale) {
		if (scale != 1.0F) {
			if (brightnessCount >= brightnessPool.size) {
				brightnessPool.add(new ScaleEffect());
			}
			ScaleEffect scaleEffect = (ScaleEffect) brightnessPool.items[brightnessCount++];
			scaleEffect.child = child;
			scaleEffect.scale = scale;
			return scaleEffect;
		}
		return child;
	}

	/**
	 * Start and end are copied into the wire's own vectors, so callers can pass the shared scratch
	 * positions and reuse them at once. depth takes the sun level and time takes the frame clock.
	 */
	public final CurvedPath makeWireSprite(GfxBase segmentSprite, boolean curved, Vec3i start, Vec3i end) {
		if (cableCount >= cablePool.size) {
			cablePool.add(new CurvedPath());
		}
		CurvedPath wire = (CurvedPath) cablePool.items[cableCount++];
		int depth = sunLevel;
		long startTime = frameTime;
		wire.segmentSprite = segmentSprite;
		wire.depth = depth;
		wire.curved = curved;
		wire.start.assign(start);
		wire.end.assign(end);
		wire.time = startTime;
		return wire;
	}

	/**
	 * The shadow is the same segment with both ends dropped to z 0; its color is a fixed constant
	 * composited over the sun level.
	 */
	public final HighlightBox makeShadeSprite(Vec3i start, Vec3i end) {
		int style = ColorUtils.compositeOver(301989888, sunLevel);
		if (wireCount >= wirePool.size) {
			wirePool.add(new HighlightBox());
		}
		HighlightBox shadow = (HighlightBox) wirePool.items[wireCount++];
		shadow.style = style;
		Vec3i shadowStart = shadow.start;
		shadowStart.assign(start);
		shadowStart.zPos = 0;
		Vec3i shadowEnd = shadow.end;
		shadowEnd.assign(end);
		shadowEnd.zPos = 0;
		return shadow;
	}

	/**
	 * Each call clears the pooled text. The label is then padded with a space on each side and
	 * capped by appendLimited at 24, all styled in bgColor. textColor and the boxed flag go to the
	 * label's own fields.
	 */
	public final TextLabel makeTextSprite(String label, int bgColor, int textColor, boolean boxed, Vec3i position, GfxBase tooltip) {
		if (labelCount >= labelPool.size) {
			labelPool.add(new TextLabel());
		}
		TextLabel textLabel = (TextLabel) labelPool.items[labelCount++];
		textLabel.label = font;
		TextRope text = textLabel.text;
		text.clear();
		MutableStyle style = textLabel.bounds;
		style.color = bgColor;
		style.flags = 0;
		text.append(' ', style);
		text.appendLimited(label, style, 24);
		text.append(' ', style);
		textLabel.color = textColor;
		textLabel.leftAligned = boxed;
		textLabel.centerX = Vec3i.scale64(position.xPos);
		textLabel.centerY = position.screenOffsetYZ();
		textLabel.height = position.yPos;
		textLabel.tooltip = tooltip;
		return textLabel;
	}

	/**
	 * x is the world x through Vec3i.scale64, y is the screen offset from y and z, and z takes the
	 * raw world y.
	 */
	public final SpriteElement makeTileSprite(GfxBase asset, Vec3i position, int color) {
		if (tileCount >= tilePool.size) {
			tilePool.add(new SpriteElement());
		}
		SpriteElement sprite = (SpriteElement) tilePool.items[tileCount++];
		long currentTime = frameTime;
		sprite.sprite = asset;
		sprite.x = Vec3i.scale64(position.xPos);
		sprite.y = position.screenOffsetYZ();
		sprite.z = position.yPos;
		sprite.color = color;
		sprite.time = currentTime;
		return sprite;
	}

	/**
	 * Shaded overlays at or below ground height take the shade of the ground piece (leftObject) in
	 * their cell. Off-grid positions, empty cells, and unshaded or raised overlays use sunLevel.
	 * The quad gets the frame time, no wobble and no rotation.
	 */
	public final Drawable makeSpriteFor(TileOverlay overlay, int drawOrder, FogMode mode, Vec3i position, int angle, int ownerColor) {
		int shade;
		if (overlay.shaded && position.zPos <= 0) {
			int cellX = position.xPos >> 10;
			int cellY = position.yPos >> 10;
			if (cellX >= 0 && cellY >= 0 && cellX < gridWidth && cellY < gridHeight) {
				Piece ground = tileGrid.cells[cellY * gridWidth + cellX].leftObject;
				shade = ground != null ? tileCache.findPieceFormByRef(ground).signSlot : sunLevel;
			} else {
				shade = sunLevel;
			}
		} else {
			shade = sunLevel;
		}
		return makeQuad(overlay, drawOrder, mode, position, angle, ownerColor, shade, frameTime, (byte) 0, false);
	}

	/**
	 * The drawn y lifts the position by overlay.raise, and z adds overlay.depthOffset to the world
	 * y; zPos is kept as phase.
	 */
	public final Drawable makeQuad(TileOverlay overlay, int drawOrder, FogMode mode, Vec3i position, int angle, int ownerColor, int shade, long time, byte wobble, boolean rotated) {
		if (quadCount >= quadPool.size) {
			quadPool.add(new RotatingIcon());
		}
		RotatingIcon unitPiece = (RotatingIcon) quadPool.items[quadCount++];
		byte light = lightAlpha;
		unitPiece.sprite = overlay;
		unitPiece.spriteId = drawOrder;
		unitPiece.x = Vec3i.scale64(position.xPos);
		unitPiece.y = position.screenYAt(overlay.raise);
		unitPiece.z = position.yPos + overlay.depthOffset;
		unitPiece.phase = position.zPos;
		unitPiece.heading = angle;
		unitPiece.colorA = ownerColor;
		unitPiece.colorB = shade;
		unitPiece.time = time;
		unitPiece.wobble = wobble;
		unitPiece.swing = light;
		unitPiece.rotated = rotated;
		return wrapWithHighlight(unitPiece, mode);
	}

	/**
	 * Owner color is the group tint when the style asks for it and the owner has a group,
	 * otherwise the owner's color. Unowned validated pieces get a fallback constant, and
	 * unvalidated pieces get 0.
	 */
	public final Drawable makeLayerSprite(TileOverlay overlay, Piece piece, boolean rotated) {
		PlacedComponent placement = piece.placed;
		Vec3i position = placement.position;
		short angle = placement.angle;
		int ownerColor;
		if (piece.hasValidator) {
			Actor owner = piece.ownership.owner;
			if (owner != null) {
				if (piece.style.useGroupTint) {
					PlayerGroup group = owner.group;
					if (group != null) {
						ownerColor = group.getTint();
					} else {
						ownerColor = owner.argb();
					}
				} else {
					ownerColor = owner.argb();
				}
			} else {
				ownerColor = -2039584;
			}
		} else {
			ownerColor = 0;
		}
		EffectManager effects = tileCache;
		int shade;
		shadeLookup: {
			// Raised shaded pictures normally use sunLevel. A mounted mover whose host sits at or
			// below ground height still takes the ground shade from its cell.
			if (overlay.shaded) {
				if (position.zPos > 0) {
					if (!piece.hasMovement) {
						shade = sunLevel;
						break shadeLookup;
					}
					UnitOrders orders = piece.orders;
					if (orders.mountState < 1 || orders.mountedUnit.placed.position.zPos > 0) {
						shade = sunLevel;
						break shadeLookup;
					}
				}
				int cellX = position.xPos >> 10;
				int cellY = position.yPos >> 10;
				if (cellX >= 0 && cellY >= 0 && cellX < gridWidth && cellY < gridHeight) {
					Piece ground = tileGrid.cells[cellY * gridWidth + cellX].leftObject;
					if (ground != null) {
						shade = effects.findPieceFormByRef(ground).signSlot;
					} else {
						shade = sunLevel;
					}
				} else {
					shade = sunLevel;
				}
			} else {
				shade = sunLevel;
			}
		}
		long time;
		// Pieces with a clock animate from their clock start; others use the frame time.
		if (piece.hasClock) {
			time = piece.clock.start;
		} else {
			time = frameTime;
		}
		int drawOrder = piece.drawOrder;
		FogMode mode;
		if (isDesktop) {
			mode = getHighlight(piece);
		} else {
			mode = FogMode.NON;
		}
		// A flash entry adds wobble only for models with hard rig shake: 2 at progress 32 or more,
		// 1 below that.
		if (((LongLongMap) world.flashTimes.entries).containsKey(piece.id)) {
			FxModel fx = effects.findPieceFormByRef(piece);
			if (fx.hasHardRigShake()) {
				return makeQuad(overlay, drawOrder, mode, position, angle, ownerColor, shade, time, fx.getProgress(piece) >= 32 ? (byte) 2 : (byte) 1, rotated);
			}
			return makeQuad(overlay, drawOrder, mode, position, angle, ownerColor, shade, time, (byte) 0, rotated);
		}
		return makeQuad(overlay, drawOrder, mode, position, angle, ownerColor, shade, time, (byte) 0, rotated);
	}

	/**
	 * The zone is read without a null check; addTileSprites calls this only after getZoneFor
	 * returned one. The title shows the supply percent, in one color at 100 or more and another
	 * below, or "···" when the zone has no producers or consumers. The three detail lines show
	 * produced, drained and stored amounts, each "···" when its count is zero.
	 */
	public final ButtonPanel makeInfoPanel(Piece piece) {
		if (infoCount >= infoPool.size) {
			infoPool.add(new ButtonPanel());
		}
		ButtonPanel panel = (ButtonPanel) infoPool.items[infoCount++];
		StockItem item = piece.powerPole.item;
		StockItemFx icon = tileCache.findStockItemFx(item.itemId);
		ZoneInfo zone = tileGrid.getZoneFor(piece);
		long time = frameTime;
		panel.font = textPaint;
		panel.icon = icon;
		Vec3i position = piece.placed.position;
		panel.x = Vec3i.scale64(position.xPos);
		panel.y = position.screenOffsetYZ();
		panel.z = position.yPos;
		StockItem stock = piece.powerPole.item;
		if (zone.producers <= 0 && zone.consumers <= 0) {
			panel.title = "···";
			panel.titleColor = -3092272;
		} else {
			panel.title = new StringBuilder().append(zone.percent).append("%").toString();
			panel.titleColor = zone.percent >= 100 ? -11206912 : -16384;
		}
		if (zone.producers > 0) {
			panel.subtitle = "+" + stock.getLabel(false).formatLong(zone.produced);
		} else {
			panel.subtitle = "···";
		}
		if (zone.consumers > 0) {
			panel.detailOne = "−" + stock.getLabel(false).formatLong(zone.drain);
		} else {
			panel.detailOne = "···";
		}
		if (zone.storages > 0) {
			panel.detailTwo = stock.getLabel(false).formatLong(zone.stored);
		} else {
			panel.detailTwo = "···";
		}
		panel.time = time;
		return panel;
	}

	/**
	 * The beam starts at the weapon's rod offset for the piece's angle, pushed weapon.length along
	 * the aim yaw and pitch, and ends at the target's position.
	 */
	public final TraceArrow makeFlagSprite(GfxBase sprite, Weapon weapon, Piece piece, Piece target) {
		Vec3i origin = piece.placed.position;
		Vec3i start = scratchPosA;
		start.assign(origin);
		weapon.applyRodOffset(piece.placed.angle, start);
		int yaw = piece.gunner.getAimHeading();
		byte pitch = piece.gunner.pitch;
		start.offsetBy(MathUtil.sinScaled(yaw, weapon.length), -MathUtil.cosScaled(yaw, weapon.length), MathUtil.sinScaled(pitch, weapon.length));
		Vec3i targetPos = target.placed.position;
		Vec3i end = scratchPosB;
		end.assign(targetPos);
		if (detailedView && target.placed.position.isValid()) {
			// pull the end point back along the beam while it still lies on the target's own cells
			int dx = end.xPos - start.xPos;
			// One step per 512 units of planar distance; for example, dx 2048 and dy 0 give four
			// steps of 512 in x. Shift binds looser than subtraction, so (end - step) >> 10 is the
			// cell the end would move into. The walk stops at the first cell that is off grid,
			// blocked or not holding the target at its center.
			int dy = end.yPos - start.yPos;
			int steps = MathUtil.isqrt(dy * dy + dx * dx) >> 9;
			if (steps > 0) {
				int stepX = dx / steps;
				int stepY = dy / steps;
				for (int step = 0; step < steps; step++) {
					int cellX = end.xPos - stepX >> 10;
					int cellY = end.yPos - stepY >> 10;
					Cell cell = tileGrid.getCell(cellX, cellY);
					if (cell == null || cell.centerObject != target || cell.status.blocked) {
						break;
					}
					end.xPos -= stepX;
					end.yPos -= stepY;
				}
			}
		}
		if (iconCount >= iconPool.size) {
			iconPool.add(new TraceArrow());
		}
		TraceArrow arrow = (TraceArrow) iconPool.items[iconCount++];
		// Beam arrows have speed 0, and their time is offset by the piece's draw order.
		TaskType type = TaskType.AMO;
		long time = frameTime + piece.drawOrder;
		arrow.sprite = sprite;
		arrow.from.assign(start);
		arrow.to.assign(end);
		arrow.speed = 0;
		arrow.type = type;
		arrow.time = time;
		return arrow;
	}

	/**
	 * The start is the piece position plus its anchor offset, added directly when the anchor is
	 * absolute and rotated by the placement angle otherwise. The end is the task target's
	 * position.
	 */
	public final TraceArrow makeInfoPanelSprite(GfxBase sprite, TaskType type, Piece piece) {
		Vec3i origin = piece.placed.position;
		Vec3i start = scratchPosA;
		start.assign(origin);
		Anchor anchor = piece.anchor;
		short angle = piece.placed.angle;
		boolean absolute = anchor.absolute;
		Vec3i offset = anchor.offset;
		if (absolute) {
			start.add(offset);
		} else {
			start.rotateAround(angle, offset);
		}
		Link state = piece.actionTask.action;
		Piece target = world.getPiece(state.id);
		Vec3i targetPos = target.placed.position;
		Vec3i end = scratchPosB;
		end.assign(targetPos);
		int range = target.model.range;
		// speed is range * 32 >> 10, or 16 when range is zero or less. Example: range 1024 gives
		// 32, and range 100 gives 3200 >> 10 = 3.
		int speed = range > 0 ? range * 32 >> 10 : 16;
		if (iconCount >= iconPool.size) {
			iconPool.add(new TraceArrow());
		}
		TraceArrow arrow = (TraceArrow) iconPool.items[iconCount++];
		long time = frameTime + piece.drawOrder;
		arrow.sprite = sprite;
		arrow.from.assign(start);
		arrow.to.assign(end);
		arrow.speed = speed;
		arrow.type = type;
		arrow.time = time;
		return arrow;
	}

}
