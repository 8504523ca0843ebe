/*
 * Continues asynchronous loads in a way chosen by kind: 0 turns a loaded EffectManager into a
 * QuestCollection, 1 continues a bitmap font load by loading its image, 2 handles the
 * latest-release text, 3 turns a locale bundle into a localizer, 4 forwards a room event, and any
 * other kind fills team entries for a list of user ids. context, sink, holder and next hold
 * different objects per kind and are cast at use. Failures are forwarded to the kind's
 * continuation, except for kinds 2 and 3, which recover with an empty result.
 */
package app.boot;

import app.asset.Holder;
import app.asset.Loader;
import app.asset.ProgressCallback;
import app.async.AsyncCallback;
import app.async.LoadObserver;
import app.codec5.PlayEntry;
import app.codec5.PlayKey;
import ai2.JoinCommands;
import app.crash.Diagnostics;
import app.translate.ServiceInfo2;
import chat.UserManager;
import app.error2.ArenaException;
import app.font.BitmapFont;
import app.font.FontBitmapLoadCallback;
import app.font.RenderMode;
import game.assets.EffectManager;
import app.i18n.BundleLocalizer;
import app.i18n.EmptyBundleSource;
import app.i18n.LocaleBundle;
import app.i18n.LocalizedBundle;
import app.i18n.Localizer;
import app.i18n.PseudoLocaleBundle;
import app.ids.EntryList;
import app.ids.EntryStore;
import locale.AppLocale;
import logging.ReleaseHistory;
import media.discovery.CallbackDispatcher;
import media.discovery.RoomController;
import game.mission.Mission;
import app.system.Platform2;
import game.persistence.SharedState;
import app.system.Platform;
import app.quest.session.QuestCollection;
import app.scale.ScaleMode;
import app.server.LocalSession;
import app.atlas.SoundGroup;
import app.avatar.TaskCallback;
import app.account.Team;
import app.account.UserId;
import text.markup.StringUtils;
import app.version.SemanticVersion;
import app.version.Version;
import app.vfs.Openable;
import app.vfs.VfsDirectory;
import app.vfs.VfsFile;

public final class LoadCallback extends AsyncCallback implements loading.LoadListener {
    public final int kind;
    public final Object context;
    public final Object sink;
    public final Object holder;
    public final Object next;

    public LoadCallback(Object context, Object sink, Object holder, app.async.DataCallback next, int kind) {
        super();
        this.kind = kind;
        this.context = context;
        this.sink = sink;
        this.holder = holder;
        this.next = next;
    }

    /**
     * Stores the same four fields as the other constructor; only the parameter order and declared
     * types differ.
     */
    public LoadCallback(AsyncCallback sink, Object holder, Object next, Object context, int kind) {
        super();
        this.kind = kind;
        this.sink = sink;
        this.holder = holder;
        this.next = next;
        this.context = context;
    }

