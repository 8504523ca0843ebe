/*
 * Multi-purpose callback whose int kind picks the behaviour, while three untyped slots (target,
 * source, extra) carry the objects that behaviour casts to. The constructors fill the slots for
 * particular kinds: 4 for match rooms, 5 for scenario movements, 17 for frames, 22 for help rows
 * and 25 with empty slots. Other constructors take the slots raw. run3 reacts to list selections,
 * and accept2 turns loaded readers into configs, avatars, clips or sounds. The remaining methods
 * each read the slots in their own fixed way. The kind and the slot contents must match, or the
 * casts throw ClassCastException.
 */
package app.collect;

import actor.Actor;
import actor.ActorDef;
import actor.ActorRef;
import ai.scoring.Movement;
import app.avatar.AvatarAssembly;
import app.callback.LoadCallback;
import app.async.ResultCallback;
import app.client.GameSettings;
import app.colors.Rgb;
import app.config.ConfigReport;
import app.backend2.TextKey;
import app.render2.FrameRate;
import app.conditions.ConditionKind;
import app.conditions.CountCondition;
import app.conditions.GroupCondition;
import app.conditions.OptionCondition;
import app.conditions.TimeCondition;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.StateListener;
import app.cursor.Cursor;
import app.designer.DesignerDialog;
import app.designer.DesignerLink;
import app.designer.DesignerPanel;
import app.serverlist.ServerInfoPanel;
import app.editor3.ActionsHolder;
import app.editor2.OptionsDialog;
import app.display.WindowBounds;
import app.editor.ConditionDialog;
import app.editor2.Dispatcher;
import app.editor2.EditorDialog;
import app.editor2.EditorDialog2;
import app.editor2.FactionEditDialog;
import app.encoding.Encoder;
import app.encoder.EncodingException;
import app.encoder.ObjectEncoder;
import protobuf.ProtobufDataEncoder;
import app.json.MapEntryEncoder;
import protobuf.ProtobufEncoderConfig;
import app.error.IoError;
import spawn.FactionSpawn;
import app.flow.Step;
import app.scale.ScaleConfig;
import actor.Group;
import app.groups.GroupList;
import locale.Language;
import app.io.BaseReader;
import app.io.CharDecodingReader;
import app.io.Consumer2;
import app.io.MemoryReader;
import widget.AbstractContainer;
import app.lists.ListSource;
import app.loading.Loaders;
import app.map.HexCoord;
import app.editor7.MapValidatedBundle;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import app.film.Clip;
import app.film.Sound2;
import app.model5.Model;
import app.model5.Piece;
import app.options.UserOptions;
import app.paint.Paint;
import app.ui2.LanguageListPanel;
import app.payload.Message;
import app.portraits.AvatarRequest;
import app.prefs.Preferences;
import app.gui.Gui;
import app.server.GameSource;
import app.effects.NineSliceFrame;
import app.tasks2.TaskHandler;
import app.system.Platform;
import app.asset.Serializer;
import app.asset.Holder;
import app.task.TaskCallback;
import app.tasks.TaskRunner;
import app.terrain.TerrainMap;
import app.theme.Theme;
import app.theme.ThemeCatalog;
import app.theme.ThemeEntry;
import views.Panel;
import ui.widget.Widget;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import util.Compare;
import app.vfs.VfsDirectory;
import app.vfs.VfsFile;
import app.vfs.FileHandle;
import app.video.ScreenMode;
import game.mission.World;
import game.Scenario;
import app.model3.LayoutNode;
import logging.MessageSupplier;
import stock.Asset;
import stock.ItemType;
import stock.StockItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * a single task to execute
 *
 */
public final class ActionTask implements Consumer2, app.ui8.Action, Step, StateListener, app.gameui.Callback, MessageSupplier {

    /** selects which behaviour this task performs */
    public final int kind;

    /** first object the task works on */
    public Object target;

    /** second object the task works on */
    public Object source;

    /** third object the task works on */
    public Object extra;

