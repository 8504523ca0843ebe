/*
 * Completes asynchronous requests for several screens, and one integer kind picks both the success
 * branch and the failure branch. Four untyped slots (context, owner, argument, data) carry what
 * each kind needs and are cast back inside its branch, so a constructor and the branch for its
 * kind must agree on what sits in each slot. Success branches build a screen, send a further
 * request, or chain into another callback made from this instance and a new kind. Failure branches
 * mostly deactivate the owning label and show a popup. Kinds 0 to 10 have their own branches; any
 * other kind takes the default branch, which updates pack polling status.
 */
package app.avatar2;

import accountrpc.EmailReplyHandler;
import app.callbacks.ScreenLauncher;
import app.checkout.GameFormController;
import app.async.Callback;
import async.ErrorHandler;
import avatarrpc.AvatarReplyHandler;
import app.avatar.AvatarAssembly;
import app.avatar.Feature;
import app.avatar.LayerKeyHolder;
import batch.Handler;
import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import bundle.BundleLoader;
import app.protocol.ProtoBinding;
import app.ranking.RankService;
import callbacks.BoundCallback;
import categories.CategorySet;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.calendar.DeferredAction;
import app.dashboard.ServerListPanel;
import data.IndexedMap;
import app.proto.KeyList;
import app.asset.Holder;
import app.ids.SmallInt;
import app.ids.Suid;
import app.crash.Diagnostics;
import text.Editable;
import app.error.FatalError;
import app.film.PictBase;
import app.editor.AbstractFontRenderer;
import app.ui13.GameBase;
import app.gameui.Label;
import handlers.DialogAction;
import handlers.ResultAction;
import app.task.GuideTask;
import app.task.TaskCallback;
import app.io.RequestWriter;
import app.model4.LinearLayout;
import listeners.KindListener;
import app.bundles.ui.LoadCallback;
import text.markup.MarkupFormatter;
import app.mark.MarkOperation;
import model.SimpleModel;
import app.modpack.ModInfo;
import modpacks.ModKey;
import app.modpack.ModRecord;
import network.AccountService;
import app.network.NetworkManager;
import packs.PackEntry;
import app.pack.PackLoader;
import profile.PackPoller;
import app.profile2.PasswordChangeScreen;
import app.profile2.ProfileLoader;
import profile.TeamListView;
import app.profile2.ViewCallback;
import teams.Resolver;
import app.pair.Category;
import rating.CategoryList;
import app.pair.Rating;
import app.rating.RatingEntry;
import app.rating.RatingKey;
import app.screens.RankingSortPage;
import app.screens.RatingAdjustPage;
import app.callback4.ResultCallback;
import rpc.Client;
import schedule.ScheduleService;
import icons.IconLinkResolver;
import icons.Icons;
import app.rota.ManagerDelegate;
import app.network.BaseNetworkService;
import app.ui.state.ButtonState;
import app.system.Platform;
import app.system.Snapshot;
import app.tasks.CallbackTask;
import teams.TeamService;
import app.ui8.TextLabel;
import app.time.Clock;
import users.Relation;
import app.account.UserId;
import app.version.Version;

public final class AsyncCallback extends Callback {
    // Selects which request this callback completes.
    public final int kind;
    /**
     * The four slots below hold different types per kind. For example, owner is a Label in the
     * failure branches of kinds 0 to 7 and 9, a ManagerDelegate array in kind 10, a UserId in kind
     * 8 and a KeyList in the default branch.
     */
    public final Object context;
    public final Object owner;
    public final Object argument;
    public final Object data;

    /**
     * Generic constructor: provider goes to context, label to owner, comparable to argument and
     * value to data, and the caller supplies the kind.
     */
    public AsyncCallback(ComponentProvider provider, Label label, Comparable comparable, Object value, int kind) {
        this.kind = kind;
        context = provider;
        owner = label;
        argument = comparable;
        data = value;
        super();
    }

