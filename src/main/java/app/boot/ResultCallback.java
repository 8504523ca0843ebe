/*
 * Routes the outcome of one asynchronous step to the next step of whichever workflow created it,
 * so one class serves as the continuation for many unrelated loads and requests. The integer kind
 * picks a branch in onResult, onFailure and onProgress. The three untyped fields context, payload
 * and target carry that branch's inputs, and each branch casts them back to the types it expects.
 * Many branches pass work on by building another callback that refers back to this object, so a
 * chain of calls can go through the same instance more than once. The creator must pair each kind
 * with objects of the matching types, because a mismatch shows up only at run time, as a failed
 * cast inside the branch.
 */
package app.boot;

import actor.Actor;
import ai2.JoinCommands;
import app.account.UserId;
import app.achievements.AchievementData;
import app.asset.FileSignature;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.async.Callback;
import app.async.Completion;
import app.task.RoomTask;
import app.avatar2.ResultHandler;
import app.backend2.ActionDispatcher;
import app.backend2.TextKey;
import app.callback.ActionTask;
import app.callback.ConnectionTask;
import app.callback.DownloadCallback;
import app.callbacks.RankingRequest;
import app.client.DownloadQueue;
import app.client.DownloadRegistry;
import app.client.GameSettings;
import app.client.ResourceHandle;
import app.codec5.PlayEntry;
import app.codec5.PlayKey;
import app.collect.TextBuilder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.translate.ServiceInfo2;
import audio.volume.AudioCallback;
import audio.volume.VolumeController;
import app.editor5.EditorSession;
import app.error.ConfigError;
import app.error.IoError;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.PictImage;
import app.film.Sound2;
import app.film.Toon;
import http.HttpMethod;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.IntCode;
import app.ids.SuidValue;
import app.ids.Value;
import app.inventory.BalanceKey;
import app.inventory.Inventory;
import app.inventory.InventoryCallback;
import app.inventory.Product;
import app.mark.MarkOperation;
import app.order.ModeSwitchedPresenter;
import app.io.PacketWriter;
import app.palette.SyncState;
import app.pixel.Bitmap;
import app.ranking.RankService;
import app.daemon.ComponentProvider;
import app.resource.ResourceManager;
import app.rota.RotaRegistry;
import app.server.DatabaseGameSession;
import app.server.GameContext;
import app.server.MultiplayerConnection;
import app.server.RemoteSession;
import app.server.ServerConnection;
import app.server.SyncTask;
import app.server.TaskHolder;
import app.shortcuts.ShortcutStore;
import app.state.GameRegistry;
import app.system.BuildInfo;
import app.system.Platform;
import app.system.Platform2;
import app.task.TaskCallback;
import app.tasks2.DispatchTask;
import app.ui11.ActionHandler;
import app.ui13.GameBase;
import app.checkout.UploadTask;
import app.version.ReleaseInfo;
import app.version.Variants;
import app.version.SemanticVersion;
import app.vfs.Openable;
import app.vfs.VfsFile;
import app.wall.WallCache;
import controller.GameController;
import game.assets.EffectManager;
import game.assets.Ref;
import game.mission.World;
import game.persistence.GameSave;
import game2.AiDifficulty;
import game2.PlayerInfo;
import game2.PlayerSlot;
import locale.AppLocale;
import media.discovery.CallbackDispatcher;
import media.discovery.GameSession;
import media.discovery.RoomController;
import net.rallaro.ExternalIpLookup;
import net.rallaro.HostPort;
import scheduling.ChannelId;
import security.keys.KeyRegistry;
import text.markup.StringUtils;

public final class ResultCallback extends Callback implements loading.LoadListener {
    /**
     * Selects the branch taken in all three callback methods. Values 0 to 17 have their own cases,
     * and any other value, such as 18, falls to the default branch.
     */
    public final int kind;
    /**
     * The meaning and type of context, payload and target differ per kind, and each branch casts
     * them back, so a constructor call must supply objects that match the kind it passes.
     */
    public final Object context;
    public final Object payload;
    public final Object target;

    /**
     * Builds the kind 4 continuation for a picture load. The holder receives the decoded image and
     * the completion is told of success, while the openable is kept so a failure can retry through
     * the raw loader.
     */
    public ResultCallback(app.callback.LoadCallback completion, Openable openable, Holder holder) {
        super();
        this.kind = 4;
        this.target = holder;
        this.context = completion;
        this.payload = openable;
    }

    /**
     * General form used by the other kinds; the argument order is target, payload, context, then
     * kind.
     */
    public ResultCallback(Object target, Object payload,
                          Object context, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.context = context;
    }

