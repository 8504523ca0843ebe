/*
 * A single callback class whose final kind number picks what it does and how it casts the payload
 * object it holds. load starts one of eight loads (kinds 16 to 22 and a scenario default) and
 * reports back through the observer it is given. onResponse and run decode a success flag followed
 * by either a result or an encoded exception, and onFailure forwards errors to the same targets.
 * With a StateEdit payload, the selection, tiling, brush and track hooks apply the map editor's
 * selected tool to the game world. The payload must match the kind before any of these methods
 * runs, or the casts fail at run time; many other interface methods do nothing.
 */
package app.version;

import actor.Actor;

import ai2.JoinCommands;

import app.account.ClanDetails;
import app.chat.AbstractChatChannel;

import app.action.PendingAction;

import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Turf;

import app.asset.LoadListener;

import app.async.Callback;
import app.async.DoneCallback;
import app.async.LoadObserver;

import app.avatar.TaskCallback;

import blocks.Block;

import app.boot.CallbackAdapter;
import app.boot.LoadTask;
import app.boot.RunnerAdapter;
import app.boot.StateEdit;
import app.boot.StatePlay;

import app.bridge.BridgeListener;

import app.bundles.ui.BundleCallback;

import app.callback.DigestCallback;
import app.boot.DispatchTask;

import app.client.BridgeManager;
import app.client.DownloadQueue;
import app.client.MapStore;

import app.codec.Vec3i;

import app.collect.ActionTask;
import app.collect.Buffer2;
import app.collect.Builder;

import app.crash.Diagnostics;

import app.download.ChunkCallback;

import controls.EditListener;

import app.editor.AbstractFontRenderer;

import app.editor2.EditorDialog;
import app.editor2.MapEditor;
import app.editor2.ObjectEditDialog;

import app.editor7.MapValidatedBundle;

import app.film.PictBase;

import app.gameui.DialogListener;
import app.gameui.Label;

import app.geometry2.Point;

import scheduling.ChannelId;

import app.ids.IntCode;

import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import app.io.LimitedReader;

import app.math.MathUtil;

import security.keys.Permissions;
import media.discovery.CallbackDispatcher;
import media.discovery.GameSession;

import app.model5.HatchEntry;
import app.model5.Model;
import app.model5.Piece;

import app.modpack.PackLocator;

import app.network.NetworkManager;

import app.overlay.SelectionManager;
import app.overlay.ToolMode;

import packs.PackEntry;

import app.parse.ScenarioLoader;

import app.map.PlaybackController;

import app.profile2.ProfileCallback;

import app.quest.session.QuestCollection;

import app.state.GameRegistry;

import app.save.SaveSlotRef;

import app.server.SyncTask;
import app.server.TaskHolder;

import app.sync.DeletionCallback;

import app.task.DeleteAction;
import app.task.FailureHandler;
import app.task.ItemPainter;
import app.task.TaskRunner;

import app.ui.state.ButtonState;

import app.ui13.GameBase;

import app.ui8.ToggleButton;

import app.util.CollectionText;

import app.vfs.ByteSource;
import app.vfs.Openable;
import app.vfs.VfsFile;

import app.wire.Codecs;

import game.assets.Deck;
import game.assets.Item;

import game.mission.World;

import game.persistence.GameSave;
import game.persistence.SharedState;

import spawn.Squad;

import game2.AiDifficulty;

import widget.AbstractContainer;

import java.util.ArrayList;
import java.util.List;

public final class CallbackTask implements EditListener, PlaybackController, LoadListener, BridgeListener, DialogListener, app.gameui.Callback, app.io.Callback {
  public static CallbackTask inputConsumer;

  @Override
  public void onDone() {
  }

  /**
   * Leaves payload null, so the caller must assign it before calling any method that uses it for
   * this kind.
   */
  public CallbackTask(int kind) {
    this.kind = kind;
  }

