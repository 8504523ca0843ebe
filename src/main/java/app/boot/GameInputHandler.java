/*
 * Turns play-screen callbacks into selection changes, queued game inputs, map markers and unit
 * voice lines. The plain playback callbacks forward straight to the settings panel of the owning
 * StatePlay. The input methods go back through that panel's delegate, cast to StatePlay, to reach
 * the session, its input tracker, the current World and the MapView selection. Commands are built
 * as action objects or pooled RouteState, Vec3i and set objects and handed to the tracker's submit
 * and send methods. drawLayer and setState share the panel's lastHash: setState zeroes it, and
 * drawLayer uses it to decide whether to replay a selection voice.
 */
package app.boot;

import actor.Actor;
import ai2.InputQueue;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.backend2.ActionDispatcher;
import app.behavior.ForwardingHandle;
import app.client.BaseClient;
import app.client.UsageTracker;
import app.codec.ActionType;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.collect.ActionTask;
import app.collect.Buffer2;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor3.SwapHost;
import app.game.model.FxModel;
import app.game.ui.ActionCallback;
import app.game.ui.ListPanel2;
import app.hud3.ToggleHandler;
import app.map.MapView;
import app.map.PlaybackController;
import app.map.SelectionState;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.SelectionManager;
import app.overlay.ToolMode;
import app.shortcuts.ShortcutModifier;
import app.state.GameRegistry;
import app.stats.view.TranslatorView;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import arena.FxArena;
import effect.AssignTargetAction;
import effect.KillUnitsEffect;
import effect.LinkTargetAction;
import effect.SpawnAction;
import effect.TriggerEffect;
import app.error2.ArenaException;
import game.ObjectPool;
import game.mission.World;
import game.sfx.SfxSlot;
import platformconfig.AchievementIds;
import platformstats.PlayerStats;
import spawn.Squad;
import app.math.HashUtil;

public final class GameInputHandler implements PlaybackController, ActionCallback {
   /**
    * Owning play state; every callback reaches the session, tracker and map view through it or its
    * settingsPanel.
    */
   public final StatePlay game;

   public GameInputHandler(StatePlay game) {
      this.game = game;
   }

   @Override
   public void reset() {
      this.game.settingsPanel.refreshLayout();
   }

