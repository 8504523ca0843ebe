/*
 * Builds and drives a scrolling map view whose content is the map input controller, zoomed and
 * panned through the scroll container it sits in. The constructor reads the client options, builds
 * the selection state, the input controller and, for game controller sources, the server panels,
 * then nests them under a mode widget set as scroll content. Static helpers pick the piece nearest
 * a pointer and select matching pieces inside the visible rectangle. Instance methods switch tool
 * modes by clearing the selection state's pending fields, preview tile placement, rotate a pending
 * creation and scroll to a point or piece. render draws the content, then a timed toast that
 * scales in, holds and scales out.
 */
package app.map;

import app.collect.ObjectList;

import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.DirectionSet;
import app.codec.Order;
import app.codec.TileType;
import app.codec.Vec3i;

import app.combat.PositionSpec;

import app.input.MouseDevice;
import app.input.PointerTracker;

import app.font.TintSettings;

import app.model4.OverlayLayout;

import app.gui.column.ScrollModel;

import timeline.CompositeTimeline;
import timeline.EmptyTimeline;
import timeline.Timeline;

import app.overlay.SelectionManager;
import app.overlay.ToolMode;

import app.animation.PryData;
import app.animation.ScaleEffect;

public final class MapView extends ScrollModel {
   /**
    * Integer division, so any remainder of Vec3i.scale below eight is dropped.
    */
   public static final int CELL_SCALE = Vec3i.scale / 8;
   public static boolean showGrid = false;
   /** Set to have the map input controller reset the zoom to 1 on its next update. */
   public static boolean resetZoom = false;
   public MouseDevice hintPanel;
   public boolean interactive;
   public int zoomStep;
   public int cursorCol;
   public boolean dragging;
   public boolean ready;
   public int lastTouchX;
   public int lastTouchY;
   public int scrollDeltaX;
   public int scrollDeltaY;
   public game.sfx.Cursor2 selectedPanel;
   public final app.scene.SceneView mapSource;
   public final boolean isVectorMap;
   public final app.setup.GameOptions settings;
   /** How the map's effects are shown; its show mode follows the settings' eye candy. */
   public final MapOptions mapOptions = new MapOptions();
   /** The settings' view setting as the scope view last saw it; copied on each update. */
   public int lastViewSetting;
   public boolean multiSelect;
   public ToolMode selectMode;
   public boolean showLabels;
   public boolean showRoutes;
   /** Whether the command panel's info toggle is on. */
   public boolean infoMode;
   /** Whether the map is being panned; cleared when a row of the server list takes over. */
   public boolean panning;
   /** The overlay tile under the pointer; -1,-1 when the pointer is off the overlay. */
   public final app.geometry2.Point hoverTile = app.geometry2.Point.of(-1, -1);
   public CharSequence toastText;
   public long toastStartTime;
   public final app.font.ShadowDecorator toastView;
   public final CompositeTimeline fadeAnimator;
   public final app.serverlist.ServerLaunchPanel overlayLayer;
   public final app.serverlist.ServerSelectionPanel routeLayer;
   public final GameState selectionState;
   public final MapInputController mapController;
   public final ui.pager.ModeWidget mapContainer;
   /** The popup of commands that a picked target opens, or null where the map offers none. */
   public popup.CommandPopup commandPopup;
   /** The menu that a long press on the map opens, or null where the map offers none. */
   public popup.ContextMenu contextMenu;
   /** The mouse cursor's scale: 2 while it pans the map from the screen's edge, else 1. */
   public float cursorScale = 1.0F;
   /** Whether the map takes input; off while a command popup is open. */
   public boolean inputEnabled = true;
   /** Set while the settings overlay is not active, so the settings it offers are off. */
   public boolean disabled;
   /** The state that shows this map view (the StatePlay of a match); set by that state. */
   public Object delegate;

