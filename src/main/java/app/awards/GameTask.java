/*
 * One callback class serves many screens: kind picks the branch each interface method takes, and
 * target holds the object that branch casts and acts on, so a kind must be created with a matching
 * target. Several flows chain through it. run with kind 10 opens a delete-save inquiry whose
 * answer comes back to onProgress of a new kind 12 task. stop2 opens a coin-bet popup that answers
 * through a kind 20 task wrapping this one. onResult and onError route server replies to a load,
 * save or failure handler. Other methods write requests to a room connection, collect campaign
 * texts or build a tag tree on a stack.
 */
package app.awards;

import app.ui12.ActionRunner;
import app.actors.EffectDef;
import app.backend.BackendRegistry;
import app.balloons.BalloonSet;
import app.action2.ConfirmListener;
import app.callback.CallbackTask;
import game.assets.Campaign;
import app.campaign.CampaignFinale;
import game.assets.Meta;
import app.catalog.Catalog;
import app.collect.ItemArray;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.config.AppConfig;
import app.editor.AbstractFontRenderer;
import app.error.LevelError;
import app.cache.locale.FailureCallback;
import research.model.Focus;
import app.awards.FrameListener;
import app.gameui.DialogCallback;
import app.gameui.Label;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.gui.column.Strings;
import app.io.FlowControlReader;
import app.model3.LayoutNode;
import app.layoutnodes.TextBlock;
import app.maps.MapInfo;
import app.maps.MapRequest;
import text.markup.MarkupFormatter;
import app.match.MatchEntry;
import game.mission.Mission;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.models.ModelInfo;
import net.Transport;
import app.network.GameClient;
import app.network.NetworkManager;
import app.modpack.PackLocator;
import balloon.PageSequence;
import streams.MessageWriter;
import app.state.GameRegistry;
import app.async.Completion;
import app.rules.Rule;
import app.rules.RuleText;
import app.save.SaveSlot;
import app.mail.SaveTask;
import app.session.Session;
import app.stats.StatKey;
import app.bundles.ui.MapSubmitScreen;
import app.submit.ScreenSupplier;
import app.pack.PackLoader;
import app.mods.ModKey;
import app.mods.ModQuery;
import app.values.Key;
import app.data.QueryOptions;
import app.crash.Diagnostics;
import app.tags.DocumentElement;
import app.markup.TagElement;
import app.markup.TextElement;
import app.i18n.LoadTask;
import app.task.FailureHandler;
import app.tasks2.DispatchTask;
import ai.TerrainSettings;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import app.ui11.PageFactory;
import app.ui12.ActionCallback;
import app.ui12.ActionNodeHolder;
import app.ui12.DeleteGameDialog;
import app.ui12.DeleteGameProxy;
import app.gameui.DialogListener;
import app.ui12.GameActionCallback;
import app.ui12.StartGameAction;
import app.daemon.ComponentProvider;
import app.ui12.GameEditorScreen;
import app.ui12.HeaderLayout;
import app.ui12.ActionResultListener;
import app.ui12.ResultDialog;
import app.ui12.MatchListener;
import app.ui12.Message;
import app.ui12.PendingScreen;
import app.ui12.Restartable;
import app.ui12.ScoreScreen;
import app.ui12.ScreenHolder;
import app.ui12.TaskScreen;
import app.ui13.GameBase;
import app.ui2.Lifecycle;
import app.ui8.SelectionListener;
import app.ui8.StringListener;
import app.ids.SmallInt;
import app.ids.Value;
import widget.Element;
import app.wire.ResponseAdapter;
import icons.Icons;
import provider.Provider;
import results.ResultHandler;
import ui.password.PasswordListener;
import widget.AbstractContainer;