    /** Applies the selection of a list to the objects of this task, depending on its kind. */
    @Override
    public void run3() {
        // Each case casts the slots to the types set up for that kind. Any kind not listed falls
        // to the default case, which treats the task as a screen-mode selector.
        switch (this.kind) {
        case 6: {
            // Kind 6: the list menu in extra and the object list in source must share their row
            // order, because the selected row index is used directly to pick the model that
            // becomes the spawn's commander.
            final int f = ((ListMenu) this.extra).selectedIndex;
            final Model p = (Model) ((ObjectList) this.source).get(f);
            ((FactionSpawn) this.target).commander = p;
            return;
        }
        case 7: {
            final int b = ((ListMenu) this.target).selectedIndex;
            final Widget list = (ListMenu) this.extra;
            final Widget button = (Button) this.source;
            // Kind 7: the button and the second list are enabled only while the first list has a
            // selection. An index of -1 disables both.
            if (b >= 0) {
                final ButtonState state = ButtonState.ENABLED;
                button.setEnabledState(state);
                list.setEnabledState(state);
            } else {
                final ButtonState state = ButtonState.DISABLED;
                button.setEnabledState(state);
                list.setEnabledState(state);
            }
            return;
        }
        case 8: {
            final ConditionDialog dialog = (ConditionDialog) this.extra;
            final Panel flagPanel = dialog.flagPanel;
            // Kind 8: all five panels are hidden first, so that afterwards only the panel matching
            // the selected condition kind is made visible.
            final Visibility hidden = Visibility.INVISIBLE_GONE;
            flagPanel.setVisibility(hidden);
            final Panel countPanel = dialog.countPanel;
            countPanel.setVisibility(hidden);
            final Panel timePanel = dialog.timePanel;
            timePanel.setVisibility(hidden);
            final Panel optionPanel = dialog.optionPanel;
            optionPanel.setVisibility(hidden);
            final Panel groupPanel = dialog.groupPanel;
            groupPanel.setVisibility(hidden);

            // The list rows must follow the order of ConditionKind.all(), since the selected row
            // index is used to look up the kind.
            final ConditionKind selected = ConditionKind.all()[dialog.kindList.selectedIndex];
            final boolean hasFlag = selected.hasFlag();
            final SimpleToggle flagToggle = dialog.flagToggle;
            final LayoutNode trigger = (LayoutNode) this.target;
            if (hasFlag) {
                dialog.flagPanel.setVisibility(Visibility.VISIBLE);
                // The stored flag is shown only when the trigger's current condition also has a
                // flag. Otherwise the toggle starts unchecked.
                if (trigger.condition.kind().hasFlag()) {
                    flagToggle.checked = trigger.condition.flag();
                } else {
                    flagToggle.checked = false;
                }
            } else {
                flagToggle.checked = false;
            }

            final ConditionKind countKind = CountCondition.KIND;
            final ListMenu countList = dialog.countList;
            if (selected == countKind) {
                countPanel.setVisibility(Visibility.VISIBLE);
                int count;
                // The count comes from the stored condition when it is a count condition, and is 3
                // otherwise. It is then clamped to 1..item count, and row count-1 is selected. For
                // example, 3 selects row 2, 0 becomes 1 and selects row 0, and 12 with 10 rows
                // becomes 10 and selects row 9.
                if (trigger.condition.kind() == countKind) {
                    count = ((CountCondition) trigger.condition).count;
                } else {
                    count = 3;
                }
                if (count < 1) {
                    count = 1;
                } else if (count >= countList.getItemCount()) {
                    count = countList.getItemCount();
                }
                countList.select(count - 1);
            } else {
                // Non-count kinds preselect row 2, which is the row a count of 3 would select.
                countList.select(2);
            }

            final ConditionKind timeKind = TimeCondition.KIND;
            // This default duration is kept unless the trigger already holds a time condition and
            // a time kind is selected.
            long duration = 300000L;
            if (selected == timeKind) {
                timePanel.setVisibility(Visibility.VISIBLE);
                if (trigger.condition.kind() == timeKind) {
                    duration = ((TimeCondition) trigger.condition).duration;
                }
            }
            final ListMenu timeList = dialog.timeList;
            // Row 0 is the fallback. The loop then selects the first entry of DURATIONS equal to
            // the duration, so a value missing from the table leaves row 0 selected.
            timeList.select(0);
            for (int i = 0; i < TimeCondition.DURATIONS.length; i++) {
                if (duration == TimeCondition.DURATIONS[i]) {
                    timeList.select(i);
                    break;
                }
            }

            final SimpleToggle optionToggle = dialog.optionToggle;
            // The toggle is cleared first and checked only when both the selected kind and the
            // stored condition are option conditions and the stored one is enabled.
            optionToggle.checked = false;
            final ConditionKind optionKind = OptionCondition.KIND;
            if (selected == optionKind) {
                optionPanel.setVisibility(Visibility.VISIBLE);
                if (trigger.condition.kind() == optionKind) {
                    if (((OptionCondition) trigger.condition).enabled) {
                        optionToggle.checked = true;
                    } else {
                        optionToggle.checked = false;
                    }
                }
            }

            final SimpleToggle[] groupToggles = dialog.groupToggles;
            // Every group toggle is cleared before any is checked, so toggles from an earlier
            // selection do not linger.
            for (int i = 0; i < groupToggles.length; i++) {
                groupToggles[i].checked = false;
            }

            final ConditionKind groupKind = GroupCondition.KIND;
            if (selected == groupKind) {
                groupPanel.setVisibility(Visibility.VISIBLE);
                if (trigger.condition.kind() == groupKind) {
                    // Toggle i mirrors whether group i of the world is in the condition's group
                    // list. The loop ends through the return once i reaches the group count, which
                    // leaves the rest of this case unrun. The toggle array must be at least as
                    // long as the group list.
                    for (int i = 0; ; i++) {
                        final GroupList groups = ((World) this.source).state.groups;
                        if (i >= groups.items.size) {
                            return;
                        }
                        final Group group = groups.get(i);
                        if (((GroupCondition) trigger.condition).groups.contains(group, false)) {
                            groupToggles[i].checked = true;
                        } else {
                            groupToggles[i].checked = false;
                        }
                    }
                }
            }
            return;
        }
        case 9: {
            final FactionEditDialog ed2 = (FactionEditDialog) this.extra;
            final int i2 = ed2.factionList.selectedIndex;
            final ListMenu m = ed2.techItems;
            // A negative index means no faction is selected; the setup list is then disabled and
            // takes the focus.
            if (i2 >= 0) {
                final ActorDef po = (ActorDef) ed2.factionItems.get(i2);
                final ActorRef group = po.root;
                final World world = (World) this.target;
                // A faction with a root has its setup list locked on that root's row. The row is
                // the root's index in the scenario roots plus one, so a root not found there
                // (index -1) selects row 0.
                if (group != null) {
                    m.setEnabledState(ButtonState.DISABLED);
                    final Scenario scenario = world.scenario;
                    m.select(scenario.roots.indexOf(po.root) + 1);
                } else {
                    // Without a root the list is enabled. It preselects the row of the actor's
                    // label reference when there is one, and that return skips the focus request.
                    // Otherwise the list takes the focus.
                    m.setEnabledState(ButtonState.ENABLED);
                    final Actor actor2 = (Actor) this.source;
                    if (actor2 != null) {
                        final ActorRef par = actor2.label.ref;
                        if (par != null) {
                            m.select(world.scenario.roots.indexOf(par) + 1);
                            return;
                        }
                    }
                    m.requestFocus();
                }
            } else {
                m.setEnabledState(ButtonState.DISABLED);
                m.requestFocus();
            }
            return;
        }
        case 12: {
            int index = ((ListMenu) this.target).selectedIndex;
            final TextKey speaker;
            // Row 0 stands for the default audio output, so the device array is read at index - 1.
            if (index <= 0) {
                speaker = null;
            } else {
                index--;
                // For example, row 3 reads the device at index 2 of the array in source.
                speaker = ((TextKey[]) this.source)[index];
            }

            final GameSettings settings = (GameSettings) this.extra;
            // The settings are changed, notified and applied only when the device really changes.
            if (speaker != settings.speakerPrime) {
                settings.speakerPrime = speaker;
                settings.notifyChanged();
                // The same device is handed on to the application listener, null for the default
                // output.
                ConfigReport.getApp().setListener(speaker);
            }
            return;
        }
        case 13: {
            final int i = ((ListMenu) this.target).selectedIndex;
            // Rows map to percentages in steps of five from 50. Row 0 gives 50, row 10 gives 100
            // and row 14 gives 120.
            final int j = 50 + i * 5;
            final GameSettings gameField = (GameSettings) this.source;
            final int current = gameField.scalingPercent;
            if (j != current) {
                if (j != current) {
                    gameField.scalingPercent = j;
                    gameField.notifyChanged();
                }

                final SimpleToggle box = (SimpleToggle) this.extra;
                // Any percentage other than 100 forces the toggle checked, while at 100 the toggle
                // keeps its state. In both cases the parent is told the toggle changed, but only
                // when the percentage changed.
                if (j != 100) {
                    box.checked = true;
                }

                box.parent.onChildChanged(box);
            }
            return;
        }
        case 14: {
            // Kind 14: the id of the theme entry at the selected row becomes the fullscreen mode.
            // It is compared through Compare.equal, so re-selecting the current id sends no
            // notification.
            final String g = ((ThemeEntry) ((ThemeCatalog) (ListSource) this.source).entries.get(((ListMenu) this.extra).selectedIndex)).id();
            final GameSettings settings = (GameSettings) this.target;
            if (!Compare.equal(g, settings.fullscreenMode)) {
                settings.fullscreenMode = g;
                settings.notifyChanged();
            }
            return;
        }
        case 15: {
            final int done = ((ListMenu) this.source).selectedIndex;
            // The int array in target holds the rates in row order, so row i picks target[i].
            final int doned = ((int[]) this.target)[done];
            final FrameRate at = new FrameRate(doned);
            final GameSettings game = (GameSettings) this.extra;
            // Rates are compared by their value, so picking the same rate does not notify.
            if (game.targetedFps.rate != at.rate) {
                game.targetedFps = at;
                game.notifyChanged();
            }
            return;
        }
        case 16: {
            final LanguageListPanel panel = (LanguageListPanel) this.extra;
            final int index = panel.listModel.selectedIndex;
            final Language locale;
            if (index >= 1) {
                final Language[] locales = (Language[]) this.target;
                // Row 0 stands for the default language, stored as null. Row n reads the array in
                // target at n - 1.
                locale = locales[index - 1];
            } else {
                locale = null;
            }

            final GameSettings game2 = (GameSettings) this.source;
            // The language is reloaded only when the selection differs from the current one, with
            // null counted as a value. Both null, or equal locales, do nothing.
            if (locale != null && !locale.equals(game2.language) || locale == null && game2.language != null) {
                final TaskRunner runner = TaskRunner.get();
                // The language is loaded through the task runner. The pending holder, the locale
                // and this task go to a handler posted on the same runner.
                final Holder pending = Loaders.loadLanguage(runner.scope(null), locale);
                runner.post(new app.task.FailureHandler(this, pending, locale, 0x3));
            }
            return;
        }
        default: {
            final WindowBounds level1 = (WindowBounds) this.extra;
            final int k = ((ListMenu) this.target).selectedIndex;
            final ScreenMode dim = (ScreenMode) level1.screenMode;
            // When the mode list starts with a default entry, every row is shifted by one. For
            // example, row 2 becomes mode index 1. The mode is then applied and the options dialog
            // is laid out again to match.
            dim.setModeIndex(k - (dim.hasDefaultEntry ? 0x1 : 0x0));
            ScreenMode.apply(dim);
            ((OptionsDialog) this.source).refreshLayout();
            return;
        }
        }
    }

