/*
 * A single callback class with many roles. The final kind, fixed at construction, selects what
 * each callback does, and target is the object it acts on, cast to whatever type that kind
 * expects. run covers editing an event (3), requesting a new schedule (6), opening the template
 * editor (12) and, by default, a request from the official events page. onProgress covers dialog
 * choices for deleting an event (1) or a schedule (10) and, by default, a confirm prompt.
 * onConnected wires up socket streams for a server connection. now, getTransferData, onToggle and
 * onValue each assume one fixed target type. A target of the wrong type fails with
 * ClassCastException at the first cast.
 */
package app.calendar;

import app.load.TimedTask;
import com.badlogic.gdx.net.Socket;

import app.account.Account;
import app.adapters.CallbackAdapter;
import app.async.Callback;
import sound.SoundSet;
import app.callbacks.ScreenLauncher;
import app.cards.Card;
import app.client.ClientConnection;
import app.client.ClientService;
import app.server.SyncTask;
import app.common.ConnectListener;
import app.common.ServerBinding;
import app.ui3.TimeSource;
import app.ui13.GameBase;
import app.daemon.ComponentProvider;
import app.vfs.VfsFile;
import app.vfs.ByteSource;
import app.eventinfo.EventInfoView;
import app.codec3.Objective;
import app.codec3.ObjectiveLink;
import app.codec3.ZoneEntry;
import schedule.Schedule;
import app.combat.Filter;
import app.ui12.LayoutCells;
import app.gui.column.Strings;
import game.assets.EffectManager;
import app.inventory.Inventory;
import app.net2.AsyncOutputStream;
import app.ui8.BoolListener;
import app.ui8.StringListener;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import pool.PoolService;
import app.pixel.Bitmap;
import app.boot.DispatchTask;
import app.boot.StatePlay;
import app.play.slots.SlotEntry;
import app.play.slots.SlotPanel;
import app.play.slots.SlotScreen;
import app.play.slots.SlotToggle;
import app.presenters.ServerHost;
import app.presets.Presets;
import app.prompts.ConfirmPrompt;
import app.registry.ID;
import app.responses.ResponseHandler;
import app.results.Results;
import app.ranking2.RankedPlayer;
import app.rpc.ConnectFuture;
import app.io.RequestWriter;
import widget.AbstractContainer;
import app.screens.GameScreen;
import app.snapshot.Snapshot;
import app.client.ResourceHandle;
import media.Sound;
import app.io.BufferedSink;
import app.io.DataOutputWriter;
import app.io.OutputDelegate;
import app.io.TaggedWriter;
import app.support.DialogListener;
import app.support.ProgressCallback;
import app.support.RequestCallback;
import app.ids.ValueHolder;
import app.system.DataFlavor;
import app.system.Transferable;
import app.time.DateTime;
import net.Transport;
import sockets.SocketTransport;
import app.ui.state.ButtonState;
import app.view.Views;
import app.achievements.AchievementData;
import async.Action;
import app.gameui.Label;
import app.backend2.SocketConnection;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class EventHandler extends AgentInfo implements Action, ConnectListener, TimeSource, StringListener, BoolListener, Transferable, app.gameui.Callback {

    private final void reset() {
    }

    private final void release() {
    }

    private final void clearPending() {
    }

    private final void closeHandle() {
    }

    @Override
    public void onDone() {
        int currentKind = kind;
    }

    /**
     * Chosen by the creator and never changed. The same number can mean different branches in run
     * and onProgress.
     */
    public final int kind;
    public final Object target;

    public EventHandler(Object target, int kind) {
        // The same target and kind are also handed to AgentInfo.
        super(target, kind);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kinds 3, 6 and 12 have their own branches; every other kind falls to the default branch,
        // which expects an OfficialEventsPage target.
        switch (kind) {
            case 3: {
                // The target is an EventDetailsPanel. Its handler's target is a ValueHolder whose
                // value is the event's TaskHolder. A null value means no event is bound, and the
                // press is ignored.
                TaskHolder holder = (TaskHolder) ((ValueHolder) ((EventDetailsPanel) target).handler.target).getValue();
                if (holder != null) {
                    // The new kind 4 handler, with the holder as its target, is given to the game
                    // list as its callback.
                    EventHandler handler = new EventHandler(holder, 4);
                    ScheduleStore store = (ScheduleStore) holder.third;
                    // The store's scheme, event, task and reminder fields are passed on together
                    // with the Objective held in holder.second.
                    ScreenLauncher.openGameList(handler, store.colorScheme, store.eventItems, store.taskItems, store.reminders, (Objective) ((ValueHolder) holder.second).getValue());
                }
                return;
            }
            case 6: {
                // A kind 5 handler on this handler becomes the completion callback inside
                // GameLoadTask.
                EventHandler onCreated = new EventHandler(this, 5);
                ScheduleScreen catalog = (ScheduleScreen) target;
                ComponentProvider services = catalog.colorScheme;
                ZoneEntry[] schedules = catalog.eventItems;
                RankedPlayer[] rooms = catalog.taskItems;
                AchievementData[] wares = catalog.reminders;
                // The progress label is created before the request and handed to GameLoadTask.
                Label progress = Strings.progress("creating[i18n]: creating", new StringBuilder(), "...", false);
                BaseNetworkService taskRunner = ((NetworkManager) services.contextProvider).taskRunner;
                Callback callback = new GameLoadTask(progress, services, onCreated, schedules, rooms, wares);
                Transport transport = (SocketTransport) taskRunner.connection;
                try {
                    RequestWriter request = transport.newRequest();
                    // The request is the single byte 41. Its reply goes through a kind 8
                    // ResponseHandler to the load task.
                    request.writeByte((byte) 41);
                    request.send(new ResponseHandler(callback, 8));
                } catch (Exception e) {
                    // Any failure while building or sending is passed to callback.onError, so the
                    // load task sees the error and run itself never throws it.
                    callback.onError(e);
                }
                return;
            }
            case 12: {
                // Same lookup as kind 3, but reached through a TemplateForm's handler. A null
                // holder makes this a no-op.
                TaskHolder holder = (TaskHolder) ((ValueHolder) ((TemplateForm) target).handler.target).getValue();
                if (holder != null) {
                    EventHandler onSaved = new EventHandler(holder, 13);
                    ComponentProvider services = ((GameSetupListPage) holder.third).background;
                    Schedule schedule = (Schedule) ((ValueHolder) holder.second).getValue();
                    PoolService scheduleService = ((NetworkManager) services.contextProvider).taskRunner;
                    // The editor comes from the global Views.factory, not from a factory passed
                    // in.
                    TemplateEditor editorPanel = (TemplateEditor) Views.factory.get(TemplateEditor.ID);
                    ScreenLauncher launcher = new ScreenLauncher(editorPanel, 19);
                    // The launcher (kind 19) is wrapped in a kind 8 close handler. The launcher's
                    // callback is set to the kind 13 save handler before the launcher is pressed.
                    editorPanel.closeHandler = new EventHandler(launcher, 8);
                    editorPanel.gameState = scheduleService;
                    editorPanel.editor.setSchedule(schedule);
                    // Dialog entry 0 is disabled before the editor is shown.
                    editorPanel.dialog.setEntryState(0, ButtonState.DISABLED);
                    launcher.callback = onSaved;
                    GameBase.screen.handlePress(launcher);
                }
                return;
            }
            default: {
                OfficialEventsPage panel = (OfficialEventsPage) target;
                // The events list takes the focus before the request goes out.
                panel.eventsList.requestFocus();
                Label progress = Strings.progress("preparing[i18n]: preparing", new StringBuilder(), "...", false);
                BaseNetworkService taskRunner = ((NetworkManager) panel.pageLoader.contextProvider).taskRunner;
                // A kind 23 ProgressCallback that reports back to this handler and carries the
                // progress label.
                Callback callback = new ProgressCallback(this, progress, 23);
                Transport transport = (SocketTransport) taskRunner.connection;
                try {
                    RequestWriter request = transport.newRequest();
                    // The request is the single byte 11, and its reply goes through a kind 11
                    // ResponseHandler. Errors go to callback.onError, as in kind 6.
                    request.writeByte((byte) 11);
                    request.send(new ResponseHandler(callback, 11));
                } catch (Exception e) {
                    callback.onError(e);
                }
                return;
            }
        }
    }

    /** Milliseconds since the task started, or zero if it has not started yet. */
    @Override
    public long now() {
        long currentMillis = DateTime.currentMillis();
        TimedTask task = (TimedTask) target;
        // The result is never negative. If the start is at or after the current time, it returns
        // 0. For example, a start of 1000 and a current time of 1500 give 500.
        if (task.startMillis < currentMillis) {
            return DateTime.currentMillis() - task.startMillis;
        }
        return 0L;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) {
        // Only HTML_FLAVOR returns data: the target, cast to Bitmap. Any other flavour returns
        // null. getFlavor reports HTML_FLAVOR only.
        if (flavor == DataFlavor.HTML_FLAVOR) {
            return (Bitmap) target;
        }
        return null;
    }

    @Override
    public DataFlavor getFlavor() {
        return DataFlavor.HTML_FLAVOR;
    }

    @Override
    public void onToggle(boolean selected) {
        // The target is a SlotToggle. Its entry links the slot id to the panel that shows the
        // preview.
        SlotEntry entry = ((SlotToggle) target).entry;
        SlotPanel panel = entry.panel;
        Inventory inventory = ((StatePlay) panel.state).game.inventory();
        // With no inventory, the toggle has no effect in either direction.
        if (inventory != null) {
            Card card = inventory.find(entry.slotId);
            if (selected) {
                // The card on show before the preview is saved in entry.previous, so a later
                // deselect can compare against it.
                entry.previous = panel.current();
                panel.preview(card);
                // A card with a count above zero is previewed silently. The select sound plays
                // only when the count is zero or less and the sound exists and is ready.
                if (card.stats.count > 0) {
                    return;
                }
                SoundSet sounds = ((StatePlay) panel.state).session.resources.sounds;
                Sound selectSound = sounds.selectSound;
                if (selectSound != null && selectSound.isReady()) {
                    sounds.selectSound.play();
                    return;
                }
            } else if (entry.previous == card && card.stats.count <= 0) {
                panel.restore(null);
            }
        }
    }

    public void onConnected(ResourceHandle incoming, ResourceHandle outgoing) {
        // Kind 24 takes the server-side path in acceptClient. Every other kind builds a client
        // connection here.
        if (kind == 24) {
            acceptClient(incoming, outgoing);
            return;
        }
        // The target is a ServerBinding. The service comes from its host, which is cast to
        // ServerHost.
        ClientService service = (ClientService) ((ServerHost) ((ServerBinding) target).host).context.service;
        ClientConnection connection = new ClientConnection(service);
        // The future reports the connection's outcome. Every exception caught in this method
        // completes it with a failure result.
        ConnectFuture future = new ConnectFuture(connection);
        try {
            OutputStream outputStream = ((Socket) outgoing.connection).getOutputStream();
            // Outgoing bytes pass through a 4096-byte BufferedOutputStream, then an
            // AsyncOutputStream, then a SocketConnection that records the remote address.
            BufferedOutputStream stream = new BufferedOutputStream(outputStream, 4096);
            AsyncOutputStream sink = new AsyncOutputStream(stream);
            String remoteAddress = ((Socket) outgoing.connection).getRemoteAddress();
            SocketConnection socketConnection = new SocketConnection(outgoing, sink, remoteAddress);
            ((Socket) incoming.connection).getRemoteAddress();
            try {
                OutputDelegate frameWriter = new OutputDelegate(socketConnection);
                // The BufferedSink gets 4096 and 65536 as its size arguments. It feeds a
                // DataOutputWriter, which a TaggedWriter wraps.
                BufferedSink bufferedWriter = new BufferedSink(frameWriter, 4096, 65536);
                DataOutputWriter compressedWriter = new DataOutputWriter(bufferedWriter);
                TaggedWriter messageWriter = new TaggedWriter(compressedWriter);
                // The stream opens with frame 2, the protocol version, as the client's does (UploadTask.openReader).
            messageWriter.writeTaggedInt(2);
                // The writer is assigned only after the version frame is written. If setup fails,
                // it stays unset, the future fails, and reading still starts below.
                connection.writer = messageWriter;
            } catch (Exception e) {
                future.complete(Results.failure(e));
            }
            // The whole incoming stream, with Integer.MAX_VALUE as the limit, is drained into a
            // kind 1 CallbackAdapter that completes the same future.
            ByteSource input = incoming.read(Integer.MAX_VALUE);
            CallbackAdapter adapter = new CallbackAdapter(future, 1);
            input.drain(adapter);
        } catch (Exception e) {
            future.complete(Results.failure(e));
        }
    }

    /**
     * Kind 24 (target: the relay of the LAN game server): a client has connected to the server.
     * It gets a handler of its own, which writes to the socket and is handed the packets that
     * come in on it.
     */
    private void acceptClient(ResourceHandle incoming, ResourceHandle outgoing) {
        // The target is a Relay. The GameServer is reached through its target, then the
        // UploadTask's target, then the ManagerDelegate's target.
        app.server.GameServer server = (app.server.GameServer) ((app.rota.ManagerDelegate)
                ((app.checkout.UploadTask) ((relay.Relay) target).target).target).target;
        // A new ClientHandler is created for each connection.
        app.server.ClientHandler client = new app.server.ClientHandler(server);
        try {
            OutputStream outputStream = ((Socket) outgoing.connection).getOutputStream();
            BufferedOutputStream stream = new BufferedOutputStream(outputStream, 4096);
            AsyncOutputStream sink = new AsyncOutputStream(stream);
            SocketConnection socketConnection = new SocketConnection(outgoing, sink, ((Socket) outgoing.connection).getRemoteAddress());
            // Same stream stack as onConnected: buffered output, async sink, socket connection,
            // BufferedSink (4096, 65536), data writer, tagged writer.
            BufferedSink bufferedWriter = new BufferedSink(new OutputDelegate(socketConnection), 4096, 65536);
            TaggedWriter messageWriter = new TaggedWriter(new DataOutputWriter(bufferedWriter));
            // The stream opens with frame 2, the protocol version, as the client's does (UploadTask.openReader).
            messageWriter.writeTaggedInt(2);
            // The handler gets its writer only after the version frame is sent. Incoming packets
            // then drain into a ProcessorBridge bound to the same handler.
            client.socket = messageWriter;
            incoming.read(Integer.MAX_VALUE).drain(new app.pipeline.ProcessorBridge(client));
        } catch (Exception e) {
            // Any setup failure goes to the client handler's onError and is not rethrown.
            client.onError(e);
        }
    }

    @Override
    public void onValue(String value) {
        // The string argument is unused. The target is a ScheduleInfoPage whose fields
        // EventStatusModel.refreshInfo filled in.
        ScheduleInfoPage row = (ScheduleInfoPage) target;
        Account account = ((NetworkManager) row.background.contextProvider).session.currentUser;
        ObjectiveLink event = row.game;
        String title = row.title;
        ID key = EventInformationPanel.KEY;
        EventInformationPanel panel = (EventInformationPanel) Views.factory.get(key);
        EventInfoView infoView = (EventInfoView) panel.model.target;
        // The selection is cleared before the view is either filled or cleared, so no earlier
        // selection carries over.
        infoView.selection = null;
        if (event != null) {
            Filter filter = Presets.DEFAULT;
            Objective objective = event.objective;
            // The view is filled from the current user, the objective's type, description, colour,
            // location and capacity, the page's title, and the group settings, with the DEFAULT
            // filter.
            infoView.display(account, false, filter, null, title, objective.type, objective.description, objective.color, objective.location, objective.capacity, event.group.settings);
        } else {
            // A page with no linked event shows an emptied view and still opens the panel.
            infoView.clear();
        }
        AbstractContainer screen = GameBase.screen;
        // Centred on screen, though drawTo ignores the coordinates.
        panel.drawTo(screen, screen.width / 2, screen.height / 2);
    }

    @Override
    public void onProgress(int index) {
        switch (kind) {
            case 1: {
                // The target is a DialogListener whose owner is the EventEditorPanel.
                EventEditorPanel panel = (EventEditorPanel) ((DialogListener) target).owner;
                // Only index 0 starts the delete. Any other index does nothing in this kind.
                if (index == 0) {
                    try {
                        // If buildObjective throws, the error is shown and no request is sent.
                        Objective objective = panel.editor.buildObjective();
                        // The progress label appears before the request. The kind 24
                        // RequestCallback carries it and the objective, and the request uses the
                        // objective's key.
                        Label progress = LayoutCells.showProgress(GameBase.tr("deleting[i18n]: deleting") + "...", false);
                        ((NetworkManager) panel.services.contextProvider).taskRunner.deleteEvent(new RequestCallback(this, progress, objective, 24), objective.key);
                    } catch (Exception e) {
                        LayoutCells.showError(e, null);
                    }
                }
                return;
            }
            case 10: {
                TemplateEditor panel = (TemplateEditor) ((DialogListener) target).owner;
                if (index == 0) {
                    try {
                        // Same flow as kind 1, but for a TemplateEditor's schedule: the schedule
                        // is deleted by id through the editor's gameState, with a kind 25
                        // callback.
                        Schedule schedule = panel.editor.buildSchedule();
                        Label progress = LayoutCells.showProgress(GameBase.tr("deleting[i18n]: deleting") + "...", false);
                        panel.gameState.deleteSchedule(new RequestCallback(this, progress, schedule, 25), schedule.id);
                    } catch (Exception e) {
                        LayoutCells.showError(e, null);
                    }
                }
                return;
            }
            default: {
                // The target is a ConfirmPrompt whose screen is a SlotScreen with a StatePlay
                // state.
                GameScreen screen = (SlotScreen) ((ConfirmPrompt) target).screen;
                // Index 0 confirms. Any other index calls back() on the current state.
                if (index == 0) {
                    StatePlay state = (StatePlay) screen.state;
                    Snapshot snapshot = state.session.host.snapshot();
                    // The host's snapshot is locked before its turn is read and handed on.
                    snapshot.lock();
                    EffectManager hud = state.session.network;
                    hud.unregisterCastIcons();
                    SyncTask client = state.session.host;
                    int turn = snapshot.turn;
                    VfsFile engine;
                    // A new StatePlay is built with the same app and engine and null as the third
                    // argument. It starts with a DispatchTask carrying the engine, the host, the
                    // network effect manager and the snapshot's turn.
                    new StatePlay(state.app, engine = state.engine, null).start(new DispatchTask(engine, client, hud, turn));
                } else {
                    ((StatePlay) screen.state).back();
                }
                return;
            }
        }
    }
}
