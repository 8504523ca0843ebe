/*
 * Acts as one callback object for many widgets: it implements several listener interfaces, and
 * each method casts target to the widget type it serves. The kind field chooses the branch only in
 * invoke and onColors. The file-list taps, select and onRelease work together, since select
 * enables menu entry 0 and onRelease fires it only while enabled. The key-editing methods forward
 * typed input and rewrite the saved key mapping. onTap turns the pending map action into a game
 * input, and the chooser results start a save or load.
 */
package app.editor3;

import app.asset.Holder;
import app.asset.Loader;
import app.ui13.GameBase;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.ui.state.ButtonState;
import app.callbacks.DelegatingEditor;
import app.callbacks.ResultCallback;
import app.callbacks.SettingsPanel;
import app.client.GameSettings;
import app.codec.Expiry;
import app.config.ConfigReport;
import app.ui8.ActionListener;
import app.ui3.Callback;
import app.ui8.StateListener;
import app.ui8.TextLabel;
import core.Globals;
import app.parse.TaskDispatcher;
import effect.ChainSpellEffect;
import effect.MarchEffect;
import effect.TapEffect;
import errors.GameStateException;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.Strings;
import app.layout.HeaderSection;
import app.layout.SummarySection;
import loading.LoadTask;
import lobby.GameSwitcher;
import app.map.MapAction;
import text.markup.MarkupFormatter;
import app.menu2.IndexedClickListener;
import app.menu2.MenuEntry;
import app.effects.EmptyNode;
import app.pixel.Bitmap;
import app.screens.PickerController;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.tasks2.DispatchTask;
import app.timeline2.LongPair;
import app.vfs.VfsFile;
import widgets.ButtonHost;
import app.ui3.ColorsCallback;
import app.ui3.CronFieldsPanel;
import app.ui3.EditorKeyHandler;
import app.ui3.FileListPanel;
import app.ui3.FileNameField;
import app.ui3.FileSelectorScreen;
import app.ui3.IconPanel;
import app.ui3.ImageCallback;
import app.ui3.MultiListener;