    /** Nothing to do */
    @Override
    public void onDone() {
    }

    /** Nothing to do */
    @Override
    public void reset() {
    }

    /**
     * lets each movement of the given list visit the world
     *
     * @param world world's state
     * @param from actor passed on to each visit
     * @param movement asset passed on to each visit
     * @param refitAt movements whose items are looked up
     */
    public void visitNodes(final World world, final Actor from, final Asset movement, final ObjectList refitAt) {
        // Each movement in refitAt is replaced by the movement registered for its item in the item
        // map held in target (built by the kind-5 constructor). That movement then collects its
        // cost with this task as the visitor.
        for (int i = 0; i < refitAt.size; ++i) {
            final StockItem property = ((Movement) refitAt.get(i)).item;
            final Movement unit = (Movement) ((VolumeInfo) this.target).map.get(property);
            unit.collectCost(this, world, from, movement, true);
        }
    }

    /**
     * marks the options as visited and hands the piece and text to the editor
     *
     * @param flag progress code; only 0 acts
     */
    @Override
    public void onProgress(final int flag) {
        // Only progress code 0 acts. The visited flag is set and notified only the first time, so
        // repeated calls do not notify again. After that, the piece in target and the text in
        // source are sent to the actions in extra.
        if (flag == 0) {
            final UserOptions brush = Preferences.options();
            if (true != brush.visited) {
                brush.visited = true;
                brush.notifyChanged();
            }

            ((ActionsHolder) this.extra).actions.sendNamedInput((Piece) this.target, (String) this.source);
        }
    }

