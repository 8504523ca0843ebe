/*
 * Implements nine callback and pool interfaces in one class, where the delegate object and the
 * kind number decide what each call means. Most methods cast the delegate to the type they expect,
 * so a call that does not match how the instance was built fails with ClassCastException.
 * Instances built from a World (kind 28) wrap a DefaultObjectPool and forward obtain and release
 * calls to it. Many of those calls add a scan for objects handed back twice, or a test that an
 * object is in its reset state, reported through Strings.fail. Other kinds route UI events such as
 * dismissals, list filtering, clicks and progress choices, and decode server responses into
 * ResultCallback or DispatchCallback calls.
 */
package app.ui2;

import app.account.UserId;
import app.admin.CallbackHub;
import app.avatar2.DispatchRunnable;
import app.callbacks.BackgroundTask;
import app.callbacks.ScreenLauncher;
import app.callbacks.SettingsPanel;
import app.callbacks.StateUpdater;
import app.checkout.UploadTask;
import app.client.GameSettings;
import app.collect.BitArray;
import app.collect.Buffer2;
import app.collect.ByteBuffer2;
import app.collect.LongHashSet;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.collect.Reader;
import app.combat.ActionTask;
import app.combat.ChargeState;
import app.combat.CraftState;
import app.combat.Combatant;
import app.combat.Gunner;
import app.combat.NodeCounter;
import app.combat.NoopConfig;
import app.combat.OwnershipHandler;
import app.combat.ProgressState;
import app.combat.RallyController;
import app.combat.RallyQueue;
import app.combat.RelayJumpController;
import app.combat.TargetRule;
import app.combat.UnitNavigator;
import app.combat.UnitOrders;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.TileCoord;
import app.codec.UnitRecord;
import app.codec.Vec3i;
import app.config.ConfigReport;
import app.editor2.Dispatcher;
import app.error.LevelError;
import app.gui.column.Strings;
import app.gameui.Label;
import app.ui.UiListener;
import app.ids.Suid;
import app.ids.Value;
import app.io.FlowControlReader;
import app.tasks2.LoadTask;
import app.locale.Language;
import app.mail.MailService;
import app.mail.SyncManager;
import app.menu2.ClickListener;
import app.model5.Piece;
import app.network.BaseNetworkService;
import app.profile2.ProfileConsumer;
import net.rallaro.ProxyEndpoint;
import app.status.StatusObserver;
import task.DispatchCallback;
import app.task.ResultCallback;
import dialogs.Callback;
import app.task.TaskRunner;
import app.text2.TextLines;
import app.threads.TaskScheduler;
import connection.ConnectionClient;
import app.ui8.SelectionListener;
import app.ui8.TextEditor;
import app.ui11.PageFactory;
import app.view.ChatItem;
import app.view.ChatScreen;
import app.view.ContactListScreen;
import app.view.ItemPanel;
import app.view.ListPanel;
import app.view.ScreenHolder;
import app.view.TargetHolder;
import app.async.CompletionCallback;
import async.ThreadGuard;
import game.DefaultObjectPool;
import game.ObjectPool;
import game.mission.World;
import locale.AppLocale;
import app.task.ServerInfo;
import rpc.ResponseListener;
import app.io.RequestWriter;
import stock.Asset;
import text.markup.StringUtils;

public final class CachedDelegate implements Updatable, StatusObserver, UiListener, SelectionListener, ClickListener, ResponseListener, ProfileConsumer, ObjectPool, Callback {
    /**
     * Selects the branch in onDone, onDismiss, onProgress, onResponse and onFailure. Methods
     * without a switch ignore it and depend only on the delegate's type.
     */
    public final int kind;
    /**
     * Typed only as Object. Its real type depends on how the instance is used: a DefaultObjectPool
     * for kind 28, a NotificationPrompt for kind 9, or an AppLocale array for the locale filter.
     */
    public final Object delegate;