   /**
    * readOnly is passed only to the input controller; controller goes to it and, for game
    * controller sources, to both server panels.
    */
   public MapView(app.scene.SceneView map, boolean readOnly, PlaybackController controller) {
      super(((app.skin.AbstractStyleParser)app.crash.Diagnostics.currentGame).createScrollView(), null);
      this.mapSource = map;
      // A MapValidatedBundle source switches other paths too: findBestTarget scans the world's
      // piece list, selectInRange does nothing and multi-select stays off.
      boolean vector = map instanceof app.editor7.MapValidatedBundle;
      this.isVectorMap = vector;
      this.settings = ui.ClientProvider.getOptions();
      this.mapOptions.showMode.mode = this.settings.renderCandy;
      // Multi-select needs a positive settings value and a non-vector map, and the starting tool
      // mode follows that choice.
      boolean useMulti = this.settings.selectMulti > 0 && !vector;
      this.multiSelect = useMulti;
      this.selectMode = useMulti ? ToolMode.SELECT_MULTI : ToolMode.SELECT;
      this.showLabels = this.settings.detailOverviewMap;
      this.showRoutes = this.settings.detailInformation;
      this.toastText = null;
      // No toast is pending; with Long.MIN_VALUE the time window test in render fails, so text set
      // without a start time is cleared, not drawn.
      this.toastStartTime = Long.MIN_VALUE;
      app.font.ScaledFont fontKey = app.font.ScaledFont.ofWidth(app.setup.Markers.PIPE_LEFT, 21.0F);
      TintSettings graphicsSettings = TintSettings.createDefault();
      graphicsSettings.visible = false;
      graphicsSettings.highRes = true;
      graphicsSettings.setBaseAlpha(-986896);
      graphicsSettings.setHoverColor(-15724528);
      app.font.ScopedStateNode fontRef = app.font.ScopedStateNode.withState(fontKey, graphicsSettings);
      this.toastView = new app.font.ShadowDecorator(fontRef, Integer.MIN_VALUE, 2.0F, 2.0F);
      // The toast animation runs three children in order: a 200-unit scale-in with POPPER easing,
      // a 3600-unit hold over an empty timeline, then a reversed 200-unit linear scale.
      CompositeTimeline fade = CompositeTimeline.withCapacity(3);
      ScaleEffect in = ScaleEffect.create(200L, PryData.POPPER, 50, 50);
      fade.children.add(in);
      Timeline nothing = Timeline.EMPTY;
      timeline.DelayTimeline wait = new timeline.DelayTimeline();
      wait.inner = nothing;
      wait.delay = 3600L;
      wait.trailing = 0L;
      fade.children.add(wait);
      ScaleEffect out = ScaleEffect.create(200L, PryData.LINEAR, 50, 50);
      // Wrapping the linear scale in a ReverseTimeline plays it backwards, so the toast shrinks on
      // its way out.
      timeline.WrapperTimeline reversed = new timeline.ReverseTimeline();
      reversed.inner = out;
      fade.children.add(reversed);
      this.fadeAnimator = fade;
      // Only game controller sources get the two server panels, and the selection panel doubles as
      // the long-press menu; for other sources both panels are null and contextMenu stays null.
      if (map instanceof controller.GameController) {
         controller.GameController gc = (controller.GameController)map;
         this.overlayLayer = new app.serverlist.ServerLaunchPanel(gc, controller);
         this.routeLayer = new app.serverlist.ServerSelectionPanel(gc, controller);
         this.contextMenu = this.routeLayer;
      } else {
         this.overlayLayer = null;
         this.routeLayer = null;
      }

      // selectionState is assigned before ScopeView and MapInputController receive this, so it is
      // set for anything they read during construction.
      this.selectionState = new GameState(map, vector);
      ScopeView scopeView = new ScopeView(this);
      MapInputController inputController = new MapInputController(this, scopeView, new callbacks.CallbackDispatcher(this, 8), controller, map, readOnly);
      ui.widget.SingleChildGroup mapNode = inputController;
      this.mapController = inputController;
      // With a scheduler table present, the controller is nested inside two created overlay
      // components that share one ActionDispatcher, and that wrapper becomes the container's
      // child; mapController still refers to the bare controller.
      if (scheduling.SchedulerHolder.queue.table != null) {
         app.backend2.ActionDispatcher npcModel = new app.backend2.ActionDispatcher(this, map, 14);
         mapNode = new ProxyAdapter(
                 (OverlayLayout)
                         app.format.FormatBase.createComponent(
                                 app.setup.Markers.slot7,
                                 null,
                                 (OverlayLayout)app.format.FormatBase.createComponent(app.setup.Markers.slot8, null, this.mapController, true, app.layout2.CardinalDirection.NORTH, 0, 0, npcModel),
                                 true,
                                 app.layout2.CardinalDirection.NORTH,
                                 0,
                                 0,
                                 npcModel
                         )
         );
      }

      // The mode widget is the scroll content, and its scale and position are read as the map zoom
      // and offset by selectInRange and centerOn.
      this.mapContainer = new ui.pager.ModeWidget(this, mapNode);
      this.setContent(this.mapContainer);
   }