    // Same as above, but the arguments come with the context first.
    public ResultCallback(Object context, Object target,
                          Object payload, int kind, boolean contextFirst) {
        super();
        this.kind = kind;
        this.context = context;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception e) {
        // Most branches forward the exception to whichever field holds that kind's callback. The
        // rest log it, wrap it, retry by another route or defer it to the application state.
        switch (kind) {
            // Kinds 0, 1, 2, 9 and 10 share one contract: target is a Callback and receives the
            // exception unchanged.
            case 0: {
                ((Callback) target).onFailure(e);
                return;
            }
            case 1: {
                ((Callback) target).onFailure(e);
                return;
            }
            case 2: {
                ((Callback) target).onFailure(e);
                return;
            }
            case 3: {
                // Logs the trace first, then notifies the callback stored inside the ranking
                // request, not one held directly by this object.
                Diagnostics.logTraceException("Error querying rankings.", e);
                ((Callback) ((RankingRequest) context).context).onFailure(e);
                return;
            }
            case 4: {
                // Instead of reporting the failure, retries the same picture through
                // PictBase.loadRaw with the completion, openable and holder this continuation was
                // built with, so the caller may still get a result.
                PictBase.loadRaw((Completion) context, (Openable) payload, (Holder) target);
                return;
            }
            case 5: {
                // A failed first load is answered with a second attempt that reads the Sound2's
                // data through a ResourceHandle. The rest mirrors the kind 5 success branch,
                // including a fresh empty holder and the value 16 for the dispatcher.
                ResourceHandle handle = new ResourceHandle(((Sound2) context).data);
                Holder pixmapHolder = new Holder(null);
                ResourceManager rm = ConfigReport.getApp();
                VolumeController scheduler = ConfigReport.getApp().volumeController;
                CallbackDispatcher dispatcher = new CallbackDispatcher((DownloadCallback) target, pixmapHolder, 16);
                rm.loadSkeleton(new AudioCallback(scheduler, dispatcher, 0), handle, (TextKey) payload);
                return;
            }
            case 6: {
                // Same fallback as kind 5 but for a mesh: the dispatcher wraps a Completion, and
                // the third AudioCallback argument is 1 instead of 0.
                ResourceHandle handle = new ResourceHandle(((Sound2) context).data);
                Holder pixmapHolder = new Holder(null);
                ResourceManager rm = ConfigReport.getApp();
                VolumeController scheduler = ConfigReport.getApp().volumeController;
                CallbackDispatcher dispatcher = new CallbackDispatcher((Completion) target, pixmapHolder, 16);
                rm.loadMesh(new AudioCallback(scheduler, dispatcher, 1), handle, (TextKey) payload);
                return;
            }
            // Wraps the cause in an IoError whose message names the access-token step, and reports
            // it to the progress callback kept in payload.
            case 7: {
                ((ProgressCallback) payload).onFailure(new IoError(
                        e, "Microsoft Azure: Error obtaining access token.", null
                ));
                return;
            }
            // Network failures in the MyMemory branch are reported as an IoError with their own
            // message, keeping the original exception as the cause.
            case 8: {
                ((ProgressCallback) target).onFailure(
                        new IoError(e, "MyMemory Connection Error.", null));
                return;
            }
            case 9: {
                ((Callback) target).onFailure(e);
                return;
            }
            case 10: {
                ((Callback) target).onFailure(e);
                return;
            }
            // For kind 11 the completion sits in payload, not target.
            case 11: {
                ((Completion) payload).onFailure(e);
                return;
            }
            case 12: {
                ((InventoryCallback) target).onFailure(e);
                return;
            }
            case 13: {
                ((ResultHandler) target).onFailure(e);
                return;
            }
            // Kind 14 does not call back directly. It hands this object and the exception to an
            // ActionTask set as the application's next state, and onResult also sends its
            // exceptions along that route.
            case 14: {
                ConfigReport.getApp().setState(
                        new ActionTask(this, e));
                return;
            }
            case 15: {
                ((ProgressCallback) payload).onFailure(e);
                return;
            }
            case 16: {
                // Discovery still goes ahead after a failure: combineDiscovery is called with null
                // in place of the registry that onResult would pass.
                Diagnostics.logSevere("Loading dynamic discovery failed.", e);
                ActionDispatcher.combineDiscovery(
                        (ActionDispatcher) context, (CallbackDispatcher) target,
                        (RotaRegistry) payload, null);
                return;
            }
            case 17: {
                ((Completion) context).onFailure(e);
                return;
            }
            // Covers every kind above 17, including the 18 used by the web-socket branch of
            // onResult, and any negative value.
            default: {
                ((CallbackDispatcher) context).onError(e);
                return;
            }
        }
    }