    @Override
    public final void onError(Exception exc) {
        // Kinds 2 and 3 recover instead of failing: 2 logs and continues as if no version text had
        // arrived, and 3 falls back to the empty bundle source.
        switch (this.kind) {
            case 0:
                ((LoadObserver) this.sink).onError(exc);
                break;
            case 1:
                ((AsyncCallback) this.sink).onError(exc);
                break;
            case 2:
                Diagnostics.logSevere("Error loading latest releases information.", exc);
                handleReleaseInfo(null);
                break;
            case 3: {
                VfsFile bundleDir = (VfsFile) this.context;
                // The logged name is the scheme and path followed by msg_bundle, then an
                // underscore and the locale's underscore tag when a locale is held, then
                // .properties.
                Diagnostics.logInfo("Error loading " + bundleDir.getType().scheme + bundleDir.getPath() + "msg_bundle" + (this.holder != null ? "_" + ((AppLocale) this.holder).toUnderscoreTag() : "") + ".properties (using default).");
                EmptyBundleSource emptyBundleSource = Localizer.EMPTY;
                ((Holder) this.next).value = emptyBundleSource;
                ((ProgressCallback) this.sink).onSuccess(emptyBundleSource);
                break;
            }
            // Kind 4 and every unlisted kind report failure to next as a DataCallback.
            case 4:
            default:
                ((app.async.DataCallback) this.next).onFailure(exc);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Object context = this.context;
        Object next = this.next;
        Object holder = this.holder;
        Object sink = this.sink;
        switch (this.kind) {
            case 0: {
                EffectManager effects = (EffectManager) obj;
                LoadObserver observer = (LoadObserver) sink;
                // The session is built from the mission, the shared join commands, the file and
                // the shared state; any exception goes to the observer instead of propagating.
                try {
                    Openable source = (Openable) holder;
                    Mission mission = (Mission) next;
                    JoinCommands commands = JoinCommands.instance;
                    VfsFile file = (VfsFile) context;
                    SharedState sharedState = SharedState.getInstance();
                    LocalSession session = new LocalSession(mission, commands, file, sharedState);
                    observer.onSuccess(new QuestCollection(source, effects, session));
                } catch (Exception e) {
                    observer.onError(e);
                }
                break;
            }
            case 1: {
                BitmapFont bitmapFont = (BitmapFont) obj;
                AsyncCallback callback = (AsyncCallback) sink;
                VfsDirectory fontFile = (VfsDirectory) holder;
                try {
                    // Half progress is reported once the font description is loaded, before its
                    // image is requested.
                    callback.onProgress(0.5f);
                    // The image sits beside the font and is named from the text before the first
                    // dot plus .png: for example ui.fnt becomes ui.png, and title.big.fnt becomes
                    // title.png.
                    VfsDirectory imageFile = fontFile.getParent().resolve(fontFile.getName().substring(0, StringUtils.indexOfCharFrom(fontFile.getName(), '.', 0)) + ".png");
                    RenderMode type = bitmapFont.mode;
                    int ordinal = type.ordinal();
                    ScaleMode scaleMode = ScaleMode.SMOOTH;
                    SoundGroup group = (SoundGroup) next;
                    boolean applyGroup = true;
                    // The render mode's ordinal picks image handling: 0 keeps SMOOTH scaling and
                    // the sound group, 1 to 3 keep SMOOTH but drop the group and clear its flag, 4
                    // switches to PIXELY, and anything else throws, which the catch passes to
                    // callback.onError.
                    if (ordinal != 0) {
                        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
                            group = null;
                            applyGroup = false;
                        } else if (ordinal == 4) {
                            scaleMode = ScaleMode.PIXELY;
                        } else {
                            throw new ArenaException("Image type not implemented: " + type, 0);
                        }
                    }
                    // On a browser-family platform an image named txt.png goes through Loader with
                    // a FontBitmapLoadCallback; every other case is submitted as a batch with a
                    // TaskCallback and an empty Holder.
                    ServiceInfo2 info = Platform.get().getInfo();
                    if ((info != null ? info.platform : Platform.UNKNOWN).family == Platform2.BROWSER
                            && "txt.png".equals(imageFile.getName())) {
                        Loader.load(new FontBitmapLoadCallback(this, bitmapFont, scaleMode, group, applyGroup), imageFile);
                        break;
                    }
                    TaskCallback taskCallback = new TaskCallback(7, this, bitmapFont, false);
                    Holder imageHolder = new Holder(null);
                    app.config.ConfigReport.getApp().submitBatch(new CallbackDispatcher(taskCallback, imageHolder, 16), imageFile, scaleMode, group, applyGroup);
                } catch (Exception e) {
                    callback.onError(e);
                }
                break;
            }
            case 2:
                handleReleaseInfo((String) obj);
                break;
            case 3: {
                LocalizedBundle msgBundle = (LocaleBundle) obj;
                // Serbian Latin is made from the Cyrillic strings: its bundle is wrapped before it
                // is combined into a localizer.
                if (AppLocale.SERBIAN_LATIN.equals(holder)) {
                    msgBundle = new PseudoLocaleBundle(msgBundle);
                }
                // The same localizer is stored in the shared holder and passed to the progress
                // callback.
                BundleLocalizer msgLocalizer = Localizer.combine(msgBundle);
                ((Holder) next).value = msgLocalizer;
                ((ProgressCallback) sink).onSuccess(msgLocalizer);
                break;
            }
            case 4: {
                PlayEntry roomEvent = (PlayEntry) obj;
                RoomController room = (RoomController) context;
                UserId account = room.getUser();
                // The event is queued under its key only when the expected user matches the room's
                // current user, but it is forwarded to next either way.
                if (((UserId) sink).equals(account)) {
                    PlayKey eventKey = (PlayKey) holder;
                    room.pendingQueue.put(eventKey, roomEvent);
                }
                ((AsyncCallback) next).onSuccess(roomEvent);
                break;
            }
            default: {
                EntryStore found = (EntryStore) obj;
                EntryStore result = (EntryStore) holder;
                // For each id not yet in the team cache, finds the first non-null team in found
                // whose second user equals that id, writes it or null to the same slot of result,
                // and caches it. A null entry is cached too, so that id is not searched again;
                // already-cached ids leave their slot untouched.
                for (int i = 0; i < ((EntryList) sink).buffer.size; i++) {
                    UserId accountId = (UserId) ((EntryList) sink).get(i);
                    UserManager users = (UserManager) context;
                    if (!users.teamCache.containsKey(accountId)) {
                        Team team;
                        int j = 0;
                        while (true) {
                            if (j >= found.buffer.size) {
                                team = null;
                                break;
                            }
                            team = (Team) found.get(j);
                            if (team != null && team.getSecondUser().equals(accountId)) {
                                break;
                            }
                            j++;
                        }
                        result.buffer.set(i, team);
                        users.teamCache.put(accountId, team);
                    }
                }
                ((app.async.DataCallback) next).onSuccess(result);
                break;
            }
        }
    }