   public final boolean isReady() {
      return this.selectionState.display.showOverlay;
   }

   /** Whether pointer positions go through the selection state's widening transform. */
   public final boolean isTransformed() {
      return this.selectionState.blurRadius != 0.0F;
   }

   /**
    * Same test as isTouchMode; it chooses the larger pick radius and the screen-centre placement
    * in beginSelection.
    */
   public static boolean isPhoneLayout() {
      return ui.ClientProvider.getOptions().isTouchEnabled();
   }

   /** Whether the map takes touch input: see GameSettings.isTouchEnabled. */
   public static boolean isTouchMode() {
      return ui.ClientProvider.getOptions().isTouchEnabled();
   }

   /**
    * Returns the piece whose score is lowest among those within a pixel radius of (x, y), 70 on
    * touch layouts and 50 otherwise, comparing squared distances with d2; falls back to the grid
    * cell under the point, and returns null when nothing qualifies.
    */
   public static app.model5.Piece findBestTarget(MapView mapView, int x, int y, PointerTracker pane) {
      app.scene.SceneView map = mapView.mapSource;
      actor.Actor clickedPlayer = (actor.Actor)map.getSettings();
      actor.Camera view = map.getCamera();
      int radius;
      if (isPhoneLayout()) {
         radius = 70;
      } else {
         radius = 50;
      }

      long radiusLong = radius;
      long d2 = radiusLong * radiusLong;
      boolean isVectorMap = mapView.isVectorMap;
      app.model5.Piece best = null;
      // Any in-range score beats this start; a later piece replaces the best only with a strictly
      // lower score, so ties keep the earlier one.
      long limit = Integer.MAX_VALUE;
      if (isVectorMap) {
         int count = ((game.mission.World)map.getGameData()).getPieceCount();

         for(int i = 0; i < count; ++i) {
            app.model5.Piece current = ((game.mission.World)map.getGameData()).getPiece(i);
            int dx = x - Vec3i.scale64(current.placed.position.xPos);
            // Tagged pieces have 30 added to the vertical difference before squaring.
            int dy = y - current.placed.position.screenOffsetYZ() + (current.spec.hasTag() ? 30 : 0);
            int dist = dy * dy + dx * dx;
            if (dist < d2) {
               Order lay2 = current.spec.lay2;
               // Subtracting the negative constants adds 4 for DEN pieces and 1 for PIT pieces,
               // while a validated piece whose owner the player can see gets 625 off.
               long weighted = dist
                  - (lay2 == Order.DEN ? -4 : 0)
                  - (lay2 == Order.PIT ? -1 : 0)
                  - (current.hasValidator && current.ownership.isVisibleTo(clickedPlayer) ? 625L : 0L);
               // Priority pieces only count their weighted distance once.
               if (current.priority) {
                  dist = 0;
               }

               // A normal piece counts its distance twice: dist 100 on a DEN piece gives 104 + 100
               // = 204, while the same piece marked priority scores only 104.
               long total = weighted + dist;
               if (total < limit) {
                  best = current;
                  limit = total;
               }
            }
         }
      } else {
         int scale = Vec3i.scale;
         // Search reach in world units: 64 screen pixels map to Vec3i.scale across, so the pick
         // radius is converted that way and two more scale units are added as margin.
         int maxD2 = scale * radius / 64 + scale * 2;
         app.arena.MapGrid world = ((game.mission.World)map.getGameData()).grid;
         int queryX = scale * x / 64;
         int queryY = scale * y / 56;
         combat.ActionCode filter = combat.ActionCode.ALL;
         app.backend2.ActionDispatcher primaryNpcs = world.primaryLayer.collectAround(filter, queryX, queryY, maxD2);
         app.backend2.ActionDispatcher secondaryNpcs = world.secondaryLayer.collectAround(filter, queryX, queryY, maxD2);
         ObjectList primaryList = (ObjectList)primaryNpcs.items;
         ObjectList secondaryList = (ObjectList)secondaryNpcs.items;
         // Secondary results are appended to the primary list, so the loop below walks both
         // layers; the primary dispatcher's list is changed in place.
         primaryList.addAll(secondaryList.items, secondaryList.size);

         for(int i = 0; i < ((ObjectList)primaryNpcs.items).size; ++i) {
            app.model5.Piece cluster = primaryNpcs.get(i);
            // Only active pieces count: a tagged piece must be hidden and visible to the player
            // through its viewer, an untagged one visible to the camera and inside its view.
            if (cluster.placed.isActive()
               && (
                  cluster.spec.hasTag() && cluster.hidden && cluster.viewer.canSee(clickedPlayer)
                     || !cluster.spec.hasTag() && view.isVisible(cluster, false) && view.isInView(cluster.placed.position)
               )) {
               long limitx = 0L;
               long limity = 0L;
               boolean perfect = false;
               GameState selection = mapView.selectionState;
               // Transportable pieces may get a rectangular hit area, so a pointer inside it
               // counts as zero distance on that axis.
               if (selection.flags.isTransportable(cluster)) {
                  boolean ignoreMouseDist = false;
                  SelectionManager flags = selection.flags;
                  // The larger area is dropped when a moved piece can be reached by any selected
                  // priority unit with a non-empty group that is active.
                  if (flags.isActiveMode() && cluster.moved) {
                     for(int j = 0; j < flags.getSelectedCount(); ++j) {
                        app.model5.Piece mark = flags.getUnitAt(j);
                        if (mark.priority && !mark.group.isEmpty() && cluster.pathing.rules.canReach(mark, false) && mark.active) {
                           ignoreMouseDist = true;
                           break;
                        }
                     }
                  }

                  // A transportable piece gets a larger hit area unless a selected unit can already reach it.
                  if (!ignoreMouseDist) {
                     // Half extents are 40% of the radius in screen pixels: a radius of 50 pixels
                     // gives 20, so a pointer 25 pixels away horizontally is scored as 5.
                     limitx = Vec3i.scale64(cluster.spec.rad) * 40 / 100;
                     limity = Vec3i.screenOffset(cluster.spec.rad, 0) * 40 / 100;
                     perfect = true;
                  }
               }

               int distX = x - Vec3i.scale64(cluster.placed.position.xPos);
               if (distX < 0) {
                  distX = -distX;
               }

               distX -= (int)limitx;
               if (distX <= 0) {
                  distX = 0;
               }

               int distY = y - cluster.placed.position.screenOffsetYZ() + (cluster.spec.hasTag() ? 30 : 0);
               if (distY < 0) {
                  distY = -distY;
               }

               distY -= (int)limity;
               if (distY <= 0) {
                  distY = 0;
               }

               long distance = distY * distY + distX * distX;
               if (distance < d2) {
                  // Subtracting d2 drops a priority piece's score below zero, ahead of any
                  // non-priority piece unless other bonuses outweigh it.
                  if (cluster.priority) {
                     distance -= d2;
                  }

                  if (cluster.hasValidator && cluster.ownership.isVisibleTo(clickedPlayer)) {
                     distance -= 625L;
                  }

                  // The hit-area bonus applies only while neither click count passed to the
                  // tracker exceeds one.
                  if (perfect && pane.getClickCount(false) <= 1 && pane.getClickCount(true) <= 1) {
                     distance -= Vec3i.sq2Scale;
                  }

                  if (distance < limit) {
                     limit = distance;
                     best = cluster;
                  }
               }
            }
         }
      }

      // Grid fallback uses 64 by 56 pixel cells; a qualifying right object is returned at once, so
      // it wins over the centre object.
      if (best == null) {
         int cellX = x / 64;
         int cellY = y / 56;
         app.arena.Cell tile = ((game.mission.World)map.getGameData()).grid.getCell(cellX, cellY);
         if (tile != null) {
            app.model5.Piece center = tile.centerObject;
            // On non-vector maps the piece's spec must also allow selection.
            if (center != null && (isVectorMap || center.spec.sel) && view.isVisible(center, false) && view.isInView(center.placed.position)) {
               best = center;
            }

            app.model5.Piece right = tile.rightObject;
            if (right != null && (isVectorMap || right.spec.sel) && view.isVisible(right, false) && view.isInView(right.placed.position)) {
               return right;
            }
         }
      }

      return best;
   }