    /**
     * Takes the delegate first and the kind second, the reverse of the field order.
     */
    public CachedDelegate(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    private final void noopStart() {
    }

    private final void noopStop() {
    }

    /**
     * Plain forwards like this one add no check. Only the methods with a reference scan or a state
     * test catch misuse of the pool.
     */
    @Override
    public void releaseSpan(World world, ActionTask noopTask) {
        (((DefaultObjectPool) this.delegate)).releaseSpan(world, noopTask);
    }

    @Override
    public Buffer2<?> obtainBuffer() {
        return (((DefaultObjectPool) this.delegate)).obtainBuffer();
    }

    @Override
    public void releaseCursor(RankedList rankedList) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        // Scans the free list from its last index down to 0, comparing by reference rather than
        // equals. With three free cursors it compares indexes 2, 1 and 0, so each release costs
        // time linear in the free list's size. A match means the cursor is already free and could
        // be handed out twice.
        int n = defaultObjectPool.cursorPool.count - 1;
        while (n >= 0) {
            if (rankedList == defaultObjectPool.cursorPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseCursor(rankedList);
    }

    @Override
    public void releaseSlot(World world, ChargeState chargeState) {
        (((DefaultObjectPool) this.delegate)).releaseSlot(world, chargeState);
    }

    @Override
    public OwnershipHandler obtainSegment() {
        return (((DefaultObjectPool) this.delegate)).obtainSegment();
    }

    @Override
    public void releaseHeader(World world, RallyController rallyController) {
        DefaultObjectPool defaultObjectPool;
        // A controller must have no rally points left when it is released. A non-empty list is
        // reported as not reset before the controller goes back to the pool.
        if (rallyController.rallyPoints.count > 0) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        (defaultObjectPool = (DefaultObjectPool) this.delegate).releaseHeader(world, rallyController);
    }

    @Override
    public void onDone() {
        // Kind 4 finishes with no action and kind 9 dismisses the prompt's callback. Any other
        // kind does nothing here.
        switch (this.kind) {
            case 4: {
                break;
            }
            case 9: {
                ((NotificationPrompt) this.delegate).callback.onDismiss();
                break;
            }
        }
    }

    @Override
    public void releaseBlock(ObjectHashSet objectHashSet) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        // Same reference scan as for cursors, run against the free block sets.
        int n = defaultObjectPool.blockPool.count - 1;
        while (n >= 0) {
            if (objectHashSet == defaultObjectPool.blockPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseBlock(objectHashSet);
    }

    @Override
    public void releaseArray(ObjectList<?> objectList) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        // Same double-release scan, run against the free object lists.
        int n = defaultObjectPool.arrayPool.count - 1;
        while (n >= 0) {
            if (objectList == defaultObjectPool.arrayPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseArray(objectList);
    }

    @Override
    public void releaseRange(World world, UnitOrders unitOrders) {
        // Orders returned to the pool must have no pending order and no path head. obtainRange
        // tests the same two conditions when an object leaves the pool.
        if ((unitOrders.hasOrder()) || (unitOrders.pathHead != null)) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        (((DefaultObjectPool) this.delegate)).releaseRange(world, unitOrders);
    }

    @Override
    public void releaseEntity(World world, Piece piece) {
        DefaultObjectPool defaultObjectPool;
        // Entities get both kinds of check: the group state must not be dirty, then the free
        // entities are scanned by reference for a double release.
        if ((piece.group.state.isDirty())) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        int n = (defaultObjectPool = (DefaultObjectPool) this.delegate).entityPool.count - 1;
        while (n >= 0) {
            if (piece == defaultObjectPool.entityPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseEntity(world, piece);
    }

    @Override
    public UnitRecord obtainPoint() {
        return (((DefaultObjectPool) this.delegate)).obtainPoint();
    }

    @Override
    public void releaseWriter(World world, OwnershipHandler ownershipHandler) {
        (((DefaultObjectPool) this.delegate)).releaseWriter(world, ownershipHandler);
    }

    @Override
    public UnitNavigator obtainToken() {
        return (((DefaultObjectPool) this.delegate)).obtainToken();
    }

    @Override
    public void releaseEdge(World world, NoopConfig noopConfig) {
        (((DefaultObjectPool) this.delegate)).releaseEdge(world, noopConfig);
    }

    @Override
    public void releaseBuffer(Buffer2<?> buffer2) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        // Same double-release scan, run against the free buffers.
        int n = defaultObjectPool.bufferPool.count - 1;
        while (n >= 0) {
            if (buffer2 == defaultObjectPool.bufferPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseBuffer(buffer2);
    }

    @Override
    public ObjectHashSet obtainBlock() {
        return (((DefaultObjectPool) this.delegate)).obtainBlock();
    }

    @Override
    public void releaseCell(World world, TargetRule targetRule) {
        (((DefaultObjectPool) this.delegate)).releaseCell(world, targetRule);
    }

    @Override
    public void releaseOverlay(RouteState routeState) {
        DefaultObjectPool defaultObjectPool;
        // Same double-release scan, run against the free overlays.
        int n = (defaultObjectPool = (DefaultObjectPool) this.delegate).overlayPool.count - 1;
        while (n >= 0) {
            if (routeState == defaultObjectPool.overlayPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseOverlay(routeState);
    }

    @Override
    public boolean onSelect(TextEditor textEditor, int n, CharSequence charSequence) {
        // Index 0 is not a locale and matches any text, so that entry is never filtered out. Index
        // n maps to array slot n - 1; for example, 3 reads the locale in slot 2.
        if (n < 1) {
            return true;
        }
        AppLocale appLocale = ((AppLocale[]) this.delegate)[n - 1];
        Language language;
        AppLocale appLocale2;
        // Uses the language's own name when one is set, otherwise the locale's display name
        // rendered in that same locale. The filter text then matches anywhere in that name,
        // ignoring case.
        String string = (((language = (appLocale2 = appLocale).language) != null) ? language.name : appLocale2.getDisplayName(appLocale2));
        return StringUtils.containsIgnoreCase(string, charSequence);
    }

    @Override
    public void releaseSink(LongHashSet longHashSet) {
        DefaultObjectPool defaultObjectPool;
        int n = (defaultObjectPool = (DefaultObjectPool) this.delegate).sinkPool.count - 1;
        while (n >= 0) {
            if (longHashSet == defaultObjectPool.sinkPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseSink(longHashSet);
    }

    @Override
    public BitArray obtainIndex() {
        return (((DefaultObjectPool) this.delegate)).obtainIndex();
    }

    @Override
    public TargetRef obtainKey() {
        DefaultObjectPool defaultObjectPool;
        TargetRef targetRef;
        // The check runs as the object leaves the pool: a key whose position is still valid was
        // not cleared when it was returned.
        if (((targetRef = (defaultObjectPool = (DefaultObjectPool) this.delegate).obtainKey()).pos.isValid())) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        return targetRef;
    }

    @Override
    public void releasePoint(UnitRecord unitRecord) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        int n = defaultObjectPool.pointPool.count - 1;
        while (n >= 0) {
            if (unitRecord == defaultObjectPool.pointPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releasePoint(unitRecord);
    }

    @Override
    public TileCoord obtainHit() {
        DefaultObjectPool defaultObjectPool;
        TileCoord tileCoord;
        // A fresh hit must have no next link and sit at tile 0,0. Any leftover link or non-zero
        // coordinate counts as not reset.
        if (((tileCoord = (defaultObjectPool = (DefaultObjectPool) this.delegate).obtainHit()).next != null) || (tileCoord.xTile != 0) || (tileCoord.yTile != 0)) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        return tileCoord;
    }

    @Override
    public void releaseChain(World world, Gunner gunner) {
        (((DefaultObjectPool) this.delegate)).releaseChain(world, gunner);
    }

    @Override
    public RelayJumpController obtainLabel() {
        return (((DefaultObjectPool) this.delegate)).obtainLabel();
    }

    public void refresh() {
    }

    /** Kind 10 (the login screen's launcher): marks the login screen busy or not. */
    public void setBusy(boolean busy) {
        ((LoginScreen) ((ScreenLauncher) this.delegate).getCanvas()).busy = busy;
    }

    /** Kind 10 (the login screen's launcher): enables or disables the login dialog. */
    public void setEnabled(boolean enabled) {
        // The flag is inverted because the screen stores disabled rather than enabled.
        LoginScreen.setLoginDisabled((LoginScreen) ((ScreenLauncher) this.delegate).getCanvas(), !enabled);
    }

    @Override
    public Vec3i obtainRect() {
        DefaultObjectPool defaultObjectPool;
        Vec3i vec3i;
        // A rectangle leaving the pool must not be valid yet; a valid one still holds data from
        // its last use.
        if (((vec3i = (defaultObjectPool = (DefaultObjectPool) this.delegate).obtainRect()).isValid())) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        return vec3i;
    }

    @Override
    public void onClick() {
        com.android.billingclient.api.d client;
        // For this kind the delegate is a login screen whose content is another CachedDelegate
        // wrapping the screen launcher. The client is read from that launcher.
        LoginScreen loginScreen = (LoginScreen) this.delegate;
        ScreenLauncher screenLauncher = (ScreenLauncher) loginScreen.content.delegate;
        // The flow that waited on the login learns it was aborted, once a client is attached.
        if (((client = (com.android.billingclient.api.d) screenLauncher.callback) != null)) {
            ((Lifecycle) ((Dispatcher) ((Dispatcher) ((LoadTask) client.b).third).target).target).start2();
        }
    }

    @Override
    public void releaseMark(World world, CraftState craftState) {
        (((DefaultObjectPool) this.delegate)).releaseMark(world, craftState);
    }

    @Override
    public ByteBuffer2<?> obtainByteBuffer() {
        return (((DefaultObjectPool) this.delegate)).obtainByteBuffer();
    }

    @Override
    public void onResponse(FlowControlReader reader) {
        // Every branch first reads a success flag. When it is false, the rest of the message is an
        // exception decoded by LevelError.CODEC and passed to onFailure instead.
        switch (this.kind) {
            case 13: {
                boolean bl = (reader.readBoolean());
                ResultCallback resultCallback = (ResultCallback) this.delegate;
                if ((bl)) {
                    resultCallback.onSuccess();
                } else {
                    Exception exception = (Exception) LevelError.CODEC.read(reader);
                    resultCallback.onFailure(exception);
                }
                break;
            }
            case 14: {
                ServerInfo profileInfo;
                boolean bl = (reader.readBoolean());
                DispatchCallback dispatchCallback = (DispatchCallback) this.delegate;
                if ((bl)) {
                    // A second flag says whether a profile follows. When it is false, onSuccess
                    // receives null.
                    if ((reader.readBoolean())) {
                        // The four strings must be read inside the frame in the order they were
                        // written: username, display name, avatar URL, status.
                        reader.enterFrame(1);
                        profileInfo = new ServerInfo();
                        profileInfo.username = reader.readString();
                        profileInfo.displayName = reader.readString();
                        profileInfo.avatarUrl = reader.readString();
                        profileInfo.status = reader.readString();
                        reader.finishFrame();
                    } else {
                        profileInfo = null;
                    }
                    dispatchCallback.onSuccess(profileInfo);
                } else {
                    Exception exception = (Exception) LevelError.CODEC.read(reader);
                    dispatchCallback.onFailure(exception);
                }
                break;
            }
            default: {
                TextLines textLines;
                boolean bl = (reader.readBoolean());
                DispatchCallback dispatchCallback = (DispatchCallback) this.delegate;
                if ((bl)) {
                    if ((reader.readBoolean())) {
                        reader.enterFrame(1);
                        textLines = new TextLines();
                        // A count precedes the strings. A count of 0 gives an empty list rather
                        // than null; only a false presence flag gives null.
                        int n = reader.readInt();
                        textLines.lines = new ObjectList(n, true);
                        int n2 = 0;
                        while ((n2 < n)) {
                            textLines.lines.add(reader.readString());
                            ++n2;
                        }
                        reader.finishFrame();
                    } else {
                        textLines = null;
                    }
                    dispatchCallback.onSuccess(textLines);
                } else {
                    Exception exception = (Exception) LevelError.CODEC.read(reader);
                    dispatchCallback.onFailure(exception);
                }
            }
        }
    }

    @Override
    public void releaseReader(Reader reader) {
        DefaultObjectPool defaultObjectPool;
        int n = (defaultObjectPool = (DefaultObjectPool) this.delegate).readerPool.count - 1;
        while (n >= 0) {
            if (reader == defaultObjectPool.readerPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseReader(reader);
    }

    @Override
    public void releaseIndex(BitArray bitArray) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        int n = defaultObjectPool.indexPool.count - 1;
        while (n >= 0) {
            if ((bitArray == defaultObjectPool.indexPool.get(n))) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        // Unlike most releases, this clears the array and pushes it onto the free list directly
        // instead of calling the pool's own release.
        bitArray.clear();
        defaultObjectPool.indexPool.add(bitArray);
    }

    @Override
    public void releaseByteBuffer(ByteBuffer2<?> byteBuffer2) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        int n = defaultObjectPool.byteBufferPool.count - 1;
        while (n >= 0) {
            if (byteBuffer2 == defaultObjectPool.byteBufferPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseByteBuffer(byteBuffer2);
    }

    @Override
    public RankedList obtainCursor() {
        return (((DefaultObjectPool) this.delegate)).obtainCursor();
    }

    /** Kind 2 (the language list's panel): a new language closes the settings the way a dismiss does. */
    @Override
    public void update() {
        this.onDismiss();
    }

    @Override
    public void onDismiss() {
        Callback callback;
        switch (this.kind) {
            // Kind 1 forwards only when the settings panel has a callback attached. Every other
            // kind dismisses the language trial view's content.
            case 1: {
                SettingsPanel settingsPanel = (SettingsPanel) this.delegate;
                if ((callback = (Callback) settingsPanel.callback) != null) {
                    callback.onDismiss();
                }
                break;
            }
            default: {
                ((LanguageTrialView) this.delegate).content.onDismiss();
            }
        }
    }

    /**
     * The delegate must be a BackgroundTaskHolder; the endpoint becomes the event sink of its
     * target.
     */
    public void setProxyEndpoint(ProxyEndpoint proxyEndpoint) {
        ((BackgroundTaskHolder) (this.delegate)).target.setEventSink(proxyEndpoint);
    }

    @Override
    public void onFailure(Exception exception) {
        // Transport failures go straight to the wrapped callback, matching the failure path inside
        // onResponse for the same kind.
        switch (this.kind) {
            case 13: {
                ResultCallback resultCallback = (ResultCallback) this.delegate;
                resultCallback.onFailure(exception);
                break;
            }
            case 14: {
                DispatchCallback dispatchCallback = (DispatchCallback) this.delegate;
                dispatchCallback.onFailure(exception);
                break;
            }
            default: {
                DispatchCallback dispatchCallback = (DispatchCallback) this.delegate;
                dispatchCallback.onFailure(exception);
            }
        }
    }

    @Override
    public void releaseNode(Asset asset) {
        DefaultObjectPool defaultObjectPool;
        int n = ( defaultObjectPool = (DefaultObjectPool) this.delegate ).nodePool.count - 1;
        while ( (n >= 0) ) {
            if ( (asset == defaultObjectPool.nodePool.get(n) ) ) {
                Strings.fail( "Internal Cache ERROR!", "Cache: already returned!" );
            }
            --n;
        }
        // Zeroes the node and stores it in the free list directly, so it re-enters the pool
        // cleared, as releaseIndex does for bit arrays.
        asset.zero();
        defaultObjectPool.nodePool.add(asset);
    }

    @Override
    public void releaseRect(Vec3i vec3i) {
        DefaultObjectPool defaultObjectPool;
        int n = (defaultObjectPool = (DefaultObjectPool) this.delegate).rectPool.count - 1;
        while (n >= 0) {
            if (vec3i == defaultObjectPool.rectPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseRect(vec3i);
    }

    @Override
    public void releaseToken(World world, UnitNavigator unitNavigator) {
        (((DefaultObjectPool) this.delegate)).releaseToken(world, unitNavigator);
    }

    @Override
    public Combatant obtainPair() {
        return (((DefaultObjectPool) this.delegate)).obtainPair();
    }

    @Override
    public ObjectList obtainArray() {
        return (((DefaultObjectPool) this.delegate)).obtainArray();
    }

    @Override
    public void releaseList(World world, RallyQueue rallyQueue) {
        (((DefaultObjectPool) this.delegate)).releaseList(world, rallyQueue);
    }

    @Override
    public UnitOrders obtainRange() {
        DefaultObjectPool defaultObjectPool;
        UnitOrders unitOrders;
        // The same two conditions releaseRange tests, now checked as the orders leave the pool.
        if (((unitOrders = (defaultObjectPool = (DefaultObjectPool) this.delegate).obtainRange()).hasOrder()) || (unitOrders.pathHead != null)) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        return unitOrders;
    }

    @Override
    public TargetRule obtainCell() {
        return (((DefaultObjectPool) this.delegate)).obtainCell();
    }

    @Override
    public NoopConfig obtainEdge() {
        return (((DefaultObjectPool) this.delegate)).obtainEdge();
    }

    @Override
    public Asset obtainNode() {
        return (((DefaultObjectPool) this.delegate)).obtainNode();
    }

    @Override
    public Piece obtainEntity() {
        Piece entity;
        // Tests the entity's group state as it leaves the pool, the same test releaseEntity
        // applies when it comes back.
        if (((entity = (( DefaultObjectPool ) this.delegate).obtainEntity()).group.state.isDirty())) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        return entity;
    }

    @Override
    public RallyController obtainHeader() {
        return (((DefaultObjectPool) this.delegate)).obtainHeader();
    }

    @Override
    public RouteState obtainOverlay() {
        DefaultObjectPool defaultObjectPool;
        RouteState routeState;
        // An overlay leaving the pool must have no modus and an invalid position.
        if (((routeState = (defaultObjectPool = (DefaultObjectPool) this.delegate).obtainOverlay()).hasModus()) || (routeState.position.isValid())) {
            Strings.fail("Internal Cache ERROR!", "Cache: not Reset!");
        }
        return routeState;
    }

    @Override
    public void releaseLabel(World world, RelayJumpController relayJumpController) {
        (((DefaultObjectPool) this.delegate)).releaseLabel(world, relayJumpController);
    }

    @Override
    public void releaseGroup(World world, ProgressState progressState) {
        (((DefaultObjectPool) this.delegate)).releaseGroup(world, progressState);
    }

    @Override
    public void releaseGlyph(World world, NodeCounter nodeCounter) {
        (((DefaultObjectPool) this.delegate)).releaseGlyph(world, nodeCounter);
    }

    @Override
    public void accept(UserId userId) {
        CachedDelegate target;
        ItemPanel itemPanel = (ItemPanel) this.delegate;
        // Follows a chain of delegates up to a screen holder. A missing second target or a missing
        // holder ends the walk without opening anything.
        TargetHolder targetHolder = ((TargetHolder) itemPanel.bindingHost.delegate);
        if ((((target = targetHolder.target2) != null))) {
            StateUpdater stateUpdater = (StateUpdater) target.delegate;
            ListPanel listPanel = (ListPanel) stateUpdater.target;
            SettingsPanel settingsPanel = (SettingsPanel) listPanel.selectionHandler.delegate;
            ScreenHolder screenHolder = (ScreenHolder) settingsPanel.callback;
            if ((screenHolder != null)) {
                // Opens the profile page for a new Account built from the chosen user id, using
                // the holder's screen context.
                PageFactory.openProfile(screenHolder.screen.context, new app.account.Account(userId));
            }
        }
    }

    @Override
    public ProgressState obtainGroup() {
        return (((DefaultObjectPool) this.delegate)).obtainGroup();
    }

    @Override
    public void releasePair(World world, Combatant combatant) {
        (((DefaultObjectPool) this.delegate)).releasePair(world, combatant);
    }

    @Override
    public Reader obtainReader() {
        return (((DefaultObjectPool) this.delegate)).obtainReader();
    }

    @Override
    public void releaseHit(TileCoord tileCoord) {
        DefaultObjectPool defaultObjectPool;
        int n = (defaultObjectPool = (DefaultObjectPool) this.delegate).hitPool.count - 1;
        while (n >= 0) {
            if (tileCoord == defaultObjectPool.hitPool.get(n)) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        defaultObjectPool.releaseHit(tileCoord);
    }

    @Override
    public CraftState obtainMark() {
        return (((DefaultObjectPool) this.delegate)).obtainMark();
    }

    @Override
    public LongHashSet obtainSink() {
        return (((DefaultObjectPool) this.delegate)).obtainSink();
    }

    @Override
    public void onProgress(int n) {
        switch (this.kind) {
            case 4: {
                // Kind 4 acts only on choice 0. It reloads the settings from their save file with
                // the current languages, saves them, and then closes the language trial view.
                if ((n != 0)) break;
                app.editor2.ActionHandler actionPair = (app.editor2.ActionHandler) this.delegate;
                GameSettings gameSettings = (GameSettings) actionPair.payload;
                gameSettings.load(gameSettings.saveFile, gameSettings.languages, null);
                gameSettings.save();
                ((LanguageTrialView) actionPair.owner).content.onDismiss();
                break;
            }
            case 9: {
                // Choice 0 posts a background enabling task; choice 1 only dismisses; any other
                // choice first stops the prompt from asking again (notifyAsk cleared and saved
                // once), and then dismisses.
                if ( (n != 0) ) {
                    NotificationPrompt prompt = (NotificationPrompt) this.delegate;
                    if ((n != 1 )) {
                        GameSettings gameSettings = prompt.clanData;
                        if ((gameSettings.notifyAsk)) {
                            gameSettings.notifyAsk = false;
                            gameSettings.save();
                        }
                        prompt.callback.onDismiss();
                        break;
                    }
                    prompt.callback.onDismiss();
                    break;
                }
                // Choice 0 builds an enabling label with a trailing "..." and hands the work to a
                // background task.
                Label label = Strings.formatLabel("enabling[i18n]: enabling", new StringBuilder(), "...", false);
                BackgroundTask backgroundTask = new BackgroundTask(this, label, 4);
                // The task receives this delegate and the number 4, and is installed as the app's
                // state.
                ConfigReport.getApp().setState(backgroundTask);
                break;
            }
            default: {
                // Only choice 0 sends the request; other choices leave everything unchanged.
                if ((n != 0)) break;
                ChatScreen chatScreen = (ChatScreen) ((DispatchRunnable) this.delegate).target;
                CachedDelegate cachedDelegate = chatScreen.refreshHandler;
                // Sends the id of the selected chat. A null value is encoded as absent rather than
                // skipped.
                Value value = chatScreen.selectedInfo.id;
                ChatItem chatItem = (ChatItem) cachedDelegate.delegate;
                CachedDelegate cachedDelegate2 = chatItem.callback;
                // No request is sent when the chat item has no callback attached.
                if (((cachedDelegate2 != null))) {
                    ContactListScreen contactListScreen = (ContactListScreen) ((StateUpdater) cachedDelegate2.delegate).target;
                    SyncManager syncManager = contactListScreen.filter;
                    // getClass() forces a NullPointerException here if the sync manager is null,
                    // before any work starts.
                    syncManager.getClass();
                    // The thread check comes before the request is built and sent.
                    ThreadGuard.check();
                    CompletionCallback callback = new TaskRunner(syncManager, value, 11);
                    BaseNetworkService baseNetworkService = syncManager.manager.service;
                    // The cast assumes the sync manager's service is a MailService; its connection
                    // carries the request.
                    MailService mailService = (MailService) baseNetworkService;
                    ConnectionClient cppListener = mailService.connection;
                    cppListener.getClass();
                    try {
                        RequestWriter requestWriter = cppListener.beginStreamRequest();
                        // Writes a leading byte 24, then a presence flag. With a value present, an
                        // int 1 and the encoded Suid follow, closed by endFrame; otherwise only
                        // false is written.
                        requestWriter.writeByte((byte) 24);
                        if ((value != null)) {
                            requestWriter.writeBoolean(true);
                            requestWriter.writeInt(1);
                            Suid.KEY.write(requestWriter, (Suid) value.value);
                            requestWriter.endFrame();
                        } else {
                            requestWriter.writeBoolean(false);
                        }
                        // The reply reaches the TaskRunner through an UploadTask of kind 9.
                        requestWriter.send(new UploadTask(callback, 9));
                    }
                    catch (Exception exception) {
                        // A failure while building or sending goes to the same callback, so the
                        // caller sees one failure path either way.
                        callback.onFailure(exception);
                    }
                }
                break;
            }
        }
    }

    /**
     * Reads the launcher's callback as a CallbackHub. A null callback is skipped and any other
     * type fails the cast.
     */
    public void refreshTrayIcon() {
        CallbackHub callbackHub;
        ScreenLauncher screenLauncher = (ScreenLauncher) this.delegate;
        if ((callbackHub = (CallbackHub) screenLauncher.callback) != null) {
            callbackHub.getClass();
        }
    }

    @Override
    public NodeCounter obtainGlyph() {
        return (((DefaultObjectPool) this.delegate)).obtainGlyph();
    }

    @Override
    public ActionTask obtainSpan() {
        return (((DefaultObjectPool) this.delegate)).obtainSpan();
    }

    @Override
    public Gunner obtainChain() {
        return (((DefaultObjectPool) this.delegate)).obtainChain();
    }

    public void setTrayVisible(boolean bl) {
        com.android.billingclient.api.d client;
        ScreenLauncher screenLauncher = (ScreenLauncher) this.delegate;
        // Nothing is scheduled unless the launcher has a callback attached.
        if ((client = (com.android.billingclient.api.d) screenLauncher.callback) != null) {
            // The check callback takes the client and the visibility flag. It is scheduled with
            // the login component's services and panel.
            BillingCheckCallback billingCheckCallback = new BillingCheckCallback(client, bl);
            LoginComponent loginComponent = (LoginComponent) ( (LoadTask) client.b ).first;
            TaskScheduler.schedule(billingCheckCallback, loginComponent.services, true, loginComponent.panel);
        }
    }

    @Override
    public RallyQueue obtainList() {
        return (((DefaultObjectPool) this.delegate)).obtainList();
    }

    @Override
    public void releaseKey(TargetRef targetRef) {
        DefaultObjectPool defaultObjectPool = ((DefaultObjectPool) this.delegate);
        int n = defaultObjectPool.keyPool.count - 1;
        while (n >= 0) {
            if ((targetRef == defaultObjectPool.keyPool.get(n))) {
                Strings.fail("Internal Cache ERROR!", "Cache: already returned!");
            }
            --n;
        }
        // Clears the key and stores it in the free list directly, like releaseIndex and
        // releaseNode, so it re-enters the pool cleared.
        targetRef.clear();
        defaultObjectPool.keyPool.add(targetRef);
    }

    @Override
    public ChargeState obtainSlot() {
        return (((DefaultObjectPool) this.delegate)).obtainSlot();
    }

    // Wraps a fresh pool and checks for double releases and objects that were not reset.
    public CachedDelegate(World world) {
        // No method branches on 28. The pool methods depend only on the delegate being this
        // DefaultObjectPool.
        this.kind = 28;
        this.delegate = new DefaultObjectPool(world);
    }
}