    @Override
    public void onProgress(float progress) {
        // Rescales progress into the slice of the overall bar this step owns. Kinds other than 0
        // to 2 drop progress updates.
        switch (kind) {
            // Kind 0 maps 0..1 onto 0.4..1.0, the last 60 percent; for example 0.5 becomes 0.5 *
            // 0.6 + 0.4 = 0.7.
            case 0: {
                ((Callback) target).onProgress(progress * 0.6F + 0.4F);
                return;
            }
            case 1: {
                ((Callback) target).onProgress(progress);
                return;
            }
            // Kind 2 maps 0..1 onto 0..0.2; for example 0.5 becomes 0.1, and later stages are left
            // the other 80 percent.
            case 2: {
                ((Callback) target).onProgress(progress * 0.2F);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onResult(Object fileObject) {
        // Each branch receives the step's result as fileObject, cast to the type that step yields
        // for this kind.
        switch (kind) {
            // Builds the game controller from the loaded effects, the openable and the sync task,
            // and hands it to the callback. It then switches the application to a StartupTask. Any
            // exception inside the try block is reported as a failure to the same callback.
            case 0: {
                EffectManager effects = (EffectManager) fileObject;
                Callback callback = (Callback) target;
                try {
                    callback.onResult(new GameController(
                            (Openable) payload, effects, (SyncTask) context));
                    ConfigReport.getApp().setState(new StartupTask(0));
                } catch (Exception e) {
                    callback.onFailure(e);
                }
                return;
            }
            case 1: {
                Ref ref = (Ref) fileObject;
                Callback callback = (Callback) target;
                // The pending task carries the effect manager in owner and the sync task in
                // source. The main game is started on the loaded world before the controller that
                // wraps it is built.
                app.boot.DispatchTask pending = (app.boot.DispatchTask) context;
                try {
                    ((SyncTask) pending.source).getMainGame().start(ref.source);
                    GameController controller = new GameController(
                            (Openable) payload,
                            (EffectManager) pending.owner,
                            (SyncTask) pending.source);
                    callback.onResult(controller);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
                return;
            }
            case 2: {
                Ref ref = (Ref) fileObject;
                Callback callback2 = (Callback) target;
                ChannelId message = (ChannelId) payload;
                try {
                    // A non-null channel id marks a tutorial start. The display name then becomes
                    // the translated tutorial title instead of the translated world name, the
                    // route state is flagged retained, and the followed actor is looked up through
                    // that channel.
                    String displayName = message != null ? GameBase.translate(
                            "Tutorial[i18n]: Tutorial") : GameBase.translate(ref.name);
                    World world = ref.source;
                    // The newest release is the last entry.
                    ReleaseInfo[] releases = (ReleaseInfo[]) Variants.instance.variants;
                    // If the variants array were empty this index would be -1. The resulting
                    // exception is caught below and reported through callback2.
                    ReleaseInfo release = releases[releases.length - 1];
                    Actor followActor = null;
                    // Works on a child world built from the loaded one for the newest release. The
                    // flags below are set on that copy's route state, with the AI difficulty taken
                    // from context.
                    World copy = world.createChildWorld(release, null, displayName, null, null, -1);
                    SyncState ait = copy.state.route;
                    // forced and sticky are set on every start; only retained depends on whether
                    // this is a tutorial.
                    ait.forced = true;
                    ait.sticky = true;
                    ait.output = (AiDifficulty) context;
                    ait.retained = message != null;
                    if (message != null) {
                        // When no download queue matches the channel, findActor is called with
                        // null.
                        DownloadQueue playEntry = ((DownloadRegistry) GameRegistry.context.clientProvider).findByKey(message);
                        followActor = copy.findActor(playEntry != null ? (IntCode) playEntry.parent : null);
                    }
                    JoinCommands game = JoinCommands.instance;
                    // Adds the single local player in slot index 0, following the actor found
                    // above or none.
                    PlayerSlot parameters = game.addPlayer(
                            copy, followActor, PlayerSlot.create(
                                    PlayerInfo.forIndex(0), 0));
                    // The save path is derived from the copy's host, and the remote session
                    // combines it with the game context, the join commands and the save store.
                    // StatePlay.openMapFromSave receives the same callback that gets failures
                    // here.
                    VfsFile targetFile = GameSave.getInstance().getPathFor(
                            copy.host);
                    GameContext session = GameContext.create(
                            copy, parameters);
                    GameSave saves = GameSave.getInstance();
                    StatePlay.openMapFromSave(callback2, new RemoteSession(
                            session, game, targetFile, saves));
                } catch (Exception e) {
                    callback2.onFailure(e);
                }
                return;
            }
            case 3: {
                EntryStore entries = (EntryStore) fileObject;
                RankingRequest request = (RankingRequest) context;
                // Chains a second load. The fetched entry store is kept in a TaskCallback of kind
                // 3 that refers back to this object, and the rank service then loads the entries
                // named by the payload list.
                TaskCallback task = new TaskCallback(this, entries, 3);
                EntryList list = (EntryList) payload;
                ((RankService) request.listener).loadEntries(task, list);
                return;
            }
            case 4: {
                // Converts the decoded bitmap with the default format and stores it in the holder
                // before notifying the completion, so the holder is already filled when the
                // completion runs.
                PictImage image = PictBase.fromBitmap((Bitmap) fileObject, PictBase.defaultFormat);
                ((Holder) target).value = image;
                ((Completion) context).onResult(image);
                return;
            }
            case 5: {
                Openable pixmap = (Openable) fileObject;
                // Starts the skeleton load from the file just obtained. The DownloadCallback is
                // wrapped in a CallbackDispatcher with a new empty holder and passed to
                // AudioCallback together with the application's volume controller.
                Holder pixmapHolder = new Holder(null);
                ResourceManager rm = ConfigReport.getApp();
                VolumeController scheduler = ConfigReport.getApp().volumeController;
                CallbackDispatcher dispatcher = new CallbackDispatcher((DownloadCallback) target, pixmapHolder, 16);
                rm.loadSkeleton(new AudioCallback(scheduler, dispatcher, 0), pixmap, (TextKey) payload);
                return;
            }
            case 6: {
                // Mesh counterpart of kind 5. It differs only in the Completion target and in
                // passing 1 as the third AudioCallback argument.
                Openable file = (Openable) fileObject;
                Holder pixmapHolder = new Holder(null);
                ResourceManager rm = ConfigReport.getApp();
                VolumeController scheduler = ConfigReport.getApp().volumeController;
                CallbackDispatcher dispatcher = new CallbackDispatcher((Completion) target, pixmapHolder, 16);
                rm.loadMesh(new AudioCallback(scheduler, dispatcher, 1), file, (TextKey) payload);
                return;
            }
            case 7: {
                // The result here is an access token. It is used for a translation call whose own
                // result goes to a DownloadCallback of kind 7 pointing back at this object.
                String token = (String) fileObject;
                // Azure has its own codes for Simplified and Traditional Chinese.
                String azureCodeChs = "zh-CHS";
                String azureCodeCht = "zh-CHT";
                String sourceLanguage = null;
                String azureFrom = "zh".equals(sourceLanguage) ? azureCodeChs : null;
                if ("zh-TW".equals(azureFrom)) {
                    azureFrom = azureCodeCht;
                }
                // The target language comes from the locale's language tag. Only plain zh and
                // zh-TW are rewritten, to zh-CHS and zh-CHT; any other tag, such as fr or pt-BR,
                // is sent unchanged.
                String languageTag = ((AppLocale) target).toLanguageTag();
                String azureTo;
                azureTo = languageTag;

                if ("zh".equals(azureTo)) {
                    azureTo = azureCodeChs;
                } else if ("zh-TW".equals(azureTo)) {
                    azureTo = azureCodeCht;
                }

                // Build the query parameters.
                ShortcutStore uriParams = new ShortcutStore(4, 1);
                // The query always carries api-version 3.0 and to, and carries from only when a
                // source code is known; it is sent as a form-encoded string.
                uriParams.putParam("api-version", "3.0");
                if (azureFrom != null) {
                    uriParams.putParam("from", azureFrom);
                }
                uriParams.putParam("to", azureTo);

                // Build the request body.
                String text = (String) context;
                // Escapes the text for a JSON string literal. Backslashes are doubled first so
                // that the backslashes added by later replacements are not doubled again; for
                // example, a quote followed by a line feed becomes backslash, quote, backslash, n.
                if (text != null) {
                    text = text.replace("\\", "\\\\").replace("\"", "\\\"")
                            .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
                }
                // The body is a one-element JSON array whose object has a single Text field
                // holding the escaped text.
                StringBuilder bodyBuilder = new StringBuilder();
                bodyBuilder.append("[{\n");
                bodyBuilder.append("\t\"Text\": \"");
                bodyBuilder.append(text);
                bodyBuilder.append("\"\n");
                bodyBuilder.append("}]");
                String body = bodyBuilder.toString();

                // Make the REST call.
                DownloadCallback parser = new DownloadCallback(this, 7);
                HttpMethod method = HttpMethod.POST;
                ShortcutStore property = new ShortcutStore(2, 1);
                property.putParam("Content-Type", "application/json");
                property.putParam("Authorization", "Bearer " + token);
                GameBase.sendRequest(parser, method, property,
                        "https://api.cognitive.microsofttranslator.com/translate", uriParams.toFormString(), body);
                return;
            }
            case 8: {
                String string = (String) fileObject;
                // The raw MyMemory reply is logged at debug level before any checks.
                Diagnostics.logDebugArg(string, "Translation Result (MyMemory)={0}");
                String fromLanguage = (String) payload;
                ProgressCallback callback2 = (ProgressCallback) target;
                String toLanguage = (String) context;
                // Three rejections come before parsing, in this order: a null reply, an explicit
                // null translatedText, and a reply with no quoted translatedText value. Each
                // yields an IoError naming both languages.
                if (string == null) {
                    callback2.onFailure(new IoError("MyMemory/No translation for '" + fromLanguage
                            + "'->'" + toLanguage + "' returned, i.e. 'null'-response (MyMemory). Text was \"" + string + "\".", null));
                } else if (string.contains("\"translatedText\":null")) {
                    callback2.onFailure(new IoError("MyMemory/No translation for '" + fromLanguage
                            + "'->'" + toLanguage + "' returned, i.e. translated text was 'null' (MyMemory). Text was \"" + string + "\".", null));
                } else if (!string.contains("translatedText\":\"")) {
                    callback2.onFailure(new IoError("MyMemory/No translation for '" + fromLanguage
                            + "'->'" + toLanguage + "' returned that we can parse (MyMemory): \"" + string + "\".", null));
                } else {
                    try {
                        // The marker is 17 characters long, so adding 17 puts startIndex on the
                        // first character of the quoted value. The check above guarantees the
                        // marker is present.
                        int startIndex = StringUtils.indexOfOrEnd(0, string, "translatedText\":\"") + 17;

                        // Keep parsing until unescaped quote.
                        int endIndex = startIndex;
                        // Skips any quote preceded by a backslash. A reply with no closing quote
                        // runs past the end and lands in the catch below.
                        while (string.charAt(endIndex) != '\"' || string.charAt(endIndex - 1) == '\\') {
                            endIndex++;
                        }

                        // Replace all escaped quotes and backslashes.
                        String translatedText = string.substring(startIndex, endIndex);
                        translatedText = StringUtils.replaceAll(translatedText, "\\\"", "\"");
                        translatedText = StringUtils.replaceAll(translatedText, "\\\\", "\\");

                        // Convert the remaining escape sequences.
                        String text = translatedText;
                        // Decodes the JSON escapes left in the value. A backslash always consumes
                        // its next character, and an unknown escape, such as a slash, keeps just
                        // that character.
                        TextBuilder stringbuilder = new TextBuilder(text.length());
                        int index = 0;
                        while (index < text.length()) {
                            char c = text.charAt(index);
                            if (c == '\\') {
                                switch (text.charAt(index + 1)) {
                                    case 'b':
                                        stringbuilder.append('\b');
                                        index += 2;
                                        break;
                                    case 'f':
                                        stringbuilder.append('\f');
                                        index += 2;
                                        break;
                                    case 'n':
                                        stringbuilder.append('\n');
                                        index += 2;
                                        break;
                                    case 'r':
                                        stringbuilder.append('\r');
                                        index += 2;
                                        break;
                                    case 't':
                                        stringbuilder.append('\t');
                                        index += 2;
                                        break;
                                    case 'u':
                                        // A backslash-u escape reads four hex digits, most
                                        // significant first, and combines them into one UTF-16
                                        // unit. For u00e9 the digits 0, 0, 14, 9 give (14 << 4) +
                                        // 9 = 233. A non-hex digit counts as 0, and too few
                                        // characters end in the catch below.
                                        char c1 = text.charAt(index + 2);
                                        int value1 = 0;
                                        if (c1 >= '0' && c1 <= '9') {
                                            value1 = c1 - '0';
                                        } else if (c1 >= 'a' && c1 <= 'f') {
                                            value1 = (c1 - 'a') + 10;
                                        } else if (c1 >= 'A' && c1 <= 'F') {
                                            value1 = (c1 - 'A') + 10;
                                        }
                                        char c2 = text.charAt(index + 3);
                                        int value2 = 0;
                                        if (c2 >= '0' && c2 <= '9') {
                                            value2 = c2 - '0';
                                        } else if (c2 >= 'a' && c2 <= 'f') {
                                            value2 = (c2 - 'a') + 10;
                                        } else if (c2 >= 'A' && c2 <= 'F') {
                                            value2 = (c2 - 'A') + 10;
                                        }
                                        char c3 = text.charAt(index + 4);
                                        int value3 = 0;
                                        if (c3 >= '0' && c3 <= '9') {
                                            value3 = c3 - '0';
                                        } else if (c3 >= 'a' && c3 <= 'f') {
                                            value3 = (c3 - 'a') + 10;
                                        } else if (c3 >= 'A' && c3 <= 'F') {
                                            value3 = (c3 - 'A') + 10;
                                        }
                                        char c4 = text.charAt(index + 5);
                                        int value4 = 0;
                                        if (c4 >= '0' && c4 <= '9') {
                                            value4 = c4 - '0';
                                        } else if (c4 >= 'a' && c4 <= 'f') {
                                            value4 = (c4 - 'a') + 10;
                                        } else if (c4 >= 'A' && c4 <= 'F') {
                                            value4 = (c4 - 'A') + 10;
                                        }
                                        // Java char is UTF-16, i.e. 16 bit.
                                        stringbuilder.append((char) ((value1 << 12) + (value2 << 8)
                                                + (value3 << 4) + value4));
                                        // Six characters are consumed: the backslash, the u and
                                        // four digits.
                                        index += 6;
                                        break;
                                    default:
                                        stringbuilder.append(text.charAt(index + 1));
                                        index += 2;
                                        break;
                                }
                            } else {
                                stringbuilder.append(c);
                                index++;
                            }
                        }

                        // Check against true errors that we filter out.
                        String result = stringbuilder.toString();
                        // The decoded text is also checked for two notice strings, and either one
                        // turns the reply into a failure instead of a result.
                        if (result.contains("MYMEMORY WARNING")) {
                            callback2.onFailure(new IoError("MyMemory Warning: \"" + result + "\".", null));
                        } else if (result.contains("QUERY LENGTH LIMIT EXCEDEED")) { // [SIC]
                            callback2.onFailure(new IoError("MyMemory Error: \"" + result + "\".", null));
                        } else {
                            callback2.onResult(result);
                        }
                    } catch (Exception e) {
                        // Any exception during parsing, such as an index past the end, is reported
                        // as an IoError carrying the raw reply.
                        callback2.onFailure(new IoError(e, "MyMemory/Error parsing \"" + string + "\".", null));
                    }
                }
                return;
            }
            case 9: {
                SuidValue store = (SuidValue) fileObject;
                Callback callback = (Callback) target;
                Value uuid = (Value) payload;
                ModeSwitchedPresenter presenter = ((WallCache) context).entryStore;
                try {
                    // Sends a request through the wall cache's presenter: the byte 24, then the
                    // uuid written by the presenter's base source, then the returned value. The
                    // reply goes to an ActionHandler of kind 10 for the same callback.
                    PacketWriter writer = presenter.newRequest();
                    writer.writeByte((byte) 24);
                    presenter.baseSource.write(writer, uuid);
                    SuidValue.KEY.write(writer, store);
                    writer.send(new ActionHandler(callback, 10));
                } catch (Exception e) {
                    callback.onFailure(e);
                }
                return;
            }
            case 10: {
                RoomController core = (RoomController) fileObject;
                // The loaded room controller loads the play sheet for the key in context,
                // reporting to a RoomTask of kind 14 that points back here.
                RoomTask task = new RoomTask(14, this, core, false);
                PlayKey key = (PlayKey) context;
                core.playSheet.load(task, key, false);
                return;
            }
            case 11: {
                EntryStore holder = (EntryStore) fileObject;
                EntryStore collected = (EntryStore) target;
                // Appends each loaded achievement to the collected store and caches it by award in
                // the mark operation. An empty result leaves the collected store unchanged, but
                // the completion is still called with it.
                for (long i = 0L; i < holder.buffer.size; ++i) {
                    AchievementData diff = (AchievementData) holder.get(i);
                    collected.add(diff);
                    ((MarkOperation) context).entryCache.put(diff.award, diff);
                }

                ((Completion) payload).onResult(collected);
                return;
            }
            case 12: {
                Product obj = (Product) fileObject;
                InventoryCallback callback = (InventoryCallback) target;
                // A null product means the lookup found nothing; the failure names the requested
                // entry kept in payload.
                if (obj != null) {
                    ((Inventory) context).catalog.putItem(obj.productInfo);
                    callback.onSuccess();
                } else {
                    callback.onFailure(new ConfigError("Product not available: " + (String) payload, null));
                }
                return;
            }
            case 13: {
                BalanceKey localName = (BalanceKey) fileObject;
                ResultHandler handler = (ResultHandler) target;
                BalanceKey[] keys = (BalanceKey[]) payload;
                ((Inventory) context).fetchBalances(handler, localName, keys);
                return;
            }
            case 14: {
                byte[] file = (byte[]) fileObject;
                Object data = null;
                // Identifies the imported bytes by trying each known signature in turn and
                // wrapping the content in an editor session. The first match wins, so this order
                // decides between formats whose headers could both match.
                try {
                    // Remembers which format matched; null when none did.
                    FileSignature signature;
                    EditorSession session;
                    if ((signature = EditorSession.CONTENT_TYPES).matches(file)) {
                        // A serialized editor session is restored directly rather than wrapped in
                        // a new session.
                        data = (EditorSession) EditorSession.POOL.deserialize(file);
                    } else if ((signature = Toon.HEADER).matches(file)) {
                        data = session = EditorSession.create();
                        session.loadComic(Toon.fromBytes(file));
                    } else if ((signature = Clip.header).matches(file)) {
                        data = session = EditorSession.create();
                        session.loadMovieClip(Clip.fromBytes(file));
                    } else if ((signature = Film.header).matches(file)) {
                        data = session = EditorSession.create();
                        session.loadMovie(Film.create(file));
                    } else if ((signature = PictBase.PICT_TYPE).matches(file)) {
                        data = session = EditorSession.create();
                        session.loadImage(PictBase.fromBytes(file));
                    } else {
                        // No signature matched, so the bytes are tried as a plain image. If
                        // decoding returns null, data stays null, and the signature is null in
                        // either case.
                        Bitmap obj = ConfigReport.getApp().decodeImage(file);
                        if (obj != null) {
                            session = EditorSession.create();
                            session.loadImage(PictBase.fromBitmap(obj, PictBase.defaultFormat));
                            data = session;
                        }
                        signature = null;
                    }

                    // The outcome is passed on through the application state rather than a direct
                    // callback, and data may be null here.
                    ConfigReport.getApp().setState(
                            new DispatchTask(this, data, signature, 14));
                } catch (Exception e) {
                    // Parse and decode errors take the kind 14 failure route, which also goes
                    // through the application state.
                    this.onFailure(e);
                }
                return;
            }
            case 15: {
                EntryStore diffs = (EntryStore) fileObject;
                RoomController core = (RoomController) context;
                UserId user = core.getUser();
                // Diffs are queued on the room controller, keyed by play key, only when the
                // requested user equals the controller's current user. The progress callback
                // receives the full store either way.
                if (((UserId) target).equals(user)) {
                    for (long i = 0L; i < diffs.buffer.size; ++i) {
                        PlayEntry diff = (PlayEntry) diffs.get(i);
                        PlayKey key = diff.getPlayKey();
                        core.pendingQueue.put(key, diff);
                    }
                }

                ((ProgressCallback) payload).onResult(diffs);
                return;
            }
            case 16: {
                RotaRegistry entry = (RotaRegistry) fileObject;
                // Success and failure both end in combineDiscovery; here the freshly loaded
                // registry is passed as the last argument.
                Diagnostics.logTrace("Plex Disc.: Dyna Loaded!");
                ActionDispatcher.combineDiscovery(
                        (ActionDispatcher) context, (CallbackDispatcher) target,
                        (RotaRegistry) payload, entry);
                return;
            }
            case 17: {
                BuildInfo build = (BuildInfo) fileObject;
                // Wraps a new database game session, built from the upload task and game session,
                // in a TaskHolder and completes with it.
                DatabaseGameSession database = new DatabaseGameSession((UploadTask) target, (GameSession) payload);
                SemanticVersion version = build.build;
                TaskHolder result = new TaskHolder(database);
                ((Completion) context).onResult(result);
                return;
            }
            default: {
                // Builds a web-socket URL for the session's first host entry, opens a server
                // connection to it and applies the peer's public key to the socket.
                String defaultTag = (String) fileObject;
                String url = null;
                ServiceInfo2 device = ConfigReport.getApp().getSensorManager();
                Platform2 platformKind = (device != null
                        ? device.platform
                        : Platform.UNKNOWN).platform2;
                GameSession controller = (GameSession) target;
                // Leaving the labelled block early keeps url null. Outside the browser this
                // happens when no component provider exists or web sockets are off in the
                // settings, and the connection is still created with the null url.
                connect:
                {
                    // Outside the browser, web sockets must be enabled in the settings.
                    if (platformKind != Platform2.BROWSER) {
                        ComponentProvider providers = GameRegistry.context;
                        if (providers == null) {
                            break connect;
                        }
                        GameSettings settings = (GameSettings) providers.settingsProvider;
                        if (settings == null || !settings.netWebSocket) {
                            break connect;
                        }
                    }
                    // Only the first host in the list is used.
                    HostPort address = controller.parent.host.getHostList().entries.get(0);
                    // Encryption is always on in the browser. Elsewhere it is off when netIoSecure
                    // is false, or when netIoSecure is true but the loader host starts with
                    // localhost or a test system property is set.
                    boolean encrypted = true;
                    ServiceInfo2 currentDevice = ConfigReport.getApp().getSensorManager();
                    if ((currentDevice != null
                            ? currentDevice.platform
                            : Platform.UNKNOWN).platform2 != Platform2.BROWSER) {
                        if (((GameSettings) GameRegistry.context.settingsProvider).netIoSecure) {
                            String host = ConfigReport.getApp().loader.host;
                            if (host != null && host.startsWith("localhost")
                                    || System.getProperty("com.noblemaster.lib.prop.tst") != null) {
                                encrypted = false;
                            }
                        } else {
                            encrypted = false;
                        }
                    }

                    String scheme = encrypted ? "wss://" : "ws://";
                    // The path suffix carries the port from ExternalIpLookup.getPort, called with
                    // 80 and the tag from this result.
                    String suffix = "/web/port/" + ExternalIpLookup.getPort(80, defaultTag);
                    StringBuilder builder = new StringBuilder(scheme).append(address.host).append(":");
                    int port = address.port;
                    int secureVariant = port;
                    switch (port) {
                        case 21: {
                            secureVariant = encrypted ? 990 : 21;
                            break;
                        }
                        case 25: {
                            secureVariant = encrypted ? 465 : 25;
                            break;
                        }
                        case 80: {
                            secureVariant = encrypted ? 443 : 80;
                            break;
                        }
                        case 110: {
                            secureVariant = encrypted ? 995 : 110;
                            break;
                        }
                        case 143: {
                            secureVariant = encrypted ? 993 : 143;
                            break;
                        }
                        case 443: {
                            secureVariant = encrypted ? 443 : 80;
                            break;
                        }
                        case 465: {
                            secureVariant = encrypted ? 465 : 25;
                            break;
                        }
                        case 587: {
                            secureVariant = encrypted ? 587 : 25;
                            break;
                        }
                        case 666: {
                            secureVariant = encrypted ? 999 : 666;
                            break;
                        }
                        case 990: {
                            secureVariant = encrypted ? 990 : 21;
                            break;
                        }
                        case 993: {
                            secureVariant = encrypted ? 993 : 143;
                            break;
                        }
                        case 995: {
                            secureVariant = encrypted ? 995 : 110;
                            break;
                        }
                        case 999: {
                            secureVariant = encrypted ? 999 : 666;
                            break;
                        }
                        case 8080: {
                            secureVariant = encrypted ? 8443 : 8080;
                            break;
                        }
                        case 8100: {
                            secureVariant = encrypted ? 8463 : 8100;
                            break;
                        }
                        case 8443: {
                            secureVariant = encrypted ? 8443 : 8080;
                            break;
                        }
                        case 8463: {
                            secureVariant = encrypted ? 8463 : 8100;
                            break;
                        }
                        case 9080: {
                            secureVariant = encrypted ? 9433 : 9080;
                            break;
                        }
                        case 9433: {
                            secureVariant = encrypted ? 9433 : 9080;
                            break;
                        }
                        default:
                            secureVariant = port;
                            break;
                    }

                    url = builder.append(secureVariant).append(suffix).toString();
                }

                MultiplayerConnection connection = new ServerConnection(
                        (UploadTask) payload, url, controller);
                try {
                    // Connects first, reporting to a ConnectionTask of kind 18 that points back at
                    // this object. The peer identity's public key is then applied to the socket
                    // and the socket is flushed. A failure in any of these steps goes to the
                    // dispatcher in context.
                    connection.connect(new ConnectionTask(18, this, connection, false), defaultTag);
                    KeyRegistry.instance.apply(
                            connection.socket,
                            controller.getPeer().getIdentity().publicKey);
                    connection.socket.flush();
                } catch (Exception e) {
                    ((CallbackDispatcher) context).onError(e);
                }
                return;
            }
        }
    }
}
