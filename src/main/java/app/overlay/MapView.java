package app.overlay;

import actor.Actor;
import app.codec.Altitude;
import app.config.ConfigReport;
import app.editor7.MapValidatedBundle;
import app.game.model.FxModel;
import app.graphics.BatchApi;
import app.math.MathUtil;
import app.model5.Model;
import app.pixel.SimpleCanvas;
import app.scene.SceneView;

/** A class representing a map view, extending SimpleCanvas to draw a model's tile scripts fitted to a region. */
public final class MapView extends SimpleCanvas {
	
	/** The reference to the scene view. */
	public final SceneView host;
	
	/** A flag indicating whether to use a cached content. */
	public boolean useCache = false;
	
	/** The actor associated with the map view. */
	public Actor skin;
	
	/** The model associated with the map view. */
	public Model world;

	/** The effect model associated with the map view. */
	public FxModel tileSet;
	
	/** The color of the map view. */
	public int color;
	
	/** A flag indicating whether to show hidden content. */
	public boolean showHidden;
	
	/** The width of the content. */
	public int contentWidth;
	
	/** The height of the content. */
	public int contentHeight;
	
	/** The x offset of the content. */
	public int offsetX;
	
	/** The y offset of the content. */
	public int offsetY;
	
	/** Constructs a MapView with the specified scene view and terrain model. */
	public MapView(SceneView scene, Model terrain) {
		host = scene;
		useCache = false;
		updateLayout(terrain, null);
	}