   /**
    * Null is never selectable; a piece without a validator always is, one with a validator only
    * when its ownership's layout flag is off.
    */
   public static boolean isSelectable(MapView mapView, app.model5.Piece entity) {
      return entity != null && (!entity.hasValidator || !entity.ownership.layout);
   }

   /**
    * Selects pieces inside the visible area that share the given piece's model; with singleType
    * false it also takes pieces of the same selection class. Vector maps and a null piece do
    * nothing.
    */
   public static void selectInRange(MapView mapView, app.model5.Piece selection, boolean singleType) {
      if (!mapView.isVectorMap && selection != null) {
         ui.pager.ModeWidget zoomContainer = mapView.mapContainer;
         float zoomX = zoomContainer.getScaleX();
         float zoomY = zoomContainer.getScaleY();
         // Undoing the container offset and zoom gives the map pixel at the view's corner: offset
         // -640 at zoom 2 gives 320, less the controller margin; the end adds the view size over
         // the zoom plus one to cover partial cells.
         int startTileX = -(int)(zoomContainer.getX() / zoomX) - mapView.mapController.leftMargin;
         int startTileY = -(int)(zoomContainer.getY() / zoomY) - mapView.mapController.topMargin;
         int endTileX = (int)(mapView.width / zoomX) + startTileX + 1;
         int endTileY = (int)(mapView.height / zoomY) + startTileY + 1;
         SelectionManager flags = mapView.selectionState.selected;
         int startX = startTileX * Vec3i.scale / 64;
         int startY = startTileY * Vec3i.scale / 56;
         int endX = endTileX * Vec3i.scale / 64;
         int endY = Vec3i.scale * endTileY / 56;
         app.model5.Model modelFilter = selection.model;
         int[] table = app.math.MathUtil.TABLE;
         // Normalising to a minimum corner and extents keeps the rectangle's width and height
         // non-negative even if the ends arrive reversed.
         int x = startX <= endX ? startX : endX;
         int y = startY <= endY ? startY : endY;
         int width = startX < endX ? endX : startX;
         int height = startY < endY ? endY : startY;
         app.arena.MapGrid world = ((game.mission.World)flags.context.getGameData()).grid;
         width -= x;
         height -= y;
         app.backend2.ActionDispatcher primary = world.primaryLayer.collectInRect(combat.ActionCode.ALL, x, y, width, height);
         app.backend2.ActionDispatcher secondary = world.secondaryLayer.collectInRect(combat.ActionCode.ALL, x, y, width, height);
         ObjectList primaryList = (ObjectList)primary.items;
         ObjectList secondaryList = (ObjectList)secondary.items;
         primaryList.addAll(secondaryList.items, secondaryList.size);

         for(int i = 0; i < ((ObjectList)primary.items).size; ++i) {
            app.model5.Piece unit = primary.get(i);
            if (!unit.model.equals(modelFilter)) {
               // In single-type mode only exact model matches are selected.
               if (singleType) {
                  continue;
               }

               PositionSpec spec = unit.spec;
               int groupId = spec.selClass;
               // Selection class 0 means the piece's spec delegate must equal the model; otherwise
               // the class must match the model's own class.
               if (groupId == 0 ? !((app.model5.Model)spec.delegate).equals(modelFilter) : groupId != modelFilter.position.selClass) {
                  continue;
               }
            }

            flags.selectUnit(unit, false);
         }
      }
   }