    @Override
    public void onProgress(float f) {
        // Kind 0 maps child progress onto the last 80 percent, for example 0.5 becomes 0.5 * 0.8 +
        // 0.2 = 0.6; kind 3 passes progress through and other kinds ignore it.
        switch (this.kind) {
            case 0:
                ((LoadObserver) this.sink).onProgress((f * 0.8f) + 0.2f);
                break;
            case 3:
                ((ProgressCallback) this.sink).onProgress(f);
                break;
        }
    }

    /**
     * Completes next with null and clears the holder on every path except a strictly newer
     * version, which instead hands the parsed version to ReleaseHistory.load through a
     * TaskCallback bound to this callback.
     */
    public void handleReleaseInfo(String str) {
        ProgressCallback callback = (ProgressCallback) this.next;
        Holder holder = (Holder) this.holder;
        Version latest;
        try {
            latest = SemanticVersion.parse(str);
        } catch (Exception e) {
            Diagnostics.logSevere("Error parsing latest releases information.", e);
            holder.value = null;
            callback.onSuccess(null);
            return;
        }
        VfsFile releaseFile = (VfsFile) this.context;
        SemanticVersion semanticVersion = (SemanticVersion) this.sink;
        try {
            // A null parse result still starts the release tracker, as the newer-version case
            // does, but then completes empty.
            if (latest == null) {
                Diagnostics.startReleaseTracker(releaseFile, semanticVersion);
                Diagnostics.logTrace("Release information: version was 'null'.");
                holder.value = null;
                callback.onSuccess(null);
            } else if (latest.compareTo(semanticVersion) > 0) {
                Diagnostics.startReleaseTracker(releaseFile, semanticVersion);
                Diagnostics.logTrace("Release information: try to load latest release information.");
                ReleaseHistory.load(new TaskCallback(10, this, latest, false), true);
            } else {
                Diagnostics.logTrace("Release information: version appears same as before (or newer).");
                holder.value = null;
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Error parsing latest releases information.", e);
            holder.value = null;
            callback.onSuccess(null);
        }
    }
}