public final class GameTask implements ResultHandler, Provider, SelectionListener, FrameListener, DialogCallback, MatchListener, ConfirmListener, Lifecycle, StringListener, PasswordListener, Restartable {
    /**
     * Each method reads kind on its own. A value named in one method's switch can fall into
     * another method's default branch, where target is cast to a different type.
     */
    public final int kind;
    /**
     * Never reassigned. Its type depends on kind: an ObjectList stack for kind 4, a ScoreScreen
     * for kind 10, a TerrainSettings for kind 12, another GameTask for kind 20.
     */
    public final Object target;
    /** The controller (a ScreenController) that shows the page this task loads entries for. */
    public Object controller;

    /**
     * Kind 4 builds a tag tree. The target is a stack of capacity 16 that starts with the root, so
     * pushEntry and addItem have a parent on top until the root itself is popped.
     */
    public GameTask(app.markup.RootElement root) {
        this.kind = 4;
        ObjectList value = new ObjectList(16, false);
        this.target = value;
        value.add(root);
    }

    /**
     * Kind 10 keeps only the score screen; run later reads the save's data source from it.
     */
    public GameTask(ScoreScreen screen, SaveSlot slot) {
        this.kind = 10;
        this.target = screen;
    }

    public GameTask(Object target, int kind) {
        this.kind = kind;
        // Used for every other kind. For example, run creates a kind 12 task over a
        // TerrainSettings, and stop2 creates a kind 20 task over itself.
        this.target = target;
    }

    private final void onPause() {
    }

    private final void onStop() {
    }

    private final void onDestroy() {
    }

    private final void onCreate() {
    }

    @Override
    public void onDone() {
        int currentKind = this.kind;
    }