   /**
    * Previews placement: for models with a layout it snaps the rotation to an allowed direction
    * and draws the variant at the centre of each occupied cell of the footprint, which is 32 and
    * 28 pixels into a 64 by 56 cell.
    */
   public final void selectTileAt(int col, int row, app.model5.Model model, int rotation, game.sfx.GfxBase variant) {
      GameState selection = this.selectionState;
      if (model.hasLayout) {
         CardinalDirection alternative = model.layout.mode.pickAlternative(rotation);
         BoxLayout bbox = model.layout.kind;
         int x1 = bbox.getTileX(alternative, col);
         int y1 = bbox.getTileY(alternative, row);
         int x2 = bbox.getMaxX(alternative, col);
         int y2 = bbox.getMaxY(alternative, row);
         int y = y1;

         while(y <= y2) {
            int x = x1;

            // When x passes x2 the row ends and y advances, which gives the same order as two
            // nested for loops.
            while(true) {
               if (x > x2) {
                  ++y;
                  break;
               }

               TileType tile = bbox.tileAt(alternative, col, row, x, y);
               if (tile != TileType.NONE) {
                  selection.drawAt(x * 64 + 32, y * 56 + 28, variant);
               }

               ++x;
            }
         }
      } else {
         // Without a layout one mark is drawn, with col and row scaled by 64 and 56 over
         // Vec3i.scale into pixels.
         selection.drawAt(col * 64 / Vec3i.scale, row * 56 / Vec3i.scale, variant);
      }
   }