    /**
     * opens the actor in the view, or refreshes the owning task
     *
     * @param enabled when true, nothing happens
     * @param armedBox whether to open the actor instead of refreshing
     */
    @Override
    public void onStateChanged(final boolean enabled, final boolean armedBox) {
        if (!enabled) {
            // The target slot holds a parent task, and its source must be a DesignerLink, through
            // which the session for the info panel is reached.
            final ActionTask parentTask = (ActionTask) this.target;
            if (armedBox) {
                final Model model = (Model) ((DesignerDialog) this.extra).model;
                final Actor actor = (Actor) ((GameSource) this.source).getSettings();
                new ServerInfoPanel(((DesignerLink) parentTask.source).owner.content.screen.context.session).showEntry(model, actor);
                return;
            }
            // When not armed, the parent task is refreshed instead of opening the panel.
            parentTask.refresh();
        }
    }

    /**
     * describes the step from one hex to the other with their terrain
     *
     * @return description
     */
    @Override
    public String get() {
        // Builds text such as "a@land->b@aqua", using each coordinate's toString and the water
        // flag of the terrain tile type at that coordinate.
        final StringBuilder result = new StringBuilder();
        final HexCoord i = (HexCoord) this.target;
        result.append(i).append("@").append(((TerrainMap) this.source).tileAt(i).type.water ? "aqua" : "land");
        result.append("->");
        final HexCoord j = (HexCoord) this.extra;
        result.append(j).append("@").append(((TerrainMap) this.source).tileAt(j).type.water ? "aqua" : "land");
        return result.toString();
    }