public final class EventHandler
    implements ColorsCallback, Callback, ActionListener, StateListener, app.ui8.Callback {
  /**
   * Read only by invoke and onColors; every other method ignores it.
   */
  public final int kind;
  public final Object target;

  public EventHandler(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onPress() {
    // Handles a tap on the file table of a file list panel.
    final var panel = (FileListPanel)target;
    // Handle items click
    final int idx = panel.fileTable.getSelectedIndex();
    // A negative index means no row is selected, so the tap is ignored.
    if (idx >= 0) {
      final var toolbar = panel.toolbar;
      VfsFile selected = null;
      // When a parent directory exists, row 0 stands for it. Tapping it moves the name field and
      // its panel to that directory and scrolls the toolbar back to 0.
      if (panel.parentDir != null && idx == 0) {
        selected = panel.parentDir;
        final var field = (FileNameField)panel.selectionHandler.target;
        field.file = selected;
        ((FileListPanel)field.target).setDirectory(selected);
        toolbar.scrollBy(0);
      } else {
        // File rows shift by one when the parent row is present. Example: with a parent directory,
        // row 3 maps to files[2]; without one, to files[3].
        selected = panel.files[idx - (panel.parentDir != null ? 1 : 0)];
        // A tapped directory is opened the same way as the parent row. A tapped file is confirmed
        // at once if selectOnTap is set; otherwise only its row is highlighted.
        if (selected.isDirectory2()) {
          final var field = (FileNameField)panel.selectionHandler.target;
          field.file = selected;
          ((FileListPanel)field.target).setDirectory(selected);
          toolbar.scrollBy(0);
        } else if (panel.selectOnTap) {
          panel.selectionHandler.select(selected, true);
        } else {
          panel.fileTable.selectRow(idx, false);
        }
      }
    }
  }

  /**
   * Records a file choice in the name field. A confirmed choice leaves exactly that file in the
   * items, and an unconfirmed one removes it.
   */
  public void select(final VfsFile selected, final boolean isConfirmed) {
    final var field = (FileNameField)target;
    if (isConfirmed) {
      field.items.clear();
      if (!field.items.contains(selected, false)) {
        field.items.add(selected);
      }
    } else {
      field.items.remove(selected, false);
    }
    // With a screen attached, menu entry 0 is highlighted-enabled while any item is chosen and
    // disabled when none is. onRelease relies on this to gate confirmation.
    if (field.handler != null) {
      final var screen = (FileSelectorScreen)field.handler.target;
      screen.menu.setEntryState(0, screen.fileName.items.size > 0 ?
                                     ButtonState.ENABLED_HIGHLIGHTED :
                                     ButtonState.DISABLED);
      // When the screen's flag is set, the chosen file's name is copied into the hint field.
      if (screen.flag) {
        final var name = selected.getName();
        screen.hintField.setText(name);
      }
    }
  }

  /**
   * Forwards a typed character to the view behind the settings panel's callback and relayouts it;
   * with no callback the key is dropped.
   */
  public void onKeyTyped(final MultiListener event, final char c) {
    final var settingsPanel = (SettingsPanel)target;
    final var callback = (EventHandler)settingsPanel.callback;
    if (callback != null) {
      final var panel = ((ButtonHost)callback.target).view;
      DelegatingEditor.forwardCharTyped(panel, event, c);
      panel.requestLayout();
    }
  }

  @Override
  public void onRelease() {
    // Walks from the file list through its name field to the selector screen; with no screen
    // attached, release does nothing.
    final var callback = ((FileNameField)((FileListPanel)target).selectionHandler.target).handler;
    if (callback != null) {
      final var screen = (FileSelectorScreen)callback.target;
      // Entry 0 is clicked only when select has left it enabled, so confirmation needs at least
      // one chosen item.
      if (((MenuEntry)screen.menu.entries.get(0)).enabledState != ButtonState.DISABLED) {
        ((IndexedClickListener)screen.menu.listener).onIndexClick(0);
      }
    }
  }

  @Override
  public void reset() {}

  /** Lists tell their listener by this name; the action is the same. */
  @Override
  public void onChange() {
    // Lists report through onChange, so this shares the invoke path and the same kind switch.
    this.invoke();
  }

  @Override
  public void invoke() {
    switch (kind) {
      // Kind 10 asks the game switcher behind the cron panel's refresh listener to show the next
      // game; with no switcher, nothing happens.
      case 10: {
        final var callback = (GameSwitcher)((SettingsPanel)((CronFieldsPanel)target).refreshListener
                                  .target).callback;
        if (callback != null) {
          callback.showNextGame();
        }
        break;
      }
      default: {
        // Every other kind passes the change on to the picker's rank spinner, if it has one.
        final var callback = ((PickerController)target).rankSpinner;
        if (callback != null) {
          callback.onChange();
        }
        break;
      }
    }
  }

  /**
   * Same route as onKeyTyped, but forwards a key action with its flag as a focus change.
   */
  public void onAction(final MultiListener event, final KeyCode key, final boolean type) {
    final var settingsPanel = (SettingsPanel)target;
    final var callback = (EventHandler)settingsPanel.callback;
    if (callback != null) {
      final var panel = ((ButtonHost)callback.target).view;
      DelegatingEditor.forwardFocusChange(panel, event, key, type);
      panel.requestLayout();
    }
  }

  /**
   * Stores a new shortcut key for the button key of the icon panel and saves the settings.
   */
  public void updateMark(final KeyCode key) {
    final var settingsPanel = (SettingsPanel)target;
    final var callback = (com.android.billingclient.api.d)settingsPanel.callback;
    if (callback != null) {
      final var btn = ((IconPanel)((SettingsPanel)callback.c_2).target).fallbackImage;
      final var shortcutStore = (GameSettings)callback.b;
      final var assignedKey =
          (KeyCode)shortcutStore.keyboardMapping.data.order.lookup(btn);
      // With no entry in the mapping, the button's own key is the current key.
      final var mappedKey = assignedKey == null ? btn : assignedKey;
      // Nothing changes or gets saved when the requested key equals the current one.
      if (key != mappedKey) {
        final var mapping = shortcutStore.keyboardMapping;
        if (btn != null) {
          final var data = mapping.data;
          // Unregister previous
          data.remove(btn);
          // Any old entry is removed first. A new entry is added only for a non-null key that
          // differs from the button's own key, so passing null or the button key leaves no entry.
          // Example: button A mapped to B; updateMark(null) removes A→B and A is its own key
          // again.
          if (key != null && key != btn) {
            data.put(btn, key);
          }
        }
        // Saves even when the button key is null and the mapping was not touched.
        shortcutStore.save();
      }
    }
  }

  /**
   * Only a false type flag is handled; a true one does nothing.
   */
  @Override
  public void onStateChanged(final boolean type, final boolean isActive) {
    if (!type) {
      final var panel = (IconPanel)target;
      // On activation, a key editor that reports back to this handler is placed centred over the
      // icon view. It shows a coloured, padded "-- Push Key --" label in a header with zero insets
      // and zero sizes. The return skips the reset below.
      if (isActive) {
        final Object defaultHeader = HeaderSection.HEADER_TYPE;
        final var shortcutEditor = new EditorKeyHandler(this, new HeaderSection(new SummarySection(
            AbstractStyleParser.popperTransition, AbstractStyleParser.linearTransition, EmptyNode.INSTANCE,
            Insets.of(0, 0, 0, 0), Size.of(0, 0), Size.EMPTY)));
        final var widget = new TextLabel(
            ((AbstractStyleParser)Globals.styleParser).createLabelFactory(),
            MarkupFormatter.parseWithColor(-16732433, "-- " + GameBase.translate("PushKey[i18n]: Push Key") + " --"));
        shortcutEditor.setContentView(
            GameBase.padded(widget, 0, 0, -25, 25));
        panel.iconView.placeCentered(shortcutEditor);
        return;
      }
      // On deactivation, any primary image is cleared and the icon redrawn before the mark is
      // reset.
      if (panel.primaryImage != null) {
        panel.primaryImage = null;
        panel.updateIcon();
      }
      // Passing null through the listener's updateMark removes the custom key, which restores the
      // default.
      panel.listener.updateMark(null);
    }
  }

  /**
   * Turns a map tap into a game input, taking either the pending selection action or a plain tap.
   */
  public void onTap(final long timestamp) {
    final var dispatcher = (TaskDispatcher)target;
    // WIPE and no pending action both fall through to a plain tap.
    if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction != null &&
            ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction != MapAction.WIPE) {
      final var board = ((StatePlay)dispatcher.owner).session.tracker.getWorld();
      final var pulse = board.pulse;
      // The scheduled time adds the pulse lead time to the current tick, then the tap timestamp.
      // Example: tick 100, lead 5, timestamp 2 gives 107.
      final long time = pulse.currentTick() + pulse.leadTime + timestamp;
      // Dispatch on the pending action's position in its enum
      switch (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction.ordinal()) {
        // Ordinals 1 and 2 both send the selection as a scheduled input and differ only in the
        // flag: false for 1, true for 2.
        case 1: {
          final var game = (StatePlay)dispatcher.owner;
          game.session.tracker.sendScheduledInput(
              game.getSettings().selectionState.selection, time, false);
          break;
        }
        case 2: {
          final var game = (StatePlay)dispatcher.owner;
          game.session.tracker.sendScheduledInput(
              game.getSettings().selectionState.selection, time, true);
          break;
        }
        // Builds a chain-spell input from the selection and reserved id blocks.
        case 3: {
          final var game = (StatePlay)dispatcher.owner;
          final var tracker = game.session.tracker;
          final var selection = game.getSettings().selectionState.selection;
          final var world = tracker.currentWorld();
          final var self = tracker.currentActor();
          // The scratch buffer is copied into sorted before it is released back to the world's
          // scratch pool. Its size becomes the count of sorted keys, and the return value becomes
          // the reservation size.
          final var buf = world.scratch.obtainBuffer();
          final int groupCount =
              Expiry.countSelected(buf, world, selection);
          final int order = buf.size;
          final var sorted = new long[order];
          System.arraycopy(buf.data, 0, sorted, 0, order);
          world.scratch.releaseBuffer(buf);
          final var idSource = world.idSource;
          final long totalNeeded = groupCount;
          // Long.MAX_VALUE from the reservation marks failure. The effect then stays null, and
          // null is what gets submitted.
          final long baseId = idSource.reserveScaled(self, totalNeeded);
          ChainSpellEffect move = null;
          if (baseId != Long.MAX_VALUE) {
            move = new ChainSpellEffect();
            move.effectType =
                new LongPair(baseId);
            // Target ids follow the selection order.
            final int count = selection.getSelectedCount();
            move.targetIds = new long[count];
            for (int i = 0; i < count; ++i) {
              move.targetIds[i] = selection.getUnitAt(i).id;
            }
            move.sortedKeys = sorted;
            // Holds one key offset per piece plus one. The first is the base id and each later one
            // is a fresh reservation of the same size. Example: 3 pieces give 4 offsets and 3 more
            // reservations.
            final int offsetCount = world.getPieceCount() + 1;
            move.keyOffsets = new long[offsetCount];
            move.keyOffsets[0] = baseId;
            for (int i = 1; i < offsetCount; ++i) {
              move.keyOffsets[i] = world.idSource.reserveScaled(
                  self, totalNeeded);
            }
            // The scheduled time doubles as the effect's seed.
            move.seed = time;
          }
          tracker.submitInput(move);
          break;
        }
        // A march input reserves a single id for its battle info and lists the selected unit ids
        // in selection order, ending at the scheduled time.
        case 4: {
          final var game = (StatePlay)dispatcher.owner;
          final var tracker = game.session.tracker;
          final var selection = game.getSettings().selectionState.selection;
          final var world = tracker.currentWorld();
          final var self = tracker.currentActor();
          final var m = new MarchEffect();
          m.battleInfo =
              new LongPair(
                  world.idSource.reserveCount(self, 1L));
          final int count = selection.getSelectedCount();
          m.clusterHandle = new long[count];
          for (int i = 0; i < count; ++i) {
            m.clusterHandle[i] = selection.getUnitAt(i).id;
          }
          m.endTime = time;
          tracker.submitInput(m);
          break;
        }
        // Ordinal 0 and any ordinal above 4 are rejected with the action named in the message;
        // currentAction is then left set.
        default:
          throw new GameStateException("Selection not implemented: " +
              ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction, 0);
      }
      ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
    } else {
      // Plain taps carry the raw timestamp, not the offset time, and a null actor id when the
      // session has no settings.
      final var session = ((StatePlay)dispatcher.owner).session;
      final var tracker = session.tracker;
      final var actor = session.getSettings();
      final var action = new TapEffect();
      action.actorId = actor != null ? actor.def.id : null;
      action.time = timestamp;
      tracker.submitInput(action);
    }
  }

  /**
   * Each call scales the map by 1.05 three times, about 1.158 in all; a false argument divides by
   * the same factor. Each step reads the scale back before applying the next.
   */
  public void zoom(final boolean v) {
    final ForwardingHandle holder = (ZoomHandle)target;
    if (v) {
      final var zoomGroup = ((StatePlay)holder.delegate).getSettings().mapContainer;
      zoomGroup.setScale(zoomGroup.scale * 1.05f);
      zoomGroup.setScale(zoomGroup.scale * 1.05f);
      zoomGroup.setScale(zoomGroup.scale * 1.05f);
    } else {
      final var zoomGroup = ((StatePlay)holder.delegate).getSettings().mapContainer;
      zoomGroup.setScale(zoomGroup.scale / 1.05f);
      zoomGroup.setScale(zoomGroup.scale / 1.05f);
      zoomGroup.setScale(zoomGroup.scale / 1.05f);
    }
  }

  /**
   * File chooser result. Only the first file is used, and a null or empty array starts nothing.
   */
  @Override
  public void onColors(final VfsFile[] files) {
    switch (kind) {
      // Kinds 5, 6 and 7 differ only in the mode given to the save task (2, 3 and 4). The task is
      // made the app's state with a "saving..." label.
      case 5: {
        if (files != null && files.length >= 1) {
          final var f = files[0];
          final var loadingLabel = Strings.format(
              "saving[i18n]: saving", new StringBuilder(), "...", false);
          final var callback = new DispatchTask(this, loadingLabel, f, 2, false);
          ConfigReport.getApp().setState(callback);
        }
        break;
      }
      case 6: {
        if (files != null && files.length >= 1) {
          final var f = files[0];
          final var loadingLabel = Strings.format(
              "saving[i18n]: saving", new StringBuilder(), "...", false);
          final var callback = new DispatchTask(this, loadingLabel, f, 3, false);
          ConfigReport.getApp().setState(callback);
        }
        break;
      }
      case 7: {
        if (files != null && files.length >= 1) {
          final var f = files[0];
          final var loadingLabel = Strings.format(
              "saving[i18n]: saving", new StringBuilder(), "...", false);
          final var callback = new DispatchTask(this, loadingLabel, f, 4, false);
          ConfigReport.getApp().setState(callback);
        }
        break;
      }
      // Kind 15 loads the file with a result callback in mode 4. With no file, it reports null
      // results straight to the target image callback.
      case 15: {
        if (files != null && files.length >= 1) {
          final var f = files[0];
          final var loadingLabel =
              Strings.format("loading[i18n]: loading",
                             new StringBuilder(), "...", false);
          Loader.load(new ResultCallback(
              this, loadingLabel, f, 4, false), f);
        } else {
          final var callback = (ImageCallback)target;
          callback.onResult(null, null);
        }
        break;
      }
      // Any other kind loads through a type-7 load task that wraps a mode-5 result callback and an
      // empty holder.
      default: {
        if (files != null && files.length >= 1) {
          final var f = files[0];
          final var loadingLabel = Strings.format(
              "loading[i18n]: loading", new StringBuilder(), "...", false);
          final var callback = new ResultCallback(
              this, loadingLabel, f, 5, false);
          final var serializer = Bitmap.ENCODER;
          final var image = new Holder(null);
          Loader.load(new LoadTask(
              7, image, callback, false), f);
        }
        break;
      }
    }
  }
}