	/** {@inheritDoc} */
	@Override
	public void drawRegionTimed(BatchApi g, int lx, int ly, int width, int height, long ms) {
		long millis = ConfigReport.getApp().currentTime();
		if (tileSet != null && width > 0 && height > 0) {
			if (useCache
				&& tileSet.iniEffect != null) {
				// A cached effect draws itself scaled to the whole region, so the fitting below is
				// skipped.
				var cache = tileSet.pickEffect(host, skin);
				cache.drawScaled(lx, ly, width, height, color, millis, g);
				return;
			}
			// Zero bounds mean updateLayout found no tile set or nothing drawable.
			if (contentWidth <= 0 || contentHeight <= 0) {
				return;
			}
			Altitude altitude = world.position.alt;
			int theta = 0;
			
			// Rotation
			boolean mainViewHasLayout = world.hasLayout;
			boolean isRouteEdit = host instanceof MapValidatedBundle;
			// The model spins when the scene is route editing or the model has no layout.
			boolean rotating = isRouteEdit || !mainViewHasLayout;
			if (!rotating) theta = 0;
			else {
				// 180 degrees per second, wrapped to 0..359; 2500 ms gives 450, then 90.
				theta = (int) MathUtil.wrapLong((180 * millis / 1000L), 360);
			}
			// Every exit after this translate must reach popOffset below to keep the offset stack
			// balanced.
			g.translate(lx, ly);
			
			// Fit to view
			int ox = offsetX;
			int oy = offsetY;
			boolean scaled;
			if (width >= contentWidth
				&& height >= contentHeight) {
				scaled = false;
				// Content that fits is centred; width 100 with content 60 adds 20 to ox.
				ox = ox + (int) (((width - contentWidth) / 2f));
				oy = oy + (int) (((height - contentHeight) / 2f));
			} else {
				scaled = true;
				// The smaller ratio keeps both axes inside the region; the other axis is centred.
				float r = width / (float) contentWidth;
				float d = height / (float) contentHeight;
				if (r < d) {
					g.scale(r);
					oy = oy + (int) (((height - r * this.contentHeight) / 2f));
				} else {
					g.scale(d);
					ox = ox + (int) (((width - d * this.contentWidth) / 2f));
				}
			}
			
			// Draw tile map
			final int levelCount = tileSet.runTiles != null
				? tileSet.runTiles.length : 0;
			var tileSet = this.tileSet;
			for (int level = 0; level < levelCount; level++) {
				var scripts = tileSet.getPic(level, altitude, theta);
				if (scripts != null && !scripts.glow) {
					// Street level scripts are skipped unless all scripts are done, matching the
					// measurement in updateLayout.
					if (!showHidden && scripts.isStreetLevel()) continue;
					scripts.draw(0, ox, oy, theta, this.color, millis, g);
				}
			}
			// popScale is only paired with a scale made in this call.
			if (scaled) {
				g.popScale();
			}

			g.popOffset();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void run() {}

	/** {@inheritDoc} */
	@Override
	public void pause() {}

	/** {@inheritDoc} */
	@Override
	public int getWidth() {
		if (useCache
			&& tileSet != null
			&& tileSet.iniEffect != null) {
			var cache = tileSet.pickEffect(host, skin);
			cache.computeDimensions();
			return cache.width;
		}
		return contentWidth;
	}

	/** {@inheritDoc} */
	@Override
	public int getHeight() {
		if (useCache
			&& tileSet != null
			&& tileSet.iniEffect != null) {
			var cache = tileSet.pickEffect(host, skin);
			cache.computeDimensions();
			return cache.height;
		}
		return contentHeight;
	}

	/** {@inheritDoc} */
	@Override
	public int getWidthAt(int height) {
		if (useCache
			&& tileSet != null
			&& tileSet.iniEffect != null) {
			var cache = tileSet.pickEffect(host, skin);
			return cache.getWidthAt(height);
		}
		if (height >= contentHeight) return contentWidth;
		if (contentHeight <= 0) return 0;
		return (contentWidth * height / contentHeight);
	}

	/** {@inheritDoc} */
	@Override
	public int getHeightAt(int width) {
		if (useCache
			&& tileSet != null
			&& tileSet.iniEffect != null) {
			var cache = tileSet.pickEffect(host, skin);
			return cache.getHeightAt(width);
		}
		if (width >= contentWidth) return contentHeight;
		if (contentWidth <= 0) return 0;
		return (contentHeight * width / contentWidth);
	}
	
	/** Updates the layout of the map view with a new terrain model and actor. */
	public final void updateLayout(Model placement, Actor actor) {
		world = placement;
		skin = actor;
		var rules = host;
		FxModel tileset = null;
		if (placement != null) {
			tileset = rules.getTileSource().findPieceFormByModel(placement);
		}
		tileSet = tileset;
		if (placement == null
			|| tileset == null) {
			color = 0;
			contentWidth = 0;
			contentHeight = 0;
			offsetX = 0;
			offsetY = 0;
		} else {
			if (actor != null) {
				// Group color is used only for own models with colGroup set and an actor in a
				// group.
				if (placement.isOwn
					&& placement.ownerData.colGroup
					&& actor.hasGroup()) {
					color = actor.group.getColor();
				} else {
					color = actor.argb();
				}
			} else {
				if (rules.getGameData() == null) {
					color = 0;
				} else {
					if (placement.isOwn
						&& placement.ownerData.colGroup) {
						color = 0xffe0e0e0;
					} else {
						color = 0xffe0e0e0;
					}
				}
			}
			showHidden = tileset.areImagesReady();
			
			// Measure the bounds over all levels and poses
			final int levelCount = tileset.runTiles != null
				? tileset.runTiles.length : 0;
			boolean sceneSupportsLayout = !(rules instanceof MapValidatedBundle);
			sceneSupportsLayout = sceneSupportsLayout
				&& placement.hasLayout;
			// Models with a layout never rotate, so one pose suffices; otherwise every rotation
			// pose is measured so the bounds cover all angles.
			final int poseCount = sceneSupportsLayout
				? 1 : FxModel.DEFAULT_FX_SIZE;
			int dx = 0;
			int dy = 0;
			int rw = 0;
			int rh = 0;
			for (int level = 0; level < levelCount; level++) {
				for (int pose = 0; pose < poseCount; pose++) {
					Altitude altitude = placement.position.alt;
					// Poses are spread evenly round 360 degrees.
					int theta = (pose * 360 / FxModel.DEFAULT_FX_SIZE)
						% 360;
					var scripts = tileset.getPic(level, altitude, theta);
					if (scripts != null && !scripts.glow) {
						if (!showHidden && scripts.isStreetLevel()) continue;
						for (int shape = 0; shape < 2; shape++) {
							var gfx = shape == 0
								? scripts.shape : scripts.altShape;
							if (null != gfx) {
								int baseX = gfx.originX;
								int baseY = gfx.originY;
								int staticX = scripts.offsetX;
								if (scripts.rotationSteps >= 2) {
									int deg = scripts.rotates ? theta : scripts.angleFor(theta);
									int xc = staticX * 100;
									int yc = scripts.offsetY * 100;
									// The y part is scaled by 64/56 to match the cell aspect ratio
									// used in apply.
									int v = MathUtil.sinScaled(deg, xc) - MathUtil.cosScaled(deg, yc) * 64 / 56;
									// Offsets are scaled by 100 before the trig calls and back by
									// 0.01 after, keeping two decimals of precision.
									staticX = MathUtil.clampToByte(v * 0.01f);
								}
								int xOff = baseX - staticX;
								int yOff;
								if (scripts.rotationSteps >= 2) {
									int deg = scripts.rotates ? theta : scripts.angleFor(theta);
									int hz = (int) scripts.elevation;
									int xC = scripts.offsetX * 100;
									int yC = scripts.offsetY * 100;
									int v = MathUtil.cosScaled(deg, xC) * 56 / 64 + MathUtil.sinScaled(deg, yC);
									yOff = baseY - (MathUtil.clampToByte(v * .01f) + hz);
								} else {
									yOff = baseY - (scripts.elevation + scripts.offsetY);
								}
								int rig = gfx.getWidth();
								int bot = gfx.getHeight();
								// dx and dy track the largest distance left of and above the
								// origin; rw and rh the largest extent right and below.
								if (xOff > dx) dx = xOff;
								if (yOff > dy) dy = yOff;
								int dwO = rig - xOff;
								if (dwO > rw) rw = dwO;
								int dhO = bot - yOff;
								if (dhO > rh) rh = dhO;
							}
						}
					}
				}
			}
			// Total size is extent on both sides; origin 10 left and 30 right give width 40 and
			// offsetX 10.
			contentWidth = rw + dx;
			contentHeight = rh + dy;
			offsetX = dx;
			offsetY = dy;
		}
	}
	
}