    /**
     * encode a message to a stream
     *
     * @param target message to encode
     * @param outputStream target to write to
     *
     * @throws java.io.IOException on failure
     */
    public void encode(final Message target, final ByteArrayOutputStream outputStream) throws IOException {
        final Object defaults = ProtobufEncoderConfig.encoder;
        final HashMap valueEncoders = (HashMap) this.source;
        final HashMap objectEncoders = (HashMap) this.target;
        final MapEntryEncoder fallback = (MapEntryEncoder) this.extra;
        // The context writes to the given stream using the object encoders from target, the value
        // encoders from source and the fallback entry encoder from extra.
        final ProtobufDataEncoder context = new ProtobufDataEncoder(outputStream, objectEncoders, valueEncoders, fallback);

        // The lookup key is Message.class itself, not the runtime class of the message, so
        // subclasses use the Message encoder. When no encoder is registered, an EncodingException
        // is thrown.
        final Encoder encoder = (ObjectEncoder) objectEncoders.get(Message.class);
        if (encoder == null) {
            final String message = "No encoder for " + String.valueOf(Message.class);
            throw new EncodingException(message);
        }
        encoder.encode(target, context);
    }

    /** Places the cursor again at its position and resets the panel. */
    public void refresh() {
        final Cursor cursor = (Cursor) this.target;
        // A copy of the cursor's current position is passed, not the position object itself.
        cursor.place(null, null, cursor.position.copy());
        final DesignerPanel s = (DesignerPanel) this.extra;
        // The panel's pending flag is cleared and a fresh snapshot is taken from the platform,
        // after the cursor has been placed.
        s.pending = false;
        s.snapshot = Platform.get().snapshot();
    }