   public final void selectTileForSide(int col, int row, int rotation, app.model5.Model model) {
      // Tagged models use the arena's tagged creation graphic.
      game.sfx.GfxBase variant = model.position.hasTag() ? this.mapSource.getTileSource().arena.rendCreateTag : this.mapSource.getTileSource().arena.rendCreate;
      this.selectTileAt(col, row, model, rotation, variant);
   }

   /**
    * Every mode change drops the pending model, direction, owner, actor, both paths and both
    * cursors, so no half-built creation or route carries over.
    */
   public final void setSelectMode(ToolMode state) {
      this.selectMode = state;
      this.selectionState.selectedModel = null;
      this.selectionState.selectedDir = 0;
      this.selectionState.selectedOwner = null;
      this.selectionState.pathA.clear();
      this.selectionState.pathB.clear();
      this.selectionState.selectedActor = null;
      this.selectionState.cursorA.clear();
      this.selectionState.cursorB.clear();
   }

   /**
    * The mode switch must come first, since it clears the fields set afterwards; a layout model's
    * rotation is snapped to its nearest allowed direction.
    */
   public final void beginSelection(app.model5.Model model, actor.Actor factionContext, int initialRotation) {
      this.setSelectMode(ToolMode.CREATE);
      if (model != null && model.hasLayout) {
         initialRotation = model.layout.mode.pickAlternative(initialRotation).angle;
      }

      this.selectionState.selectedModel = model;
      this.selectionState.selectedDir = initialRotation;
      this.selectionState.selectedOwner = model != null ? model.position.delegate : null;
      this.selectionState.pathA.clear();
      this.selectionState.pathB.clear();
      this.selectionState.selectedActor = factionContext;
      // Touch layouts have no hover point, so the target is set from the world point under the
      // centre of the view and the plan refreshed at once.
      if (isPhoneLayout()) {
         int screenX = this.width / 2;
         int screenY = this.height / 2;
         int curX = this.screenX(screenX, screenY);
         int curY = this.screenY(screenX, screenY);
         int tileX = this.mapController.toLocalX(curX, curY) - this.mapController.leftMargin;
         int tileY = this.mapController.toLocalY(curX, curY) - this.mapController.topMargin;
         this.selectionState.setTarget(tileX * Vec3i.scale / 64, tileY * Vec3i.scale / 56);
         this.selectionState.refreshPlan();
      }
   }

   /**
    * Layout models step through their list of allowed directions, wrapping at both ends; other
    * models turn 15 at a time with 360 as the wrap bound.
    */
   public final void cycleSelection(boolean next) {
      GameState selection = this.selectionState;
      if (selection.selectedModel != null) {
         if (selection.selectedModel.hasLayout) {
            DirectionSet dirs = selection.selectedModel.layout.mode;
            int orientations = dirs.size();
            CardinalDirection current = dirs.pickAlternative(selection.selectedDir);
            int index = 0;

            // If the snapped direction is not found, stepping starts from index 0.
            for(int i = 0; i < dirs.size(); ++i) {
               if (current == dirs.getDirection(i)) {
                  index = i;
                  break;
               }
            }

            index = app.math.MathUtil.wrap(index + (!next ? -1 : 1), orientations);
            selection.selectedDir = dirs.getDirection(index).angle;
         } else {
            selection.selectedDir = app.math.MathUtil.wrap(selection.selectedDir + (!next ? -15 : 15), 360);
         }

         // Touch layouts refresh the plan right away because no pointer move will.
         if (isPhoneLayout()) {
            selection.refreshPlan();
         }
      }
   }

   public final void setTargetMode() {
      this.setSelectMode(ToolMode.TARGET);
   }

   /**
    * Acts on a selection just made: one that can repair, is flagged to self or has a movable
    * producer switches the map into target mode, so the next tap gives its order.
    */
   public final void applySelection() {
      if (this.selectionState.selection.hasRepairableUnit() || this.selectionState.selection.hasFlaggedSelfUnit() || this.selectionState.selection.hasMovableProducer()) {
         this.setTargetMode();
      }
   }