    @Override
    public final void onFailure(Exception exception) {
        Object context = this.context;
        Object data = this.data;
        Object owner = this.owner;
        // Kinds 0 to 7 each deactivate the owner label before showing the popup, so the control
        // that started the request is released on failure as well; the cases differ only in what
        // follows.
        switch (kind) {
            case 0:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    return;
                }
            case 1:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    ((AvatarEditorDialog) ((DialogAction) context).target).dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
                    return;
                }
            case 2:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    return;
                }
            case 3:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    return;
                }
            case 4:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    return;
                }
            case 5:
                {
                    ((Label) owner).deactivate2();
                    // Kind 5 hands the popup a DeferredAction built from this callback with kind
                    // 6, where the other kinds pass null.
                    AbstractFontRenderer.showThrowablePopup(exception, new DeferredAction(this, 6));
                    return;
                }
            case 6:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    return;
                }
            case 7:
                {
                    ((Label) owner).deactivate2();
                    AbstractFontRenderer.showThrowablePopup(exception, null);
                    return;
                }
            case 8:
                // Kind 8 only logs the error: no label is deactivated and no popup appears.
                Diagnostics.logSevere("Error loading team mandates.", exception);
                return;
            case 9:
                {
                    ((Label) owner).deactivate2();
                    // Kind 9 wraps the exception in a FatalError whose message puts the exception
                    // into the {0} placeholder, then resets the app controller after showing it.
                    AbstractFontRenderer.showThrowablePopup(new FatalError((Throwable) exception, "Error loading bundle: {0}", new Object[]{exception}), null);
                    ConfigReport.getApp().getController().reset();
                    return;
                }
            case 10:
                // Kind 10 carries on after logging: the server list is still populated from the
                // network manager in argument, the delegates in owner and the service in context.
                Diagnostics.logSevere("Cannot connect to API server: we assume there is a separate one.", exception);
                ((ServerListPanel) data).populate((NetworkManager) argument, (ManagerDelegate[]) owner, (BaseNetworkService) context);
                return;
            default:
                {
                    Diagnostics.logTraceException("Error polling pack sheets (updated).", exception);
                    PackPoller poller = (PackPoller) data;
                    // The next poll comes sooner while lastUpdateTime is negative. For example, -1
                    // gives Clock.now() + 60000, while 0 or more gives Clock.now() + 300000.
                    poller.status.nextRefresh = Clock.now() + (poller.status.lastUpdateTime < 0L ? 60000L : 300000L);
                    return;
                }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Each branch casts the result o to the type its kind expects, so a kind paired with the
        // wrong request fails with ClassCastException.
        switch (kind) {
            case 0:
                {
                    // Kind 0: o is a LayerKeyHolder, and its assembly opens a data view for the
                    // feature in data, using the GuideTask in argument.
                    LayerKeyHolder holder = (LayerKeyHolder) o;
                    ((Label) this.owner).deactivate2();
                    AvatarAssembly assembly = holder.assembly;
                    ScreenLauncher.openDataView((GuideTask) argument, (ComponentProvider) this.context, (Feature) this.data, assembly);
                    return;
                }
            case 1:
                {
                    // Kind 1: the Boolean result picks the save request. True sends opcode 13 with
                    // reply mode 1, false sends opcode 12 with reply mode 0, and the payload is
                    // otherwise the same.
                    Boolean enabled = (Boolean) o;
                    ResultAction action = new ResultAction(this, 1);
                    Feature feature = (Feature) this.data;
                    app.ids.Value secondaryId = feature.user;
                    String name = feature.artName;
                    String text = feature.desktopName;
                    PictBase picture = feature.pict;
                    int type = feature.sortOrder;
                    String value = feature.label;
                    long expirationTime = feature.revision;
                    boolean presentation = feature.hidden;
                    SmallInt category = feature.part;
                    boolean booleanValue = enabled;
                    DialogAction dialogAction = (DialogAction) this.context;
                    // feature.key is written first as the primary id and feature.user second as
                    // the secondary id.
                    app.ids.Value primaryId = feature.key;
                    AvatarAssembly assembly = (AvatarAssembly) argument;
                    AvatarEditorDialog editor = (AvatarEditorDialog) dialogAction.target;
                    if (booleanValue) {
                        Client client = ((NetworkManager) editor.provider.contextProvider).avatarChannel.client;
                        try {
                            RequestWriter writer = client.newRequest();
                            writer.writeOpcode((byte) 13);
                            // Each optional id is written as a presence flag and then, only when
                            // it is present, as its Suid inside a block; a null id writes just
                            // false.
                            if (primaryId != null) {
                                writer.writeBool(true);
                                writer.beginBlock(1);
                                Suid.CODEC.write(writer, (Suid) primaryId.value);
                                writer.endBlock();
                            } else {
                                writer.writeBool(false);
                            }
                            if (secondaryId != null) {
                                writer.writeBool(true);
                                writer.beginBlock(1);
                                Suid.CODEC.write(writer, (Suid) secondaryId.value);
                                writer.endBlock();
                            } else {
                                writer.writeBool(false);
                            }
                            // These writes set the wire order of the remaining fields: name, text,
                            // picture, sort order, label, revision, hidden flag, part, then the
                            // assembly from argument. Reordering them changes the request.
                            writer.writeString(name);
                            writer.writeString(text);
                            PictBase.EMPTY_CACHE.write(writer, picture);
                            writer.writeInt(type);
                            writer.writeString(value);
                            writer.writeLong(expirationTime);
                            writer.writeBool(presentation);
                            SmallInt.cacheKey.write(writer, category);
                            AvatarAssembly.CACHE.write(writer, assembly);
                            // The reply goes through an AvatarReplyHandler to ResultAction kind 1
                            // on this callback. An exception while writing is passed to the same
                            // action's onError rather than thrown.
                            writer.send(new AvatarReplyHandler(action, 1));
                        } catch (Exception exception) {
                            action.onError(exception);
                        }
                    } else {
                        Client client = ((NetworkManager) editor.provider.contextProvider).avatarChannel.client;
                        try {
                            RequestWriter writer = client.newRequest();
                            writer.writeOpcode((byte) 12);
                            if (primaryId != null) {
                                writer.writeBool(true);
                                writer.beginBlock(1);
                                Suid.CODEC.write(writer, (Suid) primaryId.value);
                                writer.endBlock();
                            } else {
                                writer.writeBool(false);
                            }
                            if (secondaryId != null) {
                                writer.writeBool(true);
                                writer.beginBlock(1);
                                Suid.CODEC.write(writer, (Suid) secondaryId.value);
                                writer.endBlock();
                            } else {
                                writer.writeBool(false);
                            }
                            writer.writeString(name);
                            writer.writeString(text);
                            PictBase.EMPTY_CACHE.write(writer, picture);
                            writer.writeInt(type);
                            writer.writeString(value);
                            writer.writeLong(expirationTime);
                            writer.writeBool(presentation);
                            SmallInt.cacheKey.write(writer, category);
                            AvatarAssembly.CACHE.write(writer, assembly);
                            writer.send(new AvatarReplyHandler(action, 0));
                        } catch (Exception exception) {
                            action.onError(exception);
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Kind 2: builds one RatingEntry per category of the provider's rating model,
                    // in model order, for the user in argument.
                    IndexedMap ratings = (IndexedMap) o;
                    ComponentProvider provider = (ComponentProvider) this.context;
                    CategoryList categories = ((SimpleModel) provider.ratingModel).value.list;
                    int count = categories.size();
                    RatingEntry[] entries = new RatingEntry[count];
                    for (int i = 0; i < categories.size(); i++) {
                        SmallInt category = categories.get(i);
                        UserId userId = (UserId) argument;
                        RatingEntry entry = (RatingEntry) ratings.find(new RatingKey(category, userId));
                        // A category with no stored rating gets a new entry holding
                        // Rating.create(), so every category still gets a row.
                        if (entry == null) {
                            entry = new RatingEntry(category, userId);
                            entry.rating = Rating.create();
                        }
                        entries[i] = entry;
                    }
                    ((Label) this.owner).deactivate2();
                    ComponentFactory pageKey = RatingAdjustPage.KEY;
                    RatingAdjustPage page = (RatingAdjustPage) Icons.DEFAULT.getIcon(pageKey);
                    ScreenLauncher launcher = new ScreenLauncher(page, 5);
                    page.callback = new ActionHandler(launcher, 7);
                    LinearLayout list = page.list;
                    // The list is cleared first, so only the rows built in this loop remain on the
                    // page.
                    list.removeAllChildren();
                    for (int i = 0; i < count; i++) {
                        ComponentFactory rowKey = RankingSortPage.KEY;
                        RankingSortPage row = (RankingSortPage) ((IconLinkResolver) page.delegate).getIcon(rowKey);
                        GameFormController rowWidget = new GameFormController(row, 7);
                        row.callback = new ActionHandler(rowWidget, 6);
                        RatingEntry entry = entries[i];
                        row.controller = provider;
                        row.entry = entry;
                        TextLabel title = row.header;
                        CategoryList currentCategories = ((SimpleModel) provider.ratingModel).value.list;
                        SmallInt category = entry.category;
                        // The row title is the translated category label followed by a colon,
                        // passed through markup token replacement.
                        title.setText(MarkupFormatter.replaceTokens(GameBase.translate(((Category) currentCategories.registry.entries.lookup(category)).label) + ":"));
                        // The two buttons show the low and the high rating values cast to int, and
                        // the apply button starts disabled.
                        row.popularButton.setText(String.valueOf((int) entry.rating.low.value()));
                        row.oppositeButton.setText(String.valueOf((int) entry.rating.high.value()));
                        row.applyButton.setState(ButtonState.DISABLED);
                        rowWidget.action = new ActionHandler(page, 8);
                        list.addChild(GameBase.padded(8, rowWidget), false);
                    }
                    // The ViewCallback from data is attached to the launcher before the launcher
                    // is pressed on the screen.
                    launcher.callback = (ViewCallback) this.data;
                    GameBase.screen.handlePress(launcher);
                    return;
                }
            case 3:
                {
                    // Kind 3: o is a RatingEntry. The rating for the category in argument and the
                    // user in data is loaded through the ranking client, and TaskCallback kind 1
                    // receives the loaded value together with o.
                    RatingEntry result = (RatingEntry) o;
                    RankService rankings = ((NetworkManager) ((ComponentProvider) this.context).contextProvider).scheduler;
                    TaskCallback valueAction = new TaskCallback(this, result, 1);
                    ProtoBinding cache = rankings.client;
                    SmallInt category = (SmallInt) argument;
                    UserId userId = (UserId) this.data;
                    cache.load(valueAction, new RatingKey(category, userId), false);
                    return;
                }
            case 4:
                {
                    // Kind 4: keeps the found map in BoundCallback kind 8 and schedules relay
                    // output for the user in argument, with Long.MAX_VALUE as the second argument.
                    IndexedMap found = (IndexedMap) o;
                    MarkOperation marks = ((NetworkManager) ((ComponentProvider) this.context).contextProvider).relayManager;
                    BoundCallback callback = new BoundCallback(this, found, 8);
                    marks.output.schedule(callback, Long.MAX_VALUE, (UserId) argument, false);
                    return;
                }
            case 5:
                {
                    // Kind 5: queries schedule entries over the range 0 to Long.MAX_VALUE and
                    // keeps the found map in BoundCallback kind 23.
                    IndexedMap found = (IndexedMap) o;
                    ScheduleService schedules = ((NetworkManager) ((ComponentProvider) this.context).contextProvider).schedules;
                    BoundCallback callback = new BoundCallback(this, found, 23);
                    schedules.entries.query(callback, 0L, Long.MAX_VALUE, true);
                    return;
                }
            case 6:
                {
                    // Kind 6: collects the from-user of every relation, then starts one team fetch
                    // plus one score fetch per category, all through a single AsyncLoader.
                    IndexedMap relations = (IndexedMap) o;
                    long size = relations.keys.size;
                    KeyList users = new KeyList(size);
                    for (long index = 0L; index < relations.keys.size; index += 1L) {
                        users.add(((Relation) relations.valueAt(index)).getFrom());
                    }
                    AsyncLoader loader = AsyncLoader.create();
                    CategorySet categorySet = ((SimpleModel) ((ProfileLoader) this.data).provider.ratingModel).value;
                    // Each holder is registered with newDecodedLoad before its fetch starts, and
                    // the same holders go to the completion task. CallbackTask kind 9 therefore
                    // reads them by position: scoreHolders[i] belongs to categories.get(i).
                    ValueHolder teamsHolder = new ValueHolder(null);
                    ValueHolder[] scoreHolders = new ValueHolder[categorySet.list.size()];
                    Handler teamsHandler = loader.newDecodedLoad(teamsHolder);
                    ((TeamService) argument).fetch(teamsHandler, users);
                    int i = 0;
                    while (true) {
                        CategoryList categories = categorySet.list;
                        if (i >= categories.size()) {
                            break;
                        }
                        Handler scoreHandler = loader.newDecodedLoad(scoreHolders[i] = new ValueHolder(null));
                        SmallInt category = categories.get(i);
                        ((Resolver) this.context).fetchScores(scoreHandler, category, users);
                        i++;
                    }
                    // The done callback is attached only after every load has been created.
                    loader.setCallDone(new CallbackTask(this, teamsHolder, categorySet, scoreHolders, 9));
                    return;
                }
            case 7:
                {
                    // Kind 7: o is the entered string. Request opcode 46 is sent with the name
                    // from context, the platform from argument, the input and the email, in that
                    // order. Errors go to KindListener kind 4.
                    String input = (String) o;
                    PasswordChangeScreen screen = (PasswordChangeScreen) ((DialogAction) this.data).target;
                    AccountService accounts = screen.provider.network.accounts;
                    ErrorHandler handler = new KindListener(this, 4);
                    Platform platform = (Platform) argument;
                    String name = (String) this.context;
                    // The email is read from the screen field when this result arrives, not when
                    // the request began.
                    String email = ((Editable) screen.emailField.getText()).toString();
                    Client client = accounts.client;
                    try {
                        RequestWriter writer = client.newRequest();
                        writer.writeOpcode((byte) 46);
                        writer.writeString(name);
                        Platform.CODEC.write(writer, platform);
                        writer.writeString(input);
                        writer.writeString(email);
                        writer.send(new EmailReplyHandler(client, platform, handler));
                    } catch (Exception exception) {
                        handler.onError(exception);
                    }
                    return;
                }
            case 8:
                {
                    // Kind 8: for each relation, collects the user on the side other than the
                    // owner. With owner A, relation A→B adds B and C→A adds C; a relation where
                    // neither side is A adds its from-user.
                    IndexedMap relations = (IndexedMap) o;
                    long size = relations.keys.size;
                    KeyList users = new KeyList(size);
                    int i = 0;
                    while (true) {
                        long index = i;
                        if (index >= relations.keys.size) {
                            break;
                        }
                        Relation relation = (Relation) relations.valueAt(index);
                        UserId from = relation.getFrom();
                        if (((UserId) this.owner).equals(from)) {
                            users.add(relation.getTo());
                        } else {
                            users.add(relation.getFrom());
                        }
                        i++;
                    }
                    ((NetworkManager) ((ComponentProvider) this.context).contextProvider).accounts.lookupUsers(new ResultCallback(this, 17), users);
                    return;
                }
            case 9:
                {
                    // Kind 9: o holds raw bytes. A BundleTask carrying them, the bundle loader,
                    // the provider, the picture array in data and KindListener kind 13 is posted
                    // to the loader's bounds picture.
                    byte[] bytes = (byte[]) o;
                    BundleLoader loader = ((PackEntry) argument).loader;
                    KindListener listener = new KindListener(this, 13);
                    PictBase picture = loader.settings.bounds;
                    ComponentProvider provider = (ComponentProvider) this.context;
                    PictBase[] pictures = (PictBase[]) this.data;
                    picture.post(new BundleTask(loader, provider, listener, bytes, pictures, 7));
                    return;
                }
            case 10:
                {
                    // Kind 10: the snapshot's info name is kept as the address. Each delegate in
                    // owner loads into its own holder at the same index, and LoadCallback kind 1
                    // receives the holders plus the address.
                    String address = ((Snapshot) o).info.name;
                    AsyncLoader loader = AsyncLoader.create();
                    ManagerDelegate[] sources = (ManagerDelegate[]) this.owner;
                    ValueHolder[] holders = new ValueHolder[sources.length];
                    for (int i = 0; i < sources.length; i++) {
                        ValueHolder holder = holders[i] = new ValueHolder(null);
                        sources[i].load(loader.newDecodedLoad(holder));
                    }
                    loader.setCallDone(new LoadCallback(this, holders, address, 1));
                    return;
                }
            default:
                {
                    // Default branch: compares the polled records in o with the installed keys in
                    // owner to work out the counts shown in the pack poller status.
                    IndexedMap records = (IndexedMap) o;
                    long index = 0L;
                    long updated = 0L;
                    KeyList installed;
                    while (true) {
                        long size = records.keys.size;
                        installed = (KeyList) this.owner;
                        if (index >= size) {
                            break;
                        }
                        ModRecord record = (ModRecord) records.valueAt(index);
                        if (record != null) {
                            ModInfo mod = record;
                            Version version = record.context;
                            // A record counts as updated when its (mod, version) key is not among
                            // the installed keys; null records are skipped.
                            if (!installed.contains(new ModKey(mod, version))) {
                                updated += 1L;
                            }
                        }
                        index += 1L;
                    }
                    long removed = 0L;
                    // An installed key counts as removed when the records have no entry for it.
                    for (long i = 0L; i < installed.keys.size; i += 1L) {
                        if (records.find((ModKey) installed.get(i)) == null) {
                            removed += 1L;
                        }
                    }
                    PackLoader loader = ((PackPoller) this.data).status;
                    loader.lastUpdateTime = updated;
                    // lastResponseTime becomes the size of the list in argument minus removed
                    // minus updated. For example, 10 keys with 2 removed and 1 updated gives 7.
                    long current = loader.lastResponseTime = ((KeyList) argument).keys.size - removed - updated;
                    // Status text is set only when lastRequestTime and both counts are
                    // non-negative; otherwise it is cleared to null.
                    if (loader.lastRequestTime >= 0L && current >= 0L && updated >= 0L) {
                        if (updated != 0L) {
                            // With at least one update, the status is the fixed prefix followed by
                            // the updated count.
                            loader.status = "\u21bb\u2009" + loader.lastUpdateTime;
                        } else {
                            Long total = (Long) this.context;
                            // With no updates, the status shows how far the total in context
                            // exceeds lastResponseTime. For example, a total of 12 against 8 gives
                            // "4", and a difference of 0 or less clears the status.
                            if (total - loader.lastResponseTime - loader.lastUpdateTime > 0L) {
                                loader.status = String.valueOf(total.longValue() - loader.lastResponseTime - loader.lastUpdateTime);
                            } else {
                                loader.status = null;
                            }
                        }
                    } else {
                        loader.status = null;
                    }
                    // After a successful poll the next one is 1800000 after Clock.now(), longer
                    // than either retry delay on failure.
                    loader.nextRefresh = Clock.now() + 1800000L;
                    return;
                }
        }
    }

    /**
     * Generic constructor taking the slots in data, owner, argument, context order, with the kind
     * supplied by the caller.
     */
    public AsyncCallback(Object data, Object owner, Object argument, Object context, int kind) {
        this.kind = kind;
        this.data = data;
        this.owner = owner;
        this.argument = argument;
        this.context = context;
        super();
    }

    /**
     * Kind 2 constructor: opens the rating page for the user in argument and attaches the
     * ViewCallback to the launched screen.
     */
    public AsyncCallback(ComponentProvider context, UserId argument, Label owner, ViewCallback data) {
        kind = 2;
        super();
        this.context = context;
        this.argument = argument;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Kind 1 constructor: saves the feature with the assembly in argument, on behalf of the editor
     * dialog reached through the DialogAction's target.
     */
    public AsyncCallback(DialogAction context, Label owner, Feature data, AvatarAssembly argument) {
        kind = 1;
        super();
        this.context = context;
        this.owner = owner;
        this.data = data;
        this.argument = argument;
    }

    /**
     * Kind 0 constructor: opens a data view for the feature once its layer keys arrive.
     */
    public AsyncCallback(Label owner, GuideTask argument, ComponentProvider context, Feature data) {
        kind = 0;
        super();
        this.owner = owner;
        this.argument = argument;
        this.context = context;
        this.data = data;
    }

    /**
     * Kind 8 constructor: owner is the user whose relation counterparts are looked up.
     */
    public AsyncCallback(UserId owner, ComponentProvider context, LinearLayout argument, TeamListView data) {
        kind = 8;
        super();
        this.owner = owner;
        this.context = context;
        this.argument = argument;
        this.data = data;
    }

    /**
     * Kind 6 constructor: teams come from the TeamService in argument and scores from the Resolver
     * in context, per category of the loader's rating model.
     */
    public AsyncCallback(ProfileLoader data, TeamService argument, Resolver context, Label owner) {
        kind = 6;
        super();
        this.data = data;
        this.argument = argument;
        this.context = context;
        this.owner = owner;
    }

    /**
     * Kind 9 constructor: the bytes are handed to the pack entry's bundle loader, together with
     * the provider and the picture array.
     */
    public AsyncCallback(PackEntry argument, Label owner, ComponentProvider context, PictBase[] data) {
        kind = 9;
        super();
        this.argument = argument;
        this.owner = owner;
        this.context = context;
        this.data = data;
    }
}