    public static ActionTask create(final int level, final String fileName) {
        // Builds the same kind-22 row as of(): the level is boxed into target, the name goes into
        // extra, and source stays null.
        return new ActionTask(Integer.valueOf(level), null, fileName, 22);
    }

    /**
     * this received a parsed result
     *
     * @param data the data found
     */
    @Override
    public void accept2(final Object data) {
        // Each case reads the data with the reader type of its kind. It stores the decoded value
        // in the holder in target and passes the value to the callback in source. Any exception is
        // reported as an IoError naming the object in extra. Kind 0 is created by
        // Config.loadAsync, and every kind other than 0, 1 and 27 decodes a sound.
        switch (this.kind) {
        case 0: {
            final CharDecodingReader reader = (CharDecodingReader) data;
            final ResultCallback callback = (ResultCallback) this.source;
            final Holder d = (Holder) this.target;
            try {
                final String input = reader.readAllChars().toString();
                final Reporter b = Reporter.parse(input);
                // The holder is filled before onSuccess runs, so the callback can already read the
                // value through the holder.
                callback.onSuccess(d.value = new Config(b));
            } catch (Exception error) {
                final String message = "Error loading " + (VfsDirectory) this.extra;
                callback.onFailure(new IoError(error, message, null));
            }
            return;
        }
        case 1: {
            final BaseReader reader2 = (MemoryReader) data;
            final LoadCallback l = (AvatarRequest) this.source;
            final Holder p3 = (Holder) this.target;
            try {
                final Serializer decoder = AvatarAssembly.CACHE;
                final int size = reader2.buffer.size();
                // All bytes gathered by the memory reader are copied out and deserialized by the
                // avatar cache serializer. The cast fails, and is reported through onFailure, when
                // the result is not an avatar assembly.
                l.onSuccess((AvatarAssembly) (p3.value = decoder.deserialize(reader2.buffer.toByteArray(size))));
            } catch (Exception error) {
                final String message2 = "Error loading " + (FileHandle) this.extra;
                l.onFailure(new IoError(error, message2, null));
            }
            return;
        }
        case 27: {
            final BaseReader read5 = (MemoryReader) data;
            final TaskCallback clip = (TaskCallback) this.source;
            final Holder cliphold = (Holder) this.target;
            try {
                final int size = read5.buffer.size();
                // Kind 27 decodes a clip from the whole buffer and follows the same
                // holder-then-callback order.
                clip.onSuccess(cliphold.value = Clip.fromBytes(read5.buffer.toByteArray(size)));
            } catch (Exception error) {
                final String message4 = "Error loading " + (VfsFile) this.extra;
                clip.onFailure(new IoError(error, message4, null));
            }
            return;
        }
        default: {
            final BaseReader read4 = (MemoryReader) data;
            final TaskCallback callback = (TaskCallback) this.source;
            final Holder sound = (Holder) this.target;
            try {
                final Object shared = Sound2.shared;
                final int size = read4.buffer.size();
                final byte[] soundData = read4.buffer.toByteArray(size);
                // Any decoding exception from the Sound2 constructor reaches the catch below and
                // is reported through onFailure, not thrown to the reader.
                callback.onSuccess(sound.value = new Sound2(soundData));
            } catch (Exception error) {
                final String message3 = "Error loading " + (VfsFile) this.extra;
                callback.onFailure(new IoError(error, message3, null));
            }
            return;
        }
        }
    }

    /**
     * Creates a task of kind 4 for a room.
     *
     * @param room match room
     */
    public ActionTask(final MatchRoom room) {
        super();
        this.kind = 4;
        // Kind 4 for a bare room: target holds the room's match, source holds the room, and extra
        // stays null.
        this.target = room.match;
        this.source = room;
        this.extra = null;
    }


    /**
     * Creates a task of kind 4 for a session and its room.
     *
     * @param game game session
     */
    public ActionTask(final GameSession game) {
        super();
        this.kind = 4;
        // Same slots as the room constructor, with the session's parent as the room and the
        // session itself in extra.
        final MatchRoom room = game.parent;
        this.target = room.match;
        this.source = room;
        this.extra = game;
    }