   /**
    * Multiplies tile units by the selection state's tile size, adds the controller margins and
    * applies the container's zoom to get a content pixel; snap starts an animated scroll,
    * otherwise the view scrolls at once.
    */
   public final void centerOn(float tileX, float tileY, boolean snap) {
      float tileWidth = tileX * this.selectionState.getTileWidth();
      float tileHeight = tileY * this.selectionState.getTileHeight();
      float focusX = (tileWidth + (float)this.mapController.leftMargin) * this.mapContainer.getScaleX();
      float focusY = (tileHeight + (float)this.mapController.topMargin) * this.mapContainer.getScaleY();
      if (snap) {
         int targetX = (int)focusX;
         int targetY = (int)focusY;
         // Stopping any fling keeps it from moving the view during the animation.
         this.flinging = false;
         widget.Element content = this.content;
         // Start an animated scroll from the current viewport center to the target.
         if (content != null) {
            this.scrollAnimating = true;
            this.fromCenterX = this.width / 2 - content.getX();
            this.fromCenterY = this.height / 2 - content.getY();
            this.toCenterX = targetX;
            this.toCenterY = targetY;
            this.scrollStartTime = -1.0;
         }
      } else {
         // The content moves by the negated target, truncated to whole pixels.
         this.scrollBy(-(float)((int)focusX), -(float)((int)focusY), true, true);
      }
   }

   /**
    * Invalid positions are ignored; dividing by the tile size here is undone by the multiply in
    * centerOn.
    */
   public final void centerOnItem(Vec3i position) {
      if (position.isValid()) {
         this.centerOn(
            Vec3i.scale64(position.xPos) / this.selectionState.getTileWidth(),
            (float)position.screenOffsetYZ() / this.selectionState.getTileHeight(),
            true
         );
      }
   }

   /**
    * Prefers the actor's own target; otherwise it picks the buff with the highest rating, and with
    * no actor or nothing found it centres on (0.5, 0.5).
    */
   public final void focusBest(actor.Actor focusTarget) {
      app.model5.Piece marker = null;
      if (focusTarget != null) {
         marker = focusTarget.getTarget((game.mission.World)this.mapSource.getGameData());
         if (marker == null) {
            int rating = Integer.MIN_VALUE;

            for(int i = focusTarget.buffs.size - 1; i >= 0; --i) {
               app.model5.Piece buff = focusTarget.getBuff(i);
               // Each term has its own decimal place, so power dominates: power 2 and locked gives
               // 20100, which beats power 1 with every flag set, 11111.
               int size =
                  (buff.hasValidator ? buff.ownership.stats.power * 10000 : 0)
                     + (buff.spec.alt == Altitude.LVL ? 1000 : 0)
                     + (buff.locked ? 100 : 0)
                     + (buff.marked ? 10 : 0)
                     + (buff.priority ? 1 : 0);
               // The loop runs from the last buff down with a strict comparison, so on ties the
               // higher index wins.
               if (size > rating) {
                  rating = size;
                  marker = buff;
               }
            }
         }
      }

      if (marker != null) {
         this.centerOnItem(marker.placed.position);
      } else {
         this.centerOn(0.5F, 0.5F, true);
      }
   }

   @Override
   public final void render(app.graphics.Batch batch) {
      super.render(batch);
      if (this.toastText != null) {
         long curTime = app.config.ConfigReport.getApp().getTime();
         // The toast shows while less than the animation's duration has passed since its start;
         // once that time is up the text is cleared and later frames skip this block.
         if (curTime - this.fadeAnimator.getDuration() < this.toastStartTime) {
            int width = this.width;
            int height = this.height;
            // The toast band sits a quarter of the view's height from the top edge, one line of
            // the toast font high.
            int toastHalfHeight = height / 4;
            int lineH = ((app.font.FontMetrics)this.toastView.wrapped).lineHeight();
            this.fadeAnimator
               .draw(
                  batch,
                  curTime - this.toastStartTime,
                  (float)width,
                  height,
                  0.0F,
                  toastHalfHeight,
                  (float)width,
                  lineH,
                  0.0F,
                  0.0F
               );
            this.toastView
               .drawBox(batch, this.toastText, 0, toastHalfHeight, width, lineH, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
            this.fadeAnimator.drawAt(batch, curTime - this.toastStartTime);
         } else {
            this.toastText = null;
         }
      }
   }
}