  /**
   * Selects the branch in load, onResponse, run, onFailure and toString, and so the type payload
   * must have: for example 1 expects a DigestCallback, 16 a VfsFile, 19 an AiDifficulty and 25 a
   * Block.
   */
  public final int kind;
  /**
   * Set by the two-argument constructor or directly; its type depends on both the kind and the
   * method called, e.g. the editor hooks always cast it to StateEdit and onProgress to
   * DeleteAction.
   */
  public Object payload;
  /** Kind 14: the chat channel of the multiplayer connection that the task was made for. */
  public AbstractChatChannel channel;

  /**
   * Expects a PendingAction payload whose callback is another CallbackTask holding an ItemPainter;
   * it sets entry 0 of that painter's item view to the enabled-highlighted state, and does nothing
   * when the callback is null.
   */
  public void highlightButton() {
    CallbackTask pending = (CallbackTask)((PendingAction)payload).callback;
    if (pending != null) {
      ((ItemPainter)pending.payload).itemView.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
    }
  }

  @Override
  public void load(LoadObserver observer) {
    // The observer must also implement Callback, because every branch reports its result through
    // this cast reference.
    Callback callback = (Callback)observer;
    switch (kind) {
      case 16: {
        // Kind 16: the payload file is streamed into GameSave, with a TaskCallback of mode 1
        // relaying the outcome from this task to the caller's callback.
        GameSave.getInstance().loadStream(new TaskCallback(1, this, callback, false), (VfsFile)payload);
        break;
      }
      case 17: {
        // Kind 17: the payload TaskHolder's task is initialized with a new task of the same kind
        // number that wraps the caller's callback in an adapter.
        CallbackAdapter adapter = new CallbackAdapter(callback, 0);
        TaskHolder holder = (TaskHolder)payload;
        app.callback.CallbackTask task = new app.callback.CallbackTask(17, holder, adapter, false);
        holder.task.initialize(task);
        break;
      }
      case 18: {
        // Kind 18: the payload ChannelId keys a lookup in the client provider; the pack comes from
        // the entry's downloads and the map id from its lock2 field, each from its own lookup by
        // the same key. With no entry both are null and are still passed on, and the map opens at
        // casual difficulty with the channel id as its track.
        BridgeManager repo = (BridgeManager)GameRegistry.context.clientProvider;
        ChannelId track = (ChannelId)payload;
        DownloadQueue model = repo.findByKey(track);
        PackLocator pack = model != null ? (PackLocator)model.downloads : null;
        model = ((BridgeManager)GameRegistry.context.clientProvider).findByKey(track);
        IntCode mapId = model != null ? (IntCode)model.lock2 : null;
        StatePlay.openMapById(callback, pack, mapId, AiDifficulty.CASUAL, track);
        break;
      }
      case 19: {
        MapStore mapRepo = (MapStore)GameRegistry.context.cacheProvider;
        // Kind 19 opens a random map at the payload's difficulty; with an empty store the callback
        // is never called.
        if (mapRepo.countAll() > 0) {
          // n-- > 0 starting at 1000 allows exactly 1000 draws; if none of them hits a pack with a
          // visible map, the loop ends without opening anything or calling back.
          int n = 1000;
          // Tries random packs until one has a visible map.
          while ((n--) > 0) {
            mapRepo = (MapStore)GameRegistry.context.cacheProvider;
            PackEntry bundle = mapRepo.getBundleAt(MathUtil.randomInt(mapRepo.countAll()));
            if (bundle.pack.countVisible() > 0) {
              Deck repo = bundle.pack;
              IntCode id = ((Item)repo.visibleAt(MathUtil.randomInt(repo.countVisible()))).id;
              // The chosen pack's owner is opened with no track, unlike kind 18.
              StatePlay.openMapById(callback, repo.owner, id, (AiDifficulty)payload, null);
              break;
            }
          }
        }
        break;
      }
      case 20: {
        // Kind 20: runs the payload GameSession through SyncTask with JoinCommands.factory, the
        // callback wrapped in adapter mode 2.
        SyncTask.run(new CallbackAdapter(callback, 2), JoinCommands.factory, (GameSession)payload);
        break;
      }
      case 21: {
        QuestCollection requests = (QuestCollection)payload;
        // Kind 21 loads nothing: the payload collection is itself the result and is reported at
        // once, before load returns.
        callback.onSuccess(requests);
        break;
      }
      case 22: {
        SharedState state = SharedState.getInstance();
        TaskCallback relay = new TaskCallback(2, this, callback, false);
        // Kind 22: the payload save slot's file is opened here, and the same file is handed to the
        // DispatchTask alongside the stream.
        SaveSlotRef slot = (SaveSlotRef)payload;
        Openable file = slot.path;
        ByteSource source = file.open();
        // The load task (a mission of the SharedState store) receives the header and body parts,
        // a part a call, along with the original file.
        ChunkedReader chunked = new ChunkedReader(source);
        app.io.MemoryReader.subscribeBlocks(chunked, new DispatchTask(state, relay, file, 6));
        break;
      }
      default: {
        // Any other kind: the payload must be a PackEntry whose file the ScenarioLoader opens,
        // with the callback wrapped in adapter mode 3.
        ScenarioLoader.getInstance().open(
          new CallbackAdapter(callback, 3), 4, null, ((PackEntry)payload).file, true, true);
        break;
      }
    }
  }