    /**
     * Creates a task of kind 5 that maps the stock items of a scenario to movements.
     *
     * @param scenario scenario details
     */
    public ActionTask(final Scenario scenario) {
        super();

        this.kind = 5;

        // Builds a map from each stock item to its own Movement, sized by the scenario's model
        // count.
        this.target = new VolumeInfo(scenario.modelCount());
        this.source = new ObjectList(4, true);

        for (int i = 0; i < scenario.itemCount(); ++i) {
            final StockItem property = scenario.item(i);
            ((VolumeInfo) this.target).put(property, new Movement(property, scenario));

            // Source lists every movement whose item type is not PLUS_HIDDEN.
            if (property.type != ItemType.PLUS_HIDDEN) {
                ((ObjectList) this.source).add((Movement) ((VolumeInfo) this.target).map.get(property));
            }
        }

        this.extra = new ObjectList(2, true);

        for (int i = 0, r = scenario.modelCount(); i < r; ++i) {
            final Model model = scenario.model(i);
            if (model.active) {
                final StockItem property = model.loadout.item;
                final Movement unit = (Movement) ((VolumeInfo) this.target).map.get(property);
                // Extra lists the distinct movements of active models' loadouts. For example, two
                // active models sharing one loadout item add a single entry, because of the
                // contains check.
                if (!((ObjectList) this.extra).contains(unit, false)) {
                    ((ObjectList) this.extra).add(unit);
                }
            }
        }
    }

    public ActionTask() {
        super();
        // Kind 25 leaves all three slots null.
        this.kind = 25;
    }

    /** Creates a task of the given kind with target, source and extra in this order. */
    public ActionTask(final Object target, final Object source, final Object extra, final int kind) {
        super();
        // The raw constructors let callers choose any kind, so the caller must put in each slot
        // the type that kind's cases cast to.
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    /**
     * A row of the controls help (kind 22, as the modifier key rows): the icon in the given cell
     * of the icon grid, and its description.
     */
    public static ActionTask of(final int cell, final String description) {
        return new ActionTask(Integer.valueOf(cell), null, description, 22);
    }

    /** Creates a task of the given kind with extra, target and source in this order. */
    public ActionTask(final Object extra, final Object target, final Object source, final int kind, final boolean skip) {
        super();
        this.kind = kind;
        this.extra = extra;
        // Stores the same three slots as the four-argument constructor, but takes extra first.
        this.target = target;
        this.source = source;
    }

    /**
     * Creates a task of kind 17 holding three regions of a sheet.
     *
     * @param scale sheet to take the regions from
     */
    public ActionTask(final ScaleConfig scale) {
        super();
        this.kind = 17;
        // The first two frames use the same inner offsets (0, 10, 20, 32) over spans 0 to 36 and
        // 36 to 72. The third spans 72 to 96 with offsets 0, 8, 16 and 24.
        this.target = new NineSliceFrame(scale, 0, 12, 24, 36, 0, 2 + 8, 4 + 16, 32, false);
        this.source = new NineSliceFrame(scale, 36, 48, 60, 72, 0, 2 + 8, 4 + 16, 32, false);
        this.extra = new NineSliceFrame(scale, 72, 80, 88, 96, 0, 2 + 6, 4 + 12, 24, false);
    }


    /** Opens a second editor dialog centered on the desktop. */
    @Override
    public void run2() {
        final AbstractContainer container = Gui.desktop;

        final EditorDialog2 p3;
        // The dispatcher wraps this task with code 8, so the new dialog reports back through this
        // object.
        final Dispatcher dispatcher = new Dispatcher(this, 8);
        final EditorDialog p2 = (EditorDialog) this.extra;
        final app.ids.IntCode color = (app.ids.IntCode) p2.thirdField;
        final MapValidatedBundle b = (MapValidatedBundle) this.target;
        p3 = new EditorDialog2(b, dispatcher, color);
        // The dialog is built from the bundle in target and the third field of the editor dialog
        // in extra, then centered on the desktop container.
        container.placeCentered(p3);
    }
}