   @Override
   public void onAction() {
      // The checks run in order and the first match wins: no active game, ended world, or not
      // joined / account panel open all exit at once without a dialog.
      StatePlay game = this.game;
      // Leaving without a dialog happens when the game has ended, or when the player is not
      // joined or already has the account panel open. Rated ranked or tournament games only offer
      // Leave, because disjoining is not allowed there.
      if (game.session.host.getActiveGame() != null) {
         if (game.session.tracker.currentWorld().state.ended) {
            this.exitGame();
            return;
         }

         if (!game.session.isJoined() || game.session.findViewByAccount().panel.isOpen()) {
            this.exitGame();
            return;
         }

         // A dialog is only shown here when the world is ranked and the active game's mode is
         // ranked or tournament; a ranked world in another mode falls through to the disjoin
         // dialog.
         if (game.session.tracker.currentWorld().state.ranked && (game.session.host.getActiveGame().meta.setup.options.mode.ranked || game.session.host.getActiveGame().meta.setup.options.mode.tournament)) {
            // The ToggleHandler built with code 0 receives this two-button result, which keeps it
            // apart from the three-button disjoin dialog handled with code 1.
            AbstractFontRenderer.showDialogNoResult(MessageType.DEFAULT, GameBase.translate("RatedGame[i18n]: Rated Game"), GameBase.translate("RatedGameStillJoinedETC[i18n]: You can't disjoin this rated ongoing game. It will stay in your games list until it ends."), new ToggleHandler(this, 0), new CharSequence[]{GameBase.translate("Leave[i18n]: Leave"), GameBase.translate("Cancel[i18n]: Cancel")});
            return;
         }

         // Button order is Disjoin, Leave, Cancel; the ToggleHandler with code 1 resolves which
         // one was picked.
         AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("DisjoinGame[i18n]: Disjoin Game"), GameBase.translate("DisjoinGameDetailETC[i18n]: You are still active in the game. Do you want to disjoin this game also?"), new ToggleHandler(this, 1), new CharSequence[]{GameBase.translate("Disjoin[i18n]: Disjoin"), GameBase.translate("Leave[i18n]: Leave"), GameBase.translate("Cancel[i18n]: Cancel")});
      } else {
         // With no active game on the host there is nothing to disjoin from, so the screen is
         // simply left.
         this.exitGame();
      }

   }

   @Override
   public void start() {
      this.game.settingsPanel.startPlayback();
   }

   @Override
   public void stop() {
      ForwardingHandle panel = this.game.settingsPanel;
      // The local actor comes from the session; without one (for example while only watching) the
      // method does nothing.
      Actor player = ((StatePlay)panel.delegate).session.getSettings();
      if (player != null) {
         Piece ref = ((StatePlay)panel.delegate).getSettings().selectionState.selection.getFirstUnit();
         // Cycling only starts from a first selected unit that has a validator and belongs to the
         // local actor.
         if (ref != null && ref.hasValidator && ref.ownership.isOwnedBy(player)) {
            int unitCount = player.buffs.count;
            long nextId = Long.MAX_VALUE;
            long closestId = Long.MAX_VALUE;

            long targetId;
            // One pass over the actor's pieces tracks two ids among other pieces of the same model
            // type: the smallest id overall and the smallest id greater than the current unit's
            // id.
            for(int i = 0; i < unitCount; ++i) {
               Piece unit = player.getBuff(i);
               if (unit != ref && unit.model.type.equals(ref.model.type)) {
                  targetId = unit.id;
                  if (closestId > targetId) {
                     closestId = targetId;
                  }

                  if (targetId > ref.id && nextId > targetId) {
                     nextId = targetId;
                  }
               }
            }

            // Prefers the next higher id and otherwise wraps to the smallest. Example: current id
            // 5 with others 2, 7, 9 picks 7; current id 9 with others 2, 5, 7 finds no higher id
            // and wraps to 2. A result of 0 means no candidate was found.
            targetId = nextId < Long.MAX_VALUE ? nextId : (closestId < Long.MAX_VALUE ? closestId : 0L);
            if (targetId != 0L) {
               // The chosen id is resolved in the current world, then it replaces the whole
               // selection and the camera centres on its position.
               Piece target = ((StatePlay)panel.delegate).session.tracker.currentWorld().getPieceById(targetId);
               ((StatePlay)panel.delegate).getSettings().selectionState.selection.clearSelectionSet();
               ((StatePlay)panel.delegate).getSettings().selectionState.selection.selectUnit(target, true);
               ((StatePlay)panel.delegate).getSettings().centerOnItem(target.placed.position);
               // On the phone layout, selecting a unit that is repairable, flagged on itself or a
               // movable producer switches straight into target mode, the same rule setState
               // applies.
               if (MapView.isPhoneLayout() && (((StatePlay)panel.delegate).getSettings().selectionState.selection.hasRepairableUnit() || ((StatePlay)panel.delegate).getSettings().selectionState.selection.hasFlaggedSelfUnit() || ((StatePlay)panel.delegate).getSettings().selectionState.selection.hasMovableProducer())) {
                  ((StatePlay)panel.delegate).getSettings().setTargetMode();
               }
            }

         }
      }
   }

   @Override
   public void setMuted(boolean mute) {
      // Stores the flag on the play state's reviewPending field, not on the settings panel.
      this.game.reviewPending = mute;
   }

   @Override
   public void pause() {
      this.game.settingsPanel.pausePlayback();
   }

   @Override
   public void drawScene(SpawnEntry tile, int cellX, int cellY, Model action, int playerId, Piece tempId) {
      SwapHost panel = this.game.settingsPanel;
      // Placement only runs while panel mode 1 is active and a model is supplied; other calls are
      // ignored.
      if (panel.isModeActive(1) && action != null) {
         // Models whose position is tagged skip the cost and tile checks and send a position input
         // at once.
         if (action.position.hasTag()) {
            ((StatePlay)panel.delegate).session.tracker.sendPositionInput(playerId, cellX, cellY, ((StatePlay)panel.delegate).session.getSettings(), action);
            ((StatePlay)panel.delegate).session.network.viewFor(action).overlay.refresh();
            MapView map = ((StatePlay)panel.delegate).getSettings();
            map.selectTileForSide(cellX, cellY, playerId, action);
         } else if (action.isGen && (((StatePlay)panel.delegate).session.getSettings() == null || ((StatePlay)panel.delegate).session.getSettings().cmdQueue.containsAtLeast(action.buildInfo.getIniPrice()))) {
            World tracker = ((StatePlay)panel.delegate).session.tracker.currentWorld();
            Actor player = ((StatePlay)panel.delegate).session.getSettings();
            // checkTile returning null means the tile passed; the cell must also be clear of units
            // before anything is sent.
            if (action.position.checkTile(tracker, player, cellX, cellY, action.position.alt.range, playerId, false, null) == null && action.position.isClearOfUnits(cellX, cellY, tracker)) {
               // Pooled set that collects the areas the build targets; it is returned at the end
               // of this block whether or not the build was sent.
               ObjectHashSet ref = tracker.pool.obtainBlock();
               action.buildInfo.collectTargets(tracker, player, ref);
               // Shifting right by 10 divides the cell coordinates by 1024 to find the grid area,
               // so cellX 3000 lands in area column 2; a cell whose area is among the collected
               // targets is rejected.
               if (!ref.contains(tracker.grid.getAreaAt(cellX >> 10, cellY >> 10))) {
                  Vec3i key = tracker.pool.obtainRect();
                  // The pooled key carries the cell and the position's alternate range, and goes
                  // back to the pool right after the transfer input is sent.
                  key.set(cellX, cellY, action.position.alt.range);
                  ((StatePlay)panel.delegate).session.tracker.sendTransferInput(action, playerId, key, player);
                  ((StatePlay)panel.delegate).session.tracker.currentWorld().pool.releaseRect(key);
                  ((StatePlay)panel.delegate).session.network.viewFor(action).overlay.refresh();
                  MapView map = ((StatePlay)panel.delegate).getSettings();
                  map.selectTileForSide(cellX, cellY, playerId, action);
                  // Stats are only counted when the registry's executor provider is present.
                  UsageTracker usage = (UsageTracker)GameRegistry.context.executorProvider;
                  if (usage != null) {
                     // Two specific model key values each bump one achievement and one player
                     // statistic; any other key counts nothing.
                     switch(action.key.value) {
                     case 65770:
                        ((BaseClient)usage).increment(AchievementIds.localFusionPower);
                        ((BaseClient)usage).increment(PlayerStats.FUSION_POWER_BUILT);
                        break;
                     case 68210:
                        ((BaseClient)usage).increment(AchievementIds.localBuildPortal);
                        ((BaseClient)usage).increment(PlayerStats.PORTAL_BUILT);
                     }
                  }
               }

               tracker.pool.releaseBlock(ref);
            }
         }

      }
   }

   @Override
   public void setOffset(int focusX, int focusY) {
      SwapHost panel = this.game.settingsPanel;
      // Nothing happens while panel input is disabled.
      if (panel.isInputEnabled()) {
         MapView map = ((StatePlay)panel.delegate).getSettings();
         int denom = Vec3i.scale;
         // X is scaled by 64 and Y by 56 before dividing by Vec3i.scale, so a focus of (2*scale,
         // 2*scale) gives a marker at (128, 112); integer division truncates.
         int markerX = focusX * 64 / denom;
         int markerY = focusY * 56 / denom;
         SelectionState state = map.selectionState;
         state.showMarker(markerX, markerY, state.context.getTileSource().arena.rendMarker);
         FxArena arena = state.context.getTileSource().arena;
         SfxSlot sound = arena.focusSound;
         // The focus sound is played only when the slot exists and isPlaying() already reports
         // true.
         if (sound != null && sound.isPlaying()) {
            arena.focusSound.play();
         }
      }
   }

   public void exitGame() {
      // Shared exit path for every leave case in onAction.
      this.game.back();
   }

   @Override
   public void setVisible(boolean onTop) {
      this.game.settingsPanel.applyVisibility(onTop);
   }

   @Override
   public void setTracks(Vec3i[] src, Model cols, int promoLevel) {
      SwapHost panel = this.game.settingsPanel;
      // Bulk placement of one generated model at several points; the cost check uses the price
      // scaled by the number of points, and is skipped without a local actor.
      if (panel.isModeActive(1) && cols != null && cols.isGen && (((StatePlay)panel.delegate).session.getSettings() == null || ((StatePlay)panel.delegate).session.getSettings().cmdQueue.containsAtLeastScaled(cols.buildInfo.getIniPrice(), src.length))) {
         InputQueue tracker = ((StatePlay)panel.delegate).session.tracker;
         Actor actor = ((StatePlay)panel.delegate).session.getSettings();
         World level = tracker.currentWorld();
         // Ids are reserved for the tracker's current actor, while the spawn's target is taken
         // from the session's actor; the two come from different sources.
         Actor player = tracker.currentActor();
         // Reserves one id per point; a return of Long.MAX_VALUE leaves spawn as null, and that
         // null value still goes to submitInput below.
         long serial = level.idSource.reserveCount(player, src.length);
         SpawnAction spawn = null;
         if (serial != Long.MAX_VALUE) {
            spawn = new SpawnAction();
            spawn.source = cols.key;
            spawn.count = promoLevel;
            spawn.ids = new long[src.length];
            spawn.ids[0] = serial;

            int ttl;
            // Ids after the first step by 9 from the reserved serial, so serial 100 with three
            // points gives 100, 109, 118; a serial of 0 fills every slot with 0.
            for(ttl = 1; ttl < spawn.ids.length; ++ttl) {
               if (serial != 0L) {
                  serial += 9L;
               }

               spawn.ids[ttl] = serial;
            }

            // Entries are capped at Short.MAX_VALUE (32767) points, while the id array keeps the
            // full point count.
            ttl = src.length > Short.MAX_VALUE ? Short.MAX_VALUE : src.length;
            spawn.entries = new Vec3i[ttl];

            for(ttl = 0; ttl < spawn.entries.length; ++ttl) {
               // Each entry is created with every coordinate set to Integer.MIN_VALUE and then
               // assigned from the matching source point.
               Vec3i entry = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
               entry.assign(src[ttl]);
               spawn.entries[ttl] = entry;
            }

            spawn.target = actor != null ? actor.def.id : null;
         }

         tracker.submitInput(spawn);
         ((StatePlay)panel.delegate).session.network.viewFor(cols).overlay.refresh();

         // Tile selection runs over every source point regardless of the cap; checkAt returning
         // null marks a valid point, and promoLevel is passed as the side.
         for(int pos = 0; pos < src.length; ++pos) {
            if (cols.position.checkAt(((StatePlay)panel.delegate).session.tracker.currentWorld(), ((StatePlay)panel.delegate).session.getSettings(), src[pos], promoLevel) == null) {
               MapView map = ((StatePlay)panel.delegate).getSettings();
               Vec3i point = src[pos];
               map.selectTileForSide(point.xPos, point.yPos, promoLevel, cols);
            }
         }

      }
   }

   @Override
   public void finish() {
      this.game.settingsPanel.finishPlayback();
   }

   @Override
   public void setBounds(int startX, int startY, int endX, int endY) {
      ForwardingHandle panel = this.game.settingsPanel;
      // Box selection needs a local actor; otherwise the current selection is left untouched.
      if (((StatePlay)panel.delegate).session.getSettings() != null) {
         ((StatePlay)panel.delegate).getSettings().selectionState.selection.clearSelectionSet();
         SelectionManager controller = ((StatePlay)panel.delegate).getSettings().selectionState.selection;
         // Corners are normalised: start (50,10) and end (20,40) give the rectangle from (20,10)
         // to (50,40), 30 wide and 30 high.
         int fromX = startX <= endX ? startX : endX;
         int fromY = startY <= endY ? startY : endY;
         int toX = startX < endX ? endX : startX;
         int toY = startY < endY ? endY : startY;
         MapGrid grid = ((World)controller.context.getGameData()).grid;
         int width = toX - fromX;
         int height = toY - fromY;
         combat.ActionCode filter = combat.ActionCode.ALL;
         // Both grid layers are queried with the ALL filter over the same rectangle so that pieces
         // held in either index are found.
         ActionDispatcher rect = grid.primaryLayer.collectInRect(filter, fromX, fromY, width, height);
         ActionDispatcher extraRect = grid.secondaryLayer.collectInRect(filter, fromX, fromY, width, height);
         ObjectList piecesList = (ObjectList)rect.secondary;
         ObjectList extraList = (ObjectList)extraRect.secondary;
         // merge the hits of both indexes into the first result
         piecesList.addAll(extraList.items, extraList.count);

         // Iterates the merged count; only active pieces that can move and stand on ground level
         // are added, and non-movers or other levels are skipped.
         for(int i = 0; i < piecesList.count; ++i) {
            Piece unit = rect.getRow(i);
            if (unit.hasMovement && unit.active && unit.tile.getLevel() == Levels.GND) {
               controller.selectUnit(unit, false);
            }
         }

      }
   }

   @Override
   public void flush() {
      this.game.settingsPanel.flushPlayback();
   }

   @Override
   public void attachListener(Squad listener) {
      // Hands the squad to the panel, which later returns it through getSquad in drawLayer and
      // setState.
      this.game.settingsPanel.selectSquad(listener);
   }

   @Override
   public void drawLayer(int mouseCellX, int mouseCellY, int mouseAbsX, int mouseAbsY, SpawnEntry tool, ToolMode tile, Piece actionX) {
      SwapHost panel = this.game.settingsPanel;
      // Command clicks are ignored while panel input is disabled.
      if (panel.isInputEnabled()) {
         Piece ref = actionX;
         // Clicking one of your own already selected units counts as a click on empty ground,
         // unless the selection has a flagged-self unit or a movable producer.
         if (actionX != null && actionX.hasValidator && actionX.ownership.isOwnedBy(((StatePlay)panel.delegate).session.getSettings()) && ((StatePlay)panel.delegate).getSettings().selectionState.selection.isSelected(actionX) && !((StatePlay)panel.delegate).getSettings().selectionState.selection.hasFlaggedSelfUnit() && !((StatePlay)panel.delegate).getSettings().selectionState.selection.hasMovableProducer()) {
            ref = null;
         }

         ObjectPool pool = ((StatePlay)panel.delegate).session.tracker.currentWorld().pool;
         Squad listener = panel.getSquad();
         // A squad with pieces but no locked type is dropped, so the order goes to the current
         // selection; an empty squad or one with a locked type keeps squad routing.
         if (listener != null && listener.pieces.count > 0 && listener.lockedType == null) {
            listener = null;
         }

         boolean actionDone = false;
         boolean chain = false;

         Piece abort;
         RouteState routeList;
         ActionType targetType;
         // With no piece clicked and a tool that carries a right-hand object, the action type
         // comes from that object: movement types aim at the cell, others route to the object.
         if (ref == null && tool != null && (abort = tool.rightObject) != null) {
            routeList = pool.obtainOverlay();
            // The final argument is true only in PATROL mode.
            targetType = ((StatePlay)panel.delegate).getSettings().selectionState.selection.getActionType(abort, mouseCellX, mouseCellY, tile == ToolMode.PATROL);
            if (targetType.isMov) {
               routeList.assign(targetType, null, mouseCellX, mouseCellY, 0);
            } else {
               routeList.setModusForRoute(targetType, abort);
            }
         } else {
            routeList = pool.obtainOverlay();
            targetType = ((StatePlay)panel.delegate).getSettings().selectionState.selection.getActionType(ref, mouseCellX, mouseCellY, tile == ToolMode.PATROL);
            // A clicked piece is used as the route target only for non-movement actions; movement,
            // or no piece, targets the clicked cell.
            if (ref != null && !targetType.isMov) {
               routeList.assignFromRoute(targetType, ref, ref.placed.position);
            } else {
               routeList.assign(targetType, null, mouseCellX, mouseCellY, 0);
            }
         }

         if (listener == null) {
            // When the clicked piece shields the selection, every selected unit id (capped at
            // 32767) is assigned to it and no per-mode order is sent.
            if (((StatePlay)panel.delegate).getSettings().selectionState.selection.isShieldedBy(ref)) {
               if (!panel.isBusy()) {
                  StatePlay owner = (StatePlay)panel.delegate;
                  InputQueue queue = owner.session.tracker;
                  SelectionManager controller = owner.getSettings().selectionState.selection;
                  AssignTargetAction assignAction = new AssignTargetAction();
                  int count = controller.getSelectedCount();
                  assignAction.targetIds = new long[count <= Short.MAX_VALUE ? count : Short.MAX_VALUE];

                  for(int i = 0; i < assignAction.targetIds.length; ++i) {
                     assignAction.targetIds[i] = controller.getUnitAt(i).id;
                  }

                  assignAction.sourceId = ref.id;
                  queue.submitInput(assignAction);
                  actionDone = true;
               }
            } else {
               pieceTargeting:
               switch(tile.ordinal()) {
               case 2:
                  // In ordinal 2, a reachable or attackable target gets an effect instead of a
                  // route order, and the break at the end skips the fallbacks below.
                  if (((StatePlay)panel.delegate).getSettings().selectionState.selection.canReachTarget(ref, tool) || ((StatePlay)panel.delegate).getSettings().selectionState.selection.hasAttackableTarget(ref, tool)) {
                     Piece firstUnit = ((StatePlay)panel.delegate).getSettings().selectionState.selection.getFirstUnit();
                     // Ordering the first selected unit onto itself sends a kill effect for the
                     // whole selection and sets chain, which picks the unload/deploy voice later.
                     if (firstUnit != null && firstUnit.equals(ref)) {
                        if (!panel.isBusy()) {
                           StatePlay owner = (StatePlay)panel.delegate;
                           InputQueue queue = owner.session.tracker;
                           SelectionManager controller = owner.getSettings().selectionState.selection;
                           KillUnitsEffect killEffect = new KillUnitsEffect();
                           int count = controller.getSelectedCount();
                           killEffect.clusterHandle = new long[count <= Short.MAX_VALUE ? count : Short.MAX_VALUE];

                           for(int i = 0; i < killEffect.clusterHandle.length; ++i) {
                              killEffect.clusterHandle[i] = controller.getUnitAt(i).id;
                           }

                           queue.submitInput(killEffect);
                           chain = true;
                        }
                     } else {
                        TargetRef targetRef = pool.obtainKey();
                        if (ref != null) {
                           targetRef.setFrom(ref);
                        } else {
                           // Without a piece the trigger target is the clicked cell with id 0.
                           targetRef.id = 0L;
                           targetRef.pos.set(mouseCellX, mouseCellY, 0);
                        }

                        if (!panel.isBusy()) {
                           StatePlay owner = (StatePlay)panel.delegate;
                           InputQueue queue = owner.session.tracker;
                           SelectionManager controller = owner.getSettings().selectionState.selection;
                           TriggerEffect triggerEffect = new TriggerEffect();
                           int count = controller.getSelectedCount();
                           triggerEffect.targets = new long[count <= Short.MAX_VALUE ? count : Short.MAX_VALUE];

                           for(int i = 0; i < triggerEffect.targets.length; ++i) {
                              triggerEffect.targets[i] = controller.getUnitAt(i).id;
                           }

                           triggerEffect.target = targetRef;
                           queue.submitInput(triggerEffect);
                        }
                     }
                     break;
                  }

                  SelectionManager controller = ((StatePlay)panel.delegate).getSettings().selectionState.selection;
                  // In active mode, a batch order is sent only if some selected unit is active,
                  // scanning from the last one; the labeled break then skips the release-and-send
                  // fallback.
                  if (controller.isActiveMode()) {
                     for(int i = controller.getSelectedCount() - 1; i >= 0; --i) {
                        if (controller.getUnitAt(i).active) {
                           if (!panel.isBusy()) {
                              StatePlay owner = (StatePlay)panel.delegate;
                              InputQueue queue = owner.session.tracker;
                              SelectionManager selection = owner.getSettings().selectionState.selection;
                              // Each send gets its own pooled copy of the route, so routeList
                              // stays owned here until it is released at the end of the method.
                              RouteState routeCopy = pool.obtainOverlay();
                              routeCopy.copyFrom(routeList);
                              queue.sendBatchInput(selection, routeCopy, false, mouseAbsX, mouseAbsY);
                           }
                           break pieceTargeting;
                        }
                     }
                  }

                  if (!panel.isBusy()) {
                     ((StatePlay)panel.delegate).getSettings().selectionState.selection.releaseSelection();
                     StatePlay owner = (StatePlay)panel.delegate;
                     InputQueue queue = owner.session.tracker;
                     SelectionManager selection = owner.getSettings().selectionState.selection;
                     RouteState routeCopy = pool.obtainOverlay();
                     routeCopy.copyFrom(routeList);
                     queue.sendBatchInput(selection, routeCopy, false, mouseAbsX, mouseAbsY);
                     actionDone = true;
                  }
                  break;
               case 3:
                  if (!panel.isBusy()) {
                     StatePlay owner = (StatePlay)panel.delegate;
                     InputQueue queue = owner.session.tracker;
                     SelectionManager selection = owner.getSettings().selectionState.selection;
                     RouteState routeCopy = pool.obtainOverlay();
                     routeCopy.copyFrom(routeList);
                     queue.sendBatchInput(selection, routeCopy, true, mouseAbsX, mouseAbsY);
                  }
                  break;
               case 4:
                  if (!panel.isBusy()) {
                     StatePlay owner = (StatePlay)panel.delegate;
                     InputQueue queue = owner.session.tracker;
                     SelectionManager selection = owner.getSettings().selectionState.selection;
                     RouteState routeCopy = pool.obtainOverlay();
                     routeCopy.copyFrom(routeList);
                     queue.sendBatchInput(selection, routeCopy, true, mouseAbsX, mouseAbsY);
                  }
                  break;
               default:
                  // Other tool modes only log and send nothing.
                  Diagnostics.logDebug("Illegal mode for piece targeting: " + tile);
               }
            }
         } else if (((StatePlay)panel.delegate).getSettings().selectionState.selection.isShieldedBy(ref)) {
            if (!panel.isBusy()) {
               InputQueue queue = ((StatePlay)panel.delegate).session.tracker;
               // A squad order onto a shielding piece links it, using the squad map's definition
               // id as player and the squad's speed as index.
               LinkTargetAction unitAction = new LinkTargetAction();
               unitAction.player = listener.map.def.id;
               unitAction.index = listener.speed;
               unitAction.targetId = ref.id;
               queue.submitInput(unitAction);
            }
         } else {
            switch(tile.ordinal()) {
            case 2:
               if (!panel.isBusy()) {
                  InputQueue queue = ((StatePlay)panel.delegate).session.tracker;
                  RouteState unitAct = pool.obtainOverlay();
                  unitAct.copyFrom(routeList);
                  // Squad orders mirror the selection ones: ordinal 2 sends with the flag false,
                  // and 3 and 4 send with it true.
                  queue.sendTargetedInput(listener, unitAct, false, mouseAbsX, mouseAbsY);
               }
               break;
            case 3:
               if (!panel.isBusy()) {
                  InputQueue queue = ((StatePlay)panel.delegate).session.tracker;
                  RouteState routeCopy = pool.obtainOverlay();
                  routeCopy.copyFrom(routeList);
                  queue.sendTargetedInput(listener, routeCopy, true, mouseAbsX, mouseAbsY);
               }
               break;
            case 4:
               if (!panel.isBusy()) {
                  InputQueue queue = ((StatePlay)panel.delegate).session.tracker;
                  RouteState routeCopy = pool.obtainOverlay();
                  routeCopy.copyFrom(routeList);
                  queue.sendTargetedInput(listener, routeCopy, true, mouseAbsX, mouseAbsY);
               }
               break;
            default:
               Diagnostics.logDebug("Illegal mode for squad targeting: " + tile);
            }
         }

         MapView map = ((StatePlay)panel.delegate).getSettings();
         int denom = Vec3i.scale;
         // Same scaling as setOffset, from cell units to marker position.
         int markerX = mouseCellX * 64 / denom;
         int markerY = mouseCellY * 56 / denom;
         SelectionState state = map.selectionState;
         Piece hovered = state.hoverSelection.getFirstUnit();
         SelectionManager selection = state.selection;
         // The marker is chosen from the hovered piece, not the clicked one.
         boolean special = selection.isSpecialTarget(hovered);
         // pick the marker shown at the clicked spot
         if (!special && !selection.isSpecialEntry(tool)) {
            // Order: special target or special tool shows the out marker; an attackable hover
            // shows aim; hovers not reachable without the tool, and not reachable with it or with
            // a repairable unit selected, show move; anything else shows jump.
            if (selection.hasAttackableTarget(hovered, null)) {
               state.showMarker(markerX, markerY, state.context.getTileSource().arena.rendSelectAim);
            } else if (!selection.canReachTarget(hovered, null) && (!selection.canReachTarget(hovered, tool) || selection.hasRepairableUnit())) {
               state.showMarker(markerX, markerY, state.context.getTileSource().arena.rendSelectMov);
            } else {
               state.showMarker(markerX, markerY, state.context.getTileSource().arena.rendSelectJmp);
            }
         } else {
            state.showMarker(markerX, markerY, state.context.getTileSource().arena.rendSelectOut);
         }

         // The voice comes from the selection's best unit; with none, nothing is voiced.
         Piece focus = ((StatePlay)panel.delegate).getSettings().selectionState.selection.getBestUnit();
         if (focus != null) {
            if (chain) {
               FxModel fxModel = ((StatePlay)panel.delegate).session.network.findPieceFormByRef(focus);
               FxModel.playVoice(((StatePlay)panel.delegate).session, focus, fxModel.unloadVoice, fxModel.deployVoice);
            } else if (!actionDone && !((StatePlay)panel.delegate).getSettings().selectionState.selection.hasNonRemovableUnit()) {
               SelectionManager with = ((StatePlay)panel.delegate).getSettings().selectionState.selection;
               int unitCount = with.getSelectedCount();
               // Order-sensitive signature of the selected ids: starting at 1, ids 4 then 7 give
               // 1*31+4=35, then 35*31+7=1092; long arithmetic wraps on overflow.
               long signature = 1L;

               for(int i = 0; i < unitCount; ++i) {
                  Piece targetUnit = with.getUnitAt(i);
                  if (targetUnit != null) {
                     signature *= 31L;
                     signature += targetUnit.id;
                  }
               }

               // only replay the start effect when the selection changed
               int sig = HashUtil.mix(signature);
               // The voice repeats for an unchanged selection only when it has no supply unit;
               // lastHash records the last signature heard, and setState resets it to 0.
               if (sig != panel.lastHash || !((StatePlay)panel.delegate).getSettings().selectionState.selection.hasSupplyUnit()) {
                  panel.lastHash = sig;
                  FxModel fxModel = ((StatePlay)panel.delegate).session.network.findPieceFormByRef(focus);
                  FxModel.playVoice(((StatePlay)panel.delegate).session, focus, fxModel.attackVoice, fxModel.buildVoice);
               }
            } else {
               FxModel fxModel = ((StatePlay)panel.delegate).session.network.findPieceFormByRef(focus);
               FxModel.playVoice(((StatePlay)panel.delegate).session, focus, fxModel.repairVoice, fxModel.loadVoice);
            }
         }

         // Target mode ends after one order on the phone layout, or whenever a non-removable unit
         // is selected.
         if (tile == ToolMode.TARGET && (MapView.isPhoneLayout() || ((StatePlay)panel.delegate).getSettings().selectionState.selection.hasNonRemovableUnit())) {
            panel.endTargeting();
         }

         // Returns the working route to the world pool; only the copies were handed to the
         // tracker.
         pool.releaseOverlay(routeList);
      }
   }

   @Override
   public void suspend() {
      this.game.settingsPanel.suspendPlayback();
   }

   @Override
   public void resume() {
      this.game.settingsPanel.resumePlayback();
   }

   @Override
   public void setLooping(boolean enabled) {
      this.game.settingsPanel.applyLooping(enabled);
   }

   @Override
   public void drawSprites(int x, int y, Model col, int depth, int width, int height) {
   }

   @Override
   public void refresh() {
      this.game.settingsPanel.refreshScene();
   }

   @Override
   public void setCanvas(SpawnEntry useAlt) {
   }

   @Override
   public void setListener(ActionTask listener) {
      ((ListPanel2)((TranslatorView)this.game.messageQueue.view).target).header.setClockInfo(listener);
   }

   @Override
   public void invalidate() {
      this.game.settingsPanel.invalidateView();
   }

   @Override
   public void dispose() {
      ForwardingHandle panel = this.game.settingsPanel;
      Actor actor = ((StatePlay)panel.delegate).session.getSettings();
      // Needs a local actor and a target piece in the current world; otherwise nothing changes.
      if (actor != null) {
         Piece unit = actor.getTarget(((StatePlay)panel.delegate).session.tracker.currentWorld());
         if (unit != null) {
            // Walks back along the movement chain while the unit is active and stalled, stopping
            // at the first link that lacks a validator or belongs to another owner.
            while(unit.active && unit.movement.isStalled()) {
               Piece previous = unit.movement.previous;
               if (!previous.hasValidator || !previous.ownership.isOwnedBy(actor)) {
                  break;
               }

               unit = unit.movement.previous;
            }

            ((StatePlay)panel.delegate).getSettings().selectionState.selection.clearSelectionSet();
            ((StatePlay)panel.delegate).getSettings().selectionState.selection.selectUnit(unit, true);
            ((StatePlay)panel.delegate).getSettings().centerOnItem(unit.placed.position);
         }
      }
   }

   @Override
   public void setState(SelectionManager state) {
      SwapHost panel = this.game.settingsPanel;
      // With no modifier pressed, MOD is used, so a plain click takes whichever branch MOD's
      // ordinal selects.
      ShortcutModifier modKey = ShortcutModifier.findPressed(GameBase.KEYBOARD, AbstractFontRenderer.getActiveScreen().eventBus);
      if (modKey == null) {
         modKey = ShortcutModifier.MOD;
      }

      switch(modKey.ordinal()) {
      // Ordinal 0 replaces the current selection with the given one.
      case 0: {
         SelectionManager with = ((StatePlay)panel.delegate).getSettings().selectionState.selection;
         with.clearSelectionSet();

         for(int i = 0; i < ((Buffer2)state.selectedUnits.primary).count; ++i) {
            Piece unit = state.getUnitAt(i);
            with.selectUnit(unit, true);
         }
         break;
      }
      // Ordinal 1 adds the given units and keeps those already selected.
      case 1: {
         SelectionManager with = ((StatePlay)panel.delegate).getSettings().selectionState.selection;

         for(int i = 0; i < ((Buffer2)state.selectedUnits.primary).count; ++i) {
            Piece unit = state.getUnitAt(i);
            with.selectUnit(unit, true);
         }
         break;
      }
      // Ordinal 2 removes the given units by the raw long values stored in the source buffer.
      case 2: {
         SelectionManager with = ((StatePlay)panel.delegate).getSettings().selectionState.selection;

         for(int i = 0; i < ((Buffer2)state.selectedUnits.primary).count; ++i) {
            long time = ((Buffer2)state.selectedUnits.primary).get(i);
            with.selectedUnits.removeValue(time);
         }
         break;
      }
      default:
         // Any other modifier ordinal throws.
         throw new ArenaException("Type not implemented: " + modKey, 0);
      }

      Squad listener = panel.getSquad();
      if (listener != null) {
         // An empty squad takes the new selection as its members through a targets input; the
         // circle sound plays only if the slot exists and already reports playing.
         if (listener.pieces.count == 0) {
            if (panel.isInputEnabled()) {
               ((StatePlay)panel.delegate).session.tracker.sendTargetsInput(listener, ((StatePlay)panel.delegate).getSettings().selectionState.selection);
               FxArena arena = ((StatePlay)panel.delegate).session.network.arena;
               SfxSlot audio = arena.playCircleSet;
               if (audio != null && audio.isPlaying()) {
                  arena.playCircleSet.play();
               }
            }
         } else {
            // A squad that already has pieces only has its pending state cleared.
            panel.clearPending(null);
         }
      }

      Piece focus = ((StatePlay)panel.delegate).getSettings().selectionState.selection.getBestUnit();
      if (focus != null) {
         FxModel fxModel = ((StatePlay)panel.delegate).session.network.findPieceFormByRef(focus);
         FxModel.playVoice(((StatePlay)panel.delegate).session, focus, fxModel.selectVoice, fxModel.moveVoice);
      }

      // On the phone layout the mode switches to target only when a unit qualifies; otherwise the
      // mode is left as it is.
      if (MapView.isPhoneLayout()) {
         if (((StatePlay)panel.delegate).getSettings().selectionState.selection.hasRepairableUnit() || ((StatePlay)panel.delegate).getSettings().selectionState.selection.hasFlaggedSelfUnit() || ((StatePlay)panel.delegate).getSettings().selectionState.selection.hasMovableProducer()) {
            ((StatePlay)panel.delegate).getSettings().setTargetMode();
         }
      } else if (((StatePlay)panel.delegate).getSettings().multiSelect) {
         ((StatePlay)panel.delegate).getSettings().setSelectMode(ToolMode.SELECT_MULTI);
      } else {
         ((StatePlay)panel.delegate).getSettings().setSelectMode(ToolMode.SELECT);
      }

      // Zeroing the hash makes the next order in drawLayer replay the voice even for an identical
      // selection.
      panel.lastHash = 0;
   }
}