  @Override
  public void stop() {
  }

  /**
   * The result is the simple class name followed, in square brackets, by the CollectionText join
   * of a one-entry list holding capacity=-2; that entry never changes.
   */
  public String describe() {
    List<String> parts = new ArrayList<String>(4);
    parts.add("capacity=" + -2);
    return getClass().getSimpleName() + "[" + CollectionText.join(parts, null, 62) + "]";
  }

  @Override
  public void suspend() {
  }

  @Override
  public void reset() {
  }

  @Override
  public void resume() {
  }

  /**
   * Expects a RunnerAdapter payload and makes its owner apply its flags.
   */
  public void flushQueue() {
    ((RunnerAdapter)payload).owner.applyFlags();
  }

  @Override
  public void onResponse(DataInputReader in) {
    // Each reply starts with a success flag; on false an exception encoded by Codecs.EXCEPTION
    // follows and goes to the payload's failure method, on true the kind decides what is read
    // next. The kind-to-type mapping here must stay the same as in onFailure, since both cast the
    // same payload.
    switch (kind) {
      case 1: {
        boolean ok = in.readBoolean();
        DigestCallback target = (DigestCallback)payload;
        if (ok) {
          // Kind 1 sends its count as a long; anything below 0 or above Integer.MAX_VALUE fails
          // the request before any element is read, e.g. a count of -1 yields Invalid element
          // count: -1 and nothing is decoded.
          long count = in.readLong();
          if (count < 0 || count > Integer.MAX_VALUE) {
            target.onFailure(new IllegalStateException("Invalid element count: " + count));
            break;
          }
          List<PictBase> read = new ArrayList<PictBase>();
          for (long i = 0; i < count; i++) {
            // Each picture is decoded from the same reader in turn, so the elements must follow
            // the count directly.
            read.add((PictBase)PictBase.EMPTY_CACHE.decode(in));
          }
          PictBase[] pictures = read.toArray(new PictBase[read.size()]);
          target.onResult(pictures);
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 2: {
        boolean ok = in.readBoolean();
        ChunkCallback target = (ChunkCallback)payload;
        if (ok) {
          // Kind 2 sends an int count, so only negative values need rejecting; that many single
          // booleans follow and are passed on as a Boolean array, e.g. count 2 with true, false
          // gives [true, false].
          int count = in.readInt();
          if (count < 0) {
            target.onFailure(new IllegalStateException("Invalid element count: " + count));
            break;
          }
          List<Boolean> read = new ArrayList<Boolean>();
          for (int i = 0; i < count; i++) {
            read.add(in.readBoolean());
          }
          Boolean[] flags = read.toArray(new Boolean[read.size()]);
          target.onSuccess(flags);
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 7: {
        boolean ok = in.readBoolean();
        Callback target = (ProfileCallback)payload;
        if (ok) {
          // Kind 7 carries a PackLocator decoded by its CREATOR codec.
          target.onSuccess((PackLocator)PackLocator.CREATOR.decode(in));
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 8: {
        boolean ok = in.readBoolean();
        // Kinds 8, 9, 10 and 12 carry no value after the flag; they differ only in the payload
        // type the cast expects.
        DoneCallback target = (DeletionCallback)payload;
        if (ok) {
          target.onSuccess();
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 9: {
        boolean ok = in.readBoolean();
        DoneCallback target = (BundleCallback)payload;
        if (ok) {
          target.onSuccess();
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 10: {
        boolean ok = in.readBoolean();
        DoneCallback target = (FailureHandler)payload;
        if (ok) {
          target.onSuccess();
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 11: {
        boolean ok = in.readBoolean();
        Callback target = (ProfileCallback)payload;
        if (ok) {
          // Kind 11 carries a single string.
          target.onSuccess(in.readString());
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      case 12: {
        boolean ok = in.readBoolean();
        DoneCallback target = (DoneCallback)payload;
        if (ok) {
          target.onSuccess();
        } else {
          target.onFailure((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
      default: {
        boolean ok = in.readBoolean();
        // All remaining kinds carry a Permissions value; their target reports errors through
        // onError instead of onFailure.
        CallbackDispatcher target = (CallbackDispatcher)payload;
        if (ok) {
          target.onSuccess((Permissions)Permissions.cache.decode(in));
        } else {
          target.onError((Exception)Codecs.EXCEPTION.decode(in));
        }
        break;
      }
    }
  }

  /**
   * The reply of a user service's request as the connection hands it on (the tagged stream):
   * kinds 11 (a text), 12 (done) and the others (a user's permissions), as onResponse reads them.
   */
  @Override
  public void run(app.io.FlowControlReader in) {
    boolean ok = in.readBoolean();
    // The error is decoded once, before the switch, so every branch gets the same error object and
    // the reader is already past it; it stays null on success.
    Exception error = ok ? null : (Exception) app.error.LevelError.CODEC.readValue(in);
    switch (kind) {
      case 11: {
        if (ok) {
          ((ProfileCallback) payload).onSuccess(in.readString());
        } else {
          ((ProfileCallback) payload).onFailure(error);
        }
        break;
      }
      case 12: {
        if (ok) {
          ((DoneCallback) payload).onSuccess();
        } else {
          ((DoneCallback) payload).onFailure(error);
        }
        break;
      }
      default: {
        // the service's own reply callback (an Invocation) where the request was sent with one
        if (ok) {
          ((app.async.Callback) payload).onSuccess(Permissions.cache.readValue(in));
        } else {
          ((app.async.Callback) payload).onFailure(error);
        }
        break;
      }
    }
  }

  @Override
  public void flush() {
  }

  @Override
  public void start() {
  }

  @Override
  public void invalidate() {
  }

  @Override
  public void onFailure(Exception ex) {
    // Forwards a transport failure with the same kind-to-type mapping as onResponse, so the
    // payload must be the target that would have received the decoded reply; the default branch
    // again uses onError.
    switch (kind) {
      case 1: {
        ((DigestCallback)payload).onFailure(ex);
        break;
      }
      case 2: {
        ((ChunkCallback)payload).onFailure(ex);
        break;
      }
      case 7: {
        ((ProfileCallback)payload).onFailure(ex);
        break;
      }
      case 8: {
        ((DeletionCallback)payload).onFailure(ex);
        break;
      }
      case 9: {
        ((BundleCallback)payload).onFailure(ex);
        break;
      }
      case 10: {
        ((FailureHandler)payload).onFailure(ex);
        break;
      }
      case 11: {
        ((ProfileCallback)payload).onFailure(ex);
        break;
      }
      case 12: {
        ((DoneCallback)payload).onFailure(ex);
        break;
      }
      default: {
        ((CallbackDispatcher)payload).onError(ex);
        break;
      }
    }
  }

  @Override
  public void onProgress(int i) {
    // Expects a DeleteAction payload; only progress value 0 sends the request, and any other value
    // is ignored.
    DeleteAction chain = (DeleteAction)payload;
    if (i == 0) {
      ItemPainter parent = (ItemPainter)chain.owner;
      try {
        // The selected clan is read at the moment of the call; the TaskRunner gets this task, a
        // label with the translated deleting text plus three dots, and the clan, while the clan's
        // key goes to the session.
        ClanDetails data = parent.clanList.getSelected();
        Label label = AbstractFontRenderer.createLabel(
          GameBase.translate("deleting[i18n]: deleting") + "...", false);
        ((NetworkManager)parent.decorator.contextProvider).session.sendClan(new TaskRunner(this, label, data, 0), data.key);
      } catch (Exception ex) {
        // Any exception while reading the selection or sending, including a null selection when
        // its key is read, is shown as a popup instead of propagating.
        AbstractFontRenderer.showThrowablePopup(ex, null);
      }
    }
  }

  @Override
  public void setListener(ActionTask callback) {
  }

  @Override
  public void refresh() {
  }

  @Override
  public void attachListener(Squad squad) {
  }

  @Override
  public void drawLayer(int y1, int y2, int x1, int x2, SpawnEntry cell, ToolMode mode, Piece piece) {
  }

  @Override
  public void pause() {
  }

  /**
   * Sets the payload at construction; kind comes second here, unlike in the one-argument
   * constructor.
   */
  public CallbackTask(Object obj, int kind) {
    this.kind = kind;
    this.payload = obj;
  }

  @Override
  public void setState(SelectionManager selection) {
    // Applies the editor's selected tool to every selected piece; nothing happens while the
    // palette has no game data. The tool is found by comparing the selected toggle button by
    // identity against each known tool.
    MapEditor pad = ((StateEdit)payload).scrollButton;
    World level = pad.getPalette().getGameData();
    if (level != null) {
      ToggleButton tool = pad.toolbar.findSelected();
      if (tool == pad.removeTool) {
        // cellSet counts selected pieces whose parent is selected too. Example: three pieces, one
        // with a selected parent, gives 1, which is neither 0 nor 3, so that piece is skipped and
        // two are destroyed; if all three had selected parents, all three would be destroyed.
        int cellSet = 0;
        for (int i = 0; i < selection.getSelectedCount(); i++) {
          Piece piece = selection.getUnitAt(i);
          if (piece.hasParent) {
            if (piece.parent.selected) cellSet++;
          }
        }
        // With a mixed selection, pieces whose parent is selected are left out.
        boolean all = (cellSet == 0 || cellSet == selection.getSelectedCount());
        for (int i = 0; i < selection.getSelectedCount(); i++) {
          Piece piece = selection.getUnitAt(i);
          if (!all) {
            if (piece.hasParent) {
              if (piece.parent.selected) continue;
            }
          }
          level.destroyPiece(piece, false);
          pad.redraw();
        }
      } else if (tool == pad.angleTool) {
        for (int i = 0; i < selection.getSelectedCount(); i++) {
          Piece piece = selection.getUnitAt(i);
          // The angle is the selector index times 5, e.g. index 9 sets 45, applied to each
          // selected piece alike.
          piece.placed.setAngle(pad.angleSelector.selectedIndex * 5);
          pad.redraw();
        }
      } else if (tool == pad.amountsTool) {
        for (int i = 0; i < selection.getSelectedCount(); i++) {
          Piece piece = selection.getUnitAt(i);
          // The value changes on the right object of the cell under each piece, not on the piece;
          // cells with no right object or an unlimited capacity are skipped.
          SpawnEntry cell = level.grid.getCellAt(piece.placed.position);
          if (cell != null) {
            Piece upgrade = cell.rightObject;
            if (upgrade != null && !upgrade.stock.capacity.isUnlimited()) {
              Piece target = cell.rightObject;
              // Multiplying in long keeps percent times max from overflowing int before the
              // division, e.g. slider 50 and max 200 give 100.
              long bits = (long)pad.percentSlider.selectedIndex * target.stock.capacity.max / 100L;
              target.amount.setValue((int)bits, level);
              pad.redraw();
            }
          }
        }
      } else if (tool == pad.setupTool) {
        // No selection opens nothing; exactly one piece gets the single-object dialog and more get
        // the multi-object dialog, both centered on the desktop.
        if (selection.getSelectedCount() > 0) {
          if (selection.getSelectedCount() == 1) {
            AbstractContainer dialogMgr = GameBase.desktop;
            MapValidatedBundle edit = pad.getPalette();
            Piece piece = selection.getUnitAt(0);
            ObjectEditDialog dialog = new ObjectEditDialog(edit, piece);
            dialogMgr.placeCentered(dialog);
          } else {
            AbstractContainer dialogMgr = GameBase.desktop;
            Piece[] arr;
            MapValidatedBundle edit = pad.getPalette();
            Builder builder = selection.selectedUnits;
            // The array is sized from the selection builder's primary buffer and filled through
            // getUnitAt, so both must report the same count.
            arr = new Piece[((Buffer2)builder.primary).size];
            for (int i = 0; i < ((Buffer2)builder.primary).size; i++) {
              arr[i] = selection.getUnitAt(i);
            }
            EditorDialog dialog = new EditorDialog(edit, arr);
            dialogMgr.placeCentered(dialog);
          }
        }
      } else if (tool == pad.factionsTool) {
        for (int i = 0; i < selection.getSelectedCount(); i++) {
          Actor faction;
          Piece piece = selection.getUnitAt(i);
          // Index 0 means no owner; higher indices pick an actor, wrapped by the level's unit
          // count, e.g. index 5 with 3 actors gives 4 % 3 = 1.
          int fac1 = pad.factionSelector.selectedIndex - 1;
          if (fac1 >= 0) {
            faction = level.getActor(fac1 % level.getUnitCount());
          } else {
            faction = null;
          }
          if (piece.hasValidator) {
            // Only pieces with a validator whose owner actually changes are touched and redrawn;
            // clearing the owner also destroys each contained piece, from the last index to the
            // first.
            if (!piece.ownership.isOwnedBy(faction)) {
              piece.ownership.setOwner(level, faction);
              if (faction == null) {
                if (piece.hasContents) {
                  for (int j = piece.contents.items.size - 1; j >= 0; j--) {
                    Piece child = piece.contents.get(j);
                    level.destroyPiece(child, false);
                  }
                }
              }
              pad.redraw();
            }
          }
        }
      } else {
        Diagnostics.logDebug("Editor.handleSelect(...) not implemented.");
      }
    }
  }

  @Override
  public void setCanvas(SpawnEntry cell) {
    // With the tile tool selected, gives the cell the turf picked in the terrain selector; picking
    // the cell's current turf changes nothing. After the swap the turf removes matching content
    // from the cell, then each of its edit places spawns on it, in that order.
    MapEditor pad = ((StateEdit)payload).scrollButton;
    World level = pad.getPalette().getGameData();
    if (level != null) {
      ToggleButton tool = pad.toolbar.findSelected();
      if (tool == pad.tileTool) {
        Turf turf = level.board.getTurfAt(pad.terrainSelector.selectedIndex);
        if (turf != cell.turf) {
          cell.setTurf(level, turf);
          pad.redraw();
          turf.removeMatching(level, cell);
          for (int i = 0; i < turf.editPlaces.length; i++) {
            HatchEntry corner = turf.editPlaces[i];
            corner.spawn(level, cell);
          }
        }
      } else {
        Diagnostics.logDebug("Editor.handleTiling(...) not implemented.");
      }
    }
  }

  @Override
  public void drawScene(SpawnEntry cell, int x, int y, Model model, int slot, Piece piece) {
    MapEditor pad = ((StateEdit)payload).scrollButton;
    // Forwards straight to the editor's brush, without checking the selected tool or the level as
    // the other hooks do.
    pad.applyBrush(cell, x, y, model, slot, piece);
  }

  @Override
  public void finish() {
  }

  @Override
  public void drawSprites(int x1, int y1, Model model, int slot, int x2, int y2) {
    MapEditor pad = ((StateEdit)payload).scrollButton;
    World level = pad.getPalette().getGameData();
    if (level != null) {
      ToggleButton tool = pad.toolbar.findSelected();
      if (tool == pad.objectTool) {
        MapGrid grid = level.grid;
        // Moving models are spread over the drag rectangle in world units at steps of twice the
        // model's radius, e.g. radius 300 steps by 600 from the lower corner, each with no cell.
        boolean area = model.isMov;
        if (area) {
          int j = model.position.rad * 2;
          int xa = x2 < x1 ? x2 : x1;
          int xb = x1 > x2 ? x1 : x2;
          int ya = y2 < y1 ? y2 : y1;
          int yb = y1 > y2 ? y1 : y2;
          for (int y = ya; y <= yb; y += j) {
            for (int x = xa; x <= xb; x += j) {
              pad.applyBrush(null, x, y, model, slot, null);
            }
          }
        } else {
          // Shift world coordinates down to cell indices.
          int xa = x2 < x1 ? x2 : x1;
          // One cell spans 1024 world units; e.g. x1 = 3000 and x2 = 500 give columns 0 to 2, and
          // the results are clamped to 0 and to the grid's last column and row.
          xa >>= 10;
          xa = xa <= 0 ? 0 : xa;
          int ya = y2 < y1 ? y2 : y1;
          ya >>= 10;
          int xb = x1 <= x2 ? x2 : x1;
          xb >>= 10;
          xb = xb <= grid.width - 1 ? xb : grid.width - 1;
          int yb = y1 <= y2 ? y2 : y1;
          yb >>= 10;
          yb = yb <= grid.height - 1 ? yb : grid.height - 1;
          ya = ya <= 0 ? 0 : ya;
          for (int y = ya; y <= yb; y++) {
            for (int x = xa; x <= xb; x++) {
              SpawnEntry cell = grid.getCell(x, y);
              // Every cell in range gets one brush call per spawn point the model's hatch picks
              // for it, with that cell passed along.
              Point[] list = HatchEntry.pickSpawnPoints(cell, model);
              for (int i0 = 0; i0 < list.length; i0++) {
                Point point = list[i0];
                pad.applyBrush(cell, point.x, point.y, model, slot, null);
              }
            }
          }
        }
      } else {
        Diagnostics.logDebug("Editor.handleCreate(...) not implemented.");
      }
    }
  }

  @Override
  public void dispose() {
  }

  @Override
  public void setTracks(Vec3i[] points, Model model, int slot) {
    MapEditor pad = ((StateEdit)payload).scrollButton;
    // Each track point is brushed with no cell, in array order.
    for (int i = 0; i < points.length; i++) {
      Vec3i pos = points[i];
      pad.applyBrush(null, pos.xPos, pos.yPos, model, slot, null);
    }
  }

  @Override
  public String toString() {
    // Only kind 25 has its own text, naming the payload block and then describe(); every other
    // kind uses Object's default.
    switch (kind) {
      case 25:
        return "block[" + (Block)payload + "] -> " + describe();
      default:
        return super.toString();
    }
  }

  @Override
  public void setMuted(boolean muted) {
  }

  @Override
  public void setLooping(boolean loop) {
  }

  @Override
  public void setVisible(boolean visible) {
  }

  @Override
  public void setOffset(int x, int y) {
  }

  @Override
  public void setBounds(int x, int y, int w, int h) {
  }
}