    @Override
    public void run() {
        Object current = this.target;
        switch (this.kind) {
            case 10: {
                TerrainSettings context = ((ScreenHolder) ((ScoreScreen) current).scrollState.target).dataSource;
                if (context != null) {
                    AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("DeleteGame[i18n]: Delete Game"),
                            GameBase.translate("DeleteGameETC[i18n]: Do you really want to delete the game. Action is non-reversible."),
                            new GameTask(context, 12),
                            new CharSequence[]{GameBase.translate("Delete[i18n]: Delete"), GameBase.translate("Cancel[i18n]: Cancel")});
                }
                return;
            }
            default: {
                // Every other kind expects a PendingScreen. Its adapter's target is a
                // PendingHolder whose message, when present, has its owner's version checked; a
                // BackendRegistry tagged 20 carries the message and the room on to the next step.
                PendingScreen pending = (PendingScreen) current;
                GameTask adapter = pending.adapter;
                Game room = pending.room;
                Message message = (Message) ((PendingHolder) adapter.target).message;
                if (message != null) {
                    AbstractFontRenderer.checkVersion(message.owner.details.version, new BackendRegistry(message, room, 20));
                }
                return;
            }
        }
    }

    @Override
    public void start2() {
        switch (this.kind) {
            case 20: {
                ActionResultListener listener = (ActionResultListener) ((PageFactory) ((ResultDialog) ((GameTask) this.target).target).task.target).callback;
                if (listener != null) {
                    listener.onAbort();
                }
                return;
            }
            case 21: {
                ActionResultListener listener = (ActionResultListener) ((PageFactory) ((ResultDialog) this.target).task.target).callback;
                if (listener != null) {
                    listener.onAbort();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void stop() {
        switch (this.kind) {
            case 20:
                // The kind 20 confirmation joins through the dialog held by the wrapped task, the
                // same route stop2 takes when no coins are needed.
                ResultDialog.join((ResultDialog) ((GameTask) this.target).target);
                return;
            default: {
                // Other kinds leave a GameEditorScreen's match. A progress label is created and
                // passed with this task to the FailureCallback that handles the response or error.
                Label createLabel = AbstractFontRenderer.createLabel(GameBase.translate(GameBase.translate("disjoining[i18n]: disjoining") + "..."), false);
                MatchRoom matchRoom = ((GameEditorScreen) this.target).game;
                FailureCallback callback = new FailureCallback(this, createLabel, 8);
                // Both keys are read before resetIfChanged runs on the host; the connection is
                // read after it.
                Value value = matchRoom.host.lastKey;
                Value value2 = matchRoom.match.playKey;
                RoomController roomController = matchRoom.host;
                roomController.resetIfChanged();
                Transport connection = roomController.connection;
                ActionRunner actionRunner = new ActionRunner(roomController, value, value2, callback, 9, false);
                connection.getClass();
                try {
                    MessageWriter writer = connection.newWriter();
                    // Request layout: a tag byte, then the play key, then the last key. Each key
                    // is a presence flag followed, when true, by a one-field struct holding the
                    // Suid.
                    writer.writeByte((byte) 7);
                    if (value2 != null) {
                        writer.writeBoolean(true);
                        writer.beginStruct(1);
                        app.ids.Suid.KEY.write(writer, (app.ids.Suid) value2.value);
                        writer.endStruct();
                    } else {
                        writer.writeBoolean(false);
                    }
                    if (value != null) {
                        writer.writeBoolean(true);
                        writer.beginStruct(1);
                        app.ids.Suid.KEY.write(writer, (app.ids.Suid) value.value);
                        writer.endStruct();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.send(new ResponseAdapter(actionRunner, 2));
                } catch (Exception e1) {
                    actionRunner.onFailure(e1);
                }
                return;
            }
        }
    }

    @Override
    public void onResult(FlowControlReader flowControlReader) {
        switch (this.kind) {
            case 1: {
                boolean success = flowControlReader.readBoolean();
                Completion callback = (LoadTask) this.target;
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure((Exception) LevelError.CODEC.read(flowControlReader));
                }
                return;
            }
            case 5: {
                boolean success = flowControlReader.readBoolean();
                Completion callback2 = (SaveTask) this.target;
                if (success) {
                    // the bond session goes on on the app's main thread
                    com.badlogic.gdx.Gdx.app.postRunnable(callback2::onSuccess);
                } else {
                    callback2.onFailure((Exception) LevelError.CODEC.read(flowControlReader));
                }
                return;
            }
            default: {
                boolean success = flowControlReader.readBoolean();
                Completion callback3 = (FailureHandler) this.target;
                if (success) {
                    callback3.onSuccess();
                } else {
                    callback3.onFailure((Exception) LevelError.CODEC.read(flowControlReader));
                }
                return;
            }
        }
    }

    @Override
    public void onPasswordEntered(String str) {
        GameEditorScreen screen = ((StartGameAction) this.target).owner;
        Element actionButton = screen.nameField;
        ButtonState state = ButtonState.DISABLED;
        actionButton.setEnabledState(state);
        screen.actionMenu.setEnabledState(state);
        BackendRegistry callback2 = new BackendRegistry(screen, str, 19);
        ComponentProvider session = screen.owner;
        MatchRoom matchRoom = screen.game;
        DispatchTask task = new DispatchTask(session, matchRoom, callback2, 12, (byte) 0);
        AppConfig.instance().execute(task);
    }

    /**
     * The coin-bet popup (kind 20) answers through the lifecycle pair: confirming goes on with the
     * join in stop, cancelling dismisses the join screen's dialog in start2.
     */
    @Override
    public void onConfirm() {
        this.stop();
    }

    @Override
    public void onCancel() {
        this.start2();
    }

    /** No kind is set as a text editor's filter, so it throws. */
    @Override
    public boolean onSelect(app.ui8.TextEditor editor, int index, CharSequence text) {
        throw new UnsupportedOperationException(getClass().getName() + ".onSelect, kind " + this.kind);
    }

    /**
     * Kind 29, the disjoin of a competition's dialog (target: its GameEditorScreen), given up in its
     * prompt: its Disjoin and actions take touches again. No other kind is restarted by a page.
     */
    @Override
    public void restart() {
        if (this.kind == 29) {
            GameEditorScreen editor = (GameEditorScreen) this.target;
            editor.timeField.setEnabledState(ButtonState.ENABLED);
            editor.actionMenu.setEnabledState(ButtonState.ENABLED);
            return;
        }
        throw new UnsupportedOperationException(getClass().getName() + ".restart, kind " + this.kind);
    }

    @Override
    public void run3() {
        switch (this.kind) {
            case 7: {
                ActionCallback panel = (ActionCallback) this.target;
                int selected = panel.list.selectedIndex;
                panel.rows[0].setVisibility(selected >= 0 ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                return;
            }
            default: {
                HeaderLayout header = (HeaderLayout) this.target;
                header.buttons.setButtonState(0, header.list.selectedIndex >= 0 ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
                return;
            }
        }
    }

    @Override
    public void stop2() {
        ResultDialog screen = (ResultDialog) this.target;
        long cost = screen.game.match.settings.costs.get(StatKey.BET);
        if (cost != 0L) {
            // Joining costs coins, so the player confirms first
            PageFactory.openPayWithCoins(MarkupFormatter.replaceTokens(GameBase.translate("JoiningGameCostETC[i18n]: You need to {TINT:ff11beff}bet coins{/TINT} in order to join the game. Please confirm if you would like to continue.")),
                    cost, new GameTask(this, 20));
            return;
        }
        ResultDialog.join(screen);
    }

    @Override
    public Object get() {
        return this.target;
    }

    @Override
    public void onError(Exception exc) {
        switch (this.kind) {
            case 1:
                ((LoadTask) this.target).onFailure(exc);
                return;
            case 5:
                ((SaveTask) this.target).onFailure(exc);
                return;
            default:
                ((FailureHandler) this.target).onFailure(exc);
                return;
        }
    }

    @Override
    public void onMatchUpdate(RoomController roomController, Play play, Game game) {
        ((ActionNodeHolder) ((MatchEntry) this.target).node).view.refresh();
        GameRegistry.logMessage(GameKey.toUri(roomController.roomRequest.key, play.playKey, game.gameKey));
    }

    @Override
    public void onValue(String str) {
        PackLoader loader = ((NetworkManager) GameRegistry.context.contextProvider).monitor;
        PackLocator locator = (PackLocator) this.target;
        ModQuery query = new ModQuery(new ModKey(new Key(locator.toString())), new QueryOptions(0));
        AbstractFontRenderer supplier = MapSubmitScreen.LOADING_KEY;
        MapSubmitScreen screen = (MapSubmitScreen) Icons.DEFAULT.getIcon(supplier);
        screen.mapData = loader;
        screen.selection = query;
        AbstractContainer stage = GameBase.stage;
        screen.drawTo(stage, stage.width / 2, stage.height / 2);
    }

    /** Collects every translatable text of the campaign. */
    public String[] toStringArray() {
        ObjectSet set = new ObjectSet(1024);
        Campaign campaign = (Campaign) this.target;
        Meta header = campaign.info;
        TerrainSettings terrain = header.terrain;
        set.add(header.name);
        set.add(campaign.info.description);
        // Every mission contributes its name and path here; its layout texts are added in a later
        // loop.
        for (int i = 0; i < campaign.getMissionCount(); i++) {
            set.add(campaign.getMission(i).name);
            set.add(campaign.getMission(i).path);
        }
        // Only a campaign with a finale adds the finale mission's texts and its goal label. For
        // each stage rule it also adds the start balloon pages, the condition and action texts,
        // the result text and the end balloon pages.
        if (campaign.hasFinale()) {
            CampaignFinale finale = campaign.finale;
            Mission missionSpec = finale.mission;
            set.add(finale.title);
            set.add(campaign.finale.description);
            set.add(missionSpec.name);
            set.add(missionSpec.description);
            set.add(missionSpec.goal.label.text);
            for (int i2 = 0; i2 < missionSpec.stages.size; i2++) {
                Rule rl = missionSpec.rule(i2);
                set.add(rl.name);
                // Balloon sets are looked up in the campaign's balloon map by the rule's start and
                // end keys.
                BalloonSet startBalloons = campaign.balloons.get(rl.startBalloon);
                for (int i3 = 0; i3 < startBalloons.pages.items.size; i3++) {
                    PageSequence seq = startBalloons.pages.get(i3).sequence;
                    for (int i4 = 0; i4 < seq.pages.size; i4++) {
                        set.add(seq.getPage(i4).text);
                    }
                }
                for (int i5 = 0; i5 < rl.conditions.items.size; i5++) {
                    set.add(rl.conditions.get(i5).text);
                }
                for (int i6 = 0; i6 < rl.actions.items.size; i6++) {
                    set.add(rl.actions.get(i6).text);
                }
                set.add(rl.result.text);
                BalloonSet endBalloons = campaign.balloons.get(rl.endBalloon);
                for (int i7 = 0; i7 < endBalloons.pages.items.size; i7++) {
                    PageSequence seq2 = endBalloons.pages.get(i7).sequence;
                    for (int i8 = 0; i8 < seq2.pages.size; i8++) {
                        set.add(seq2.getPage(i8).text);
                    }
                }
            }
        }
        for (int i9 = 0; i9 < campaign.getMissionCount(); i9++) {
            // Each mission's scenario layout adds its block texts and tooltips, plus the option
            // texts and caption where those exist.
            LayoutNode layout = campaign.getMission(i9).source.scenario.layout.textLayout;
            for (int i10 = 0; i10 < layout.blocks.size; i10++) {
                TextBlock row = layout.block(i10);
                set.add(row.text);
                set.add(row.tooltip);
                if (row.options != null) {
                    for (int i11 = 0; i11 < row.options.items.size; i11++) {
                        set.add(row.options.get(i11).text);
                    }
                }
                RuleText caption = row.caption;
                if (caption != null) {
                    set.add(caption.text);
                }
            }
        }
        for (int i12 = 0; i12 < terrain.actorCount(); i12++) {
            set.add(terrain.actors.get(i12).name);
            set.add(terrain.actors.get(i12).info);
            set.add(terrain.actors.get(i12).skin.label);
        }
        for (int i13 = 0; i13 < terrain.effects.items.size; i13++) {
            EffectDef effect = terrain.effect(i13);
            String name = effect.name;
            String description = null;
            // An effect without its own name falls back to its focus's name, and a missing
            // description falls back to the focus's info. With neither, null is added.
            if (name == null) {
                Focus focus = effect.focus;
                if (focus != null) {
                    name = focus.name;
                } else {
                    name = null;
                }
            }
            set.add(name);
            EffectDef effect2 = terrain.effect(i13);
            String text = effect2.description;
            if (text != null) {
                description = text;
            } else {
                Focus focus = effect2.focus;
                if (focus != null) {
                    description = focus.info;
                }
            }
            set.add(description);
        }
        for (int i14 = 0; i14 < terrain.groups.items.size; i14++) {
            set.add(terrain.groups.get(i14).name);
            set.add(terrain.groups.get(i14).description);
        }
        for (int i15 = 0; i15 < terrain.foci.items.size; i15++) {
            set.add(terrain.foci.get(i15).name);
            set.add(terrain.foci.get(i15).info);
        }
        for (int i16 = 0; i16 < terrain.upgradeCount(); i16++) {
            set.add(terrain.upgrade(i16).name);
            set.add(terrain.upgrade(i16).description);
        }
        for (int i17 = 0; i17 < terrain.unitCount(); i17++) {
            set.add(terrain.unit(i17).name);
            set.add(terrain.unit(i17).description);
        }
        for (int i18 = 0; i18 < terrain.buildingCount(); i18++) {
            set.add(terrain.building(i18).name);
            set.add(terrain.building(i18).description);
        }
        for (int i19 = 0; i19 < terrain.resourceCount(); i19++) {
            set.add(terrain.resource(i19).name);
            set.add(terrain.resource(i19).description);
        }
        for (int i20 = 0; i20 < terrain.eventCount(); i20++) {
            set.add(terrain.event(i20).name);
            set.add(terrain.event(i20).description);
        }
        for (int i21 = 0; i21 < terrain.tags.items.size; i21++) {
            set.add(terrain.tags.get(i21).name);
            set.add(terrain.tags.get(i21).description);
        }
        for (int i22 = 0; i22 < terrain.modelCount(); i22++) {
            ModelInfo absoluteModel = terrain.model(i22);
            // Models whose settings mark them hidden contribute no text.
            if (!absoluteModel.settings.hidden) {
                set.add(absoluteModel.name);
                set.add(absoluteModel.description);
                set.add(absoluteModel.story);
                set.add(absoluteModel.hint);
            }
        }
        // The collected list is copied into an array sized to match it.
        ObjectList items = set.list;
        String[] array = new String[items.size];
        items.copyTo(array);
        return array;
    }

    /**
     * Closing a tag pops the top element and clears its slot, but only if its name equals the
     * given name ignoring case. Otherwise, or on an empty stack, nothing changes.
     */
    public void popIfMatches(String str) {
        ObjectList stack = (ObjectList) this.target;
        int size = stack.size;
        if (size > 0) {
            Object[] data = stack.items;
            size--;
            if (str.equalsIgnoreCase(((TagElement) data[size]).name)) {
                int i2 = stack.size - 1;
                stack.size = i2;
                Object[] data2 = stack.items;
                Object obj = data2[i2];
                data2[i2] = null;
            }
        }
    }

    /**
     * Opening a tag makes the new element a child of the current top and then pushes it, so later
     * text and tags nest inside it. The stack must not be empty.
     */
    public void pushEntry(Object obj, String str) {
        TagElement element = new TagElement(str, obj);
        ObjectList stack = (ObjectList) this.target;
        ((TagElement) stack.items[stack.size - 1]).children.add(element);
        stack.add(element);
    }

    /**
     * Text joins the current top element's children; the stack itself is left as it is.
     */
    public void addItem(String str) {
        ObjectList stack = (ObjectList) this.target;
        TagElement parent = (TagElement) stack.items[stack.size - 1];
        TextElement text = new TextElement(str);
        parent.children.add(text);
    }

    @Override
    public void onProgress(int i) {
        int currentKind = this.kind;
        // Button 0 of the dialog confirms the action
        if (currentKind == 12) {
            TerrainSettings context = (TerrainSettings) this.target;
            if (i == 0) {
                try {
                    ((SaveSlot) context.transportName).path.delete();
                } catch (Exception e1) {
                    Diagnostics.logErrorException("Error deleting file.", e1);
                }
                ((ObjectList) context.entries).removeValue((SaveSlot) context.transportName, false);
                LinearLayout list = (LinearLayout) context.buffer;
                list.removeChild((ScreenHolder) context.encodedPayload);
                Element moreButton = (AlignedWidget) context.config;
                // When the more button shows, the save list was cut at startTime rows, so after
                // the removal the hidden row at index startTime - 1 is shown. Example: with
                // startTime 10 and 12 saves, 11 remain, row 9 appears and the button stays. With
                // 11 saves, 10 remain, 10 <= 10, and the button is hidden.
                if (moreButton != null && moreButton.getVisibility() == Visibility.VISIBLE) {
                    TaskScreen paging = (TaskScreen) context.autoMetadata;
                    list.getChild((int) paging.startTime - 1).setVisibility(Visibility.VISIBLE);
                    if (((ObjectList) context.entries).size <= paging.startTime) {
                        moreButton.setVisibility(Visibility.INVISIBLE_GONE);
                    }
                }
                // Rows other than ScreenHolder may stay in the list, so the list is scanned for
                // any save row before the no-saves label is added.
                boolean hasSaves = false;
                for (int i3 = 0; i3 < list.children.size; i3++) {
                    if (list.getChild(i3) instanceof ScreenHolder) {
                        hasSaves = true;
                    }
                }
                if (!hasSaves) {
                    list.addChild(GameBase.textLabel(GameBase.translate("NoSavedGamesETC[i18n]: No saved games.")), false);
                }
            }
        } else if (currentKind != 26) {
            if (i == 0) {
                StartGameAction actionCallback = (StartGameAction) this.target;
                GameEditorScreen screen1 = actionCallback.owner;
                Element actionButton = screen1.nameField;
                // The name field, time field and action menu are locked before the start request
                // is sent.
                ButtonState buttonState = ButtonState.DISABLED;
                actionButton.setEnabledState(buttonState);
                screen1.timeField.setEnabledState(buttonState);
                screen1.actionMenu.setEnabledState(buttonState);
                Label createLabel = AbstractFontRenderer.createLabel(GameBase.translate(GameBase.translate("initializing[i18n]: initializing") + "..."), false);
                FailureCallback callback = new FailureCallback(this, createLabel, 6);
                MatchRoom matchRoom2 = actionCallback.game;
                matchRoom2.getClass();
                CallbackTask task = new CallbackTask(14, matchRoom2, callback, false);
                Value value = matchRoom2.match.playKey;
                Transport connection = matchRoom2.host.connection;
                connection.getClass();
                try {
                    MessageWriter writer = connection.newWriter();
                    // Same layout as the leave request in stop, but with tag byte 5 and only the
                    // play key, written as a SmallInt.
                    writer.writeByte((byte) 5);
                    if (value != null) {
                        writer.writeBoolean(true);
                        writer.beginStruct(1);
                        SmallInt.cacheKey.write(writer, (SmallInt) value.value);
                        writer.endStruct();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.send(new ResponseAdapter(task, 7));
                } catch (Exception e1) {
                    task.onFailure(e1);
                }
            }
        } else if (i == 0) {
            Label createLabel2 = Strings.progressLabel("deleting[i18n]: deleting", new StringBuilder(), "...", false);
            DeleteGameDialog campaignSaveListener = (DeleteGameDialog) this.target;
            // The dialog holds the game (presenter) and its room (editor). A game still in its setup
            // is deleted with a request sent over the room's connection; any other goes to the
            // room's request for the play. The last argument to DeleteGameProxy tells the two paths
            // apart.
            if (campaignSaveListener.presenter.step.hasSetupFee()) {
                RoomController client = campaignSaveListener.editor;
                Completion proxy = new DeleteGameProxy(this, createLabel2, 0);
                Value value = campaignSaveListener.presenter.playKey;
                Transport connection2 = client.connection;
                connection2.getClass();
                try {
                    MessageWriter writer2 = connection2.newWriter();
                    // Tag byte 4 followed by the optional play key. The proxy tagged 0 receives
                    // the reply or the write failure.
                    writer2.writeByte((byte) 4);
                    if (value != null) {
                        writer2.writeBoolean(true);
                        writer2.beginStruct(1);
                        SmallInt.cacheKey.write(writer2, (SmallInt) value.value);
                        writer2.endStruct();
                    } else {
                        writer2.writeBoolean(false);
                    }
                    writer2.send(new ResponseAdapter(proxy, 6));
                } catch (Exception e1) {
                    proxy.onFailure(e1);
                }
            } else {
                // Other games go through the room's sendSelection with a proxy tagged 1 and the
                // flag true.
                campaignSaveListener.editor.sendSelection(new DeleteGameProxy(this, createLabel2, 1), campaignSaveListener.presenter.playKey, true);
            }
        }
    }
}
