package app.backend;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.awards.GameTask;
import app.collect.OrderedStore;
import app.config.ConfigReport;
import app.font.FontMetrics;
import app.i18n.Localizer;
import app.ids.SmallInt;
import app.locale.Language;
import app.menu2.ActionCallback;
import app.net2.AbstractFileHandle;
import app.text.CachedShapingSequence;
import app.text.DelegatingShapingSequence;
import app.text.SafeCharSequence;
import app.text.SegmentSequence;
import app.translate.ServiceInfo2;
import app.vfs.PrefixedVfsFile;
import app.vfs.VfsFile;

import com.badlogic.gdx.Gdx;
import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locale.AppLocale;
import provider.Provider;
import text.markup.StringUtils;
import text.markup2.StyledText;
import transport.factory.BackendComponents;

/**
 * Many small holders and helpers in one class, chosen by the kind given at construction; payload
 * and extra hold what the kind works on. The kinds that the code creates:
 * <ul>
 * <li>0: an RSA public key: the exponent (extra) and the modulus (payload);</li>
 * <li>3: menu action that opens the translation page of a service (payload) for a text (extra);</li>
 * <li>4: the storage directories of the settings by name, saved as "name=path" entries;</li>
 * <li>9: turns plain or styled text into a sequence that the Arabic shaper reads;</li>
 * <li>14: provider of the transport backend registry of a host (payload) and its components
 * (extra);</li>
 * <li>18: a playback handle: payload flags the end, extra asks the playback to stop;</li>
 * <li>20: opens the match (payload) that a pending event notice (extra) stands for, once its
 * version passed the check;</li>
 * <li>24: a group of codes: payload names code -1 (none), extra the names of codes 0 and up;</li>
 * <li>30: wraps text so that the glyphs of a font (payload) can draw every character;</li>
 * <li>31: finds the transport backend factories that the manifest of a context lists;</li>
 * <li>32: a multi-language text split by {@link #parse};</li>
 * <li>10: the reply to a wall's page of posts: the posts, read by the wall's store (extra), reach
 * the callback (payload);</li>
 * <li>11: the reply to a wall's stamp request: the stamp reaches the callback (payload);</li>
 * <li>17: the reply to a post on a wall: the post's bound, read by the wall's connection (extra),
 * reaches the callback (payload);</li>
 * <li>others (2, 10, 11, 12, 15, 16, 17, 19, 25, 28, 29): hold the pair their creator gives.</li>
 * </ul>
 */
public final class BackendRegistry implements ActionCallback, Provider, ui.panel.Repaintable, app.io.Callback, app.ui12.ActionResultListener {

    /** The service that lists the backends in its manifest meta-data. */
    private static final String DISCOVERY_SERVICE = "com.google.android.datatransport.runtime.backends.TransportBackendDiscovery";
    /** The prefix of each meta-data key naming a backend factory class. */
    private static final String BACKEND_KEY = "backend:";
    /** One inline section of a multi-language text: " [de]: text". */
    private static final Pattern INLINE_SECTION = Pattern.compile(" \\[([A-Za-z]*)\\]: ");
    /** The start of a text that carries its translations inline. */
    private static final String INLINE_MARKER = "[i18nx]: ";

    public final int kind;
    public Object payload;
    public Object extra;
    /** Kind 4: notified by the settings when the paths change. */
    public Object callback;
    /** Kind 4: the storage paths by name; kind 31: the backend factories by name. */
    public Object backends;
    /** The join of a game that a join request carries out, read when the join succeeds. */
    public Object action;

    public BackendRegistry(int kind) {
        this.kind = kind;
    }

    public BackendRegistry(int kind, Object payload, Object extra, boolean unused) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    public BackendRegistry(Object extra, Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    public BackendRegistry(FontMetrics glyphs) {
        this.kind = 30;
        this.payload = glyphs;
    }

    public BackendRegistry(Context context) {
        this.kind = 31;
        this.payload = context;
    }

    /** Reads the reply of the request that this holder was sent with (kinds 10, 11, 15, 16 and 17). */
    @Override
    public void run(app.io.FlowControlReader reader) {
        switch (this.kind) {
            case 11: {
                app.payment.DelegatingCallback callback = (app.payment.DelegatingCallback) this.payload;
                if (!reader.readBoolean()) {
                    callback.onFailure((Exception) app.error.LevelError.CODEC.readValue(reader));
                    return;
                }
                Object stamp = app.ids.SuidValue.KEY.readValue(reader);
                com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onResult(stamp));
                return;
            }
            case 17: {
                app.async.Completion callback = (app.async.Completion) this.payload;
                if (!reader.readBoolean()) {
                    callback.onFailure((Exception) app.error.LevelError.CODEC.readValue(reader));
                    return;
                }
                callback.onSuccess(((session2.SessionController) this.extra).helper.readValue(reader));
                return;
            }
            case 10:
            case 15:
            case 16: {
                // the wall's posts (10), or a bond store's relations (15) or flags (16) of a user,
                // each read by the store (extra); the callback is told on the app's main thread
                app.asset.ProgressCallback callback = (app.asset.ProgressCallback) this.payload;
                if (!reader.readBoolean()) {
                    Exception error = (Exception) app.error.LevelError.CODEC.readValue(reader);
                    com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onFailure(error));
                    return;
                }
                app.asset.Serializer store = ((app.callback.RemoteClient) this.extra).createDeserializer();
                long count = reader.readLong();
                app.ids.EntryStore entries = new app.ids.EntryStore(count);
                for (long i = 0L; i < count; i++) {
                    entries.add(store.readValue(reader));
                }
                com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onSuccess(entries));
                return;
            }
            default:
                throw new IllegalStateException("No reply for kind " + this.kind);
        }
    }

    /**
     * Kind 3: opens the service's page for the text; a service without a page does nothing.
     */
    @Override
    public void onAction() {
        switch (this.kind) {
            case 3: {
                String url = ((ServiceInfo2) this.payload).buildUrl((String) this.extra);
                if (url != null) {
                    Gdx.net.openURI(url);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Kind 19: the join prompt of a competition's dialog (extra: its GameEditorScreen) went ahead:
     * the room's join (MatchRoom 15) carries the play as the client keeps it, and its answer goes
     * to FailureHandler 31. Given up ({@link #onAbort}), or once the room answered, its Join and
     * actions, disabled while it was open, take touches again.
     */
    @Override
    public void onSuccess() {
        media.discovery.MatchRoom room = ((app.ui12.GameEditorScreen) this.extra).game;
        app.codec5.Play play = room.match;
        app.gameui.Label label = app.editor.AbstractFontRenderer.createLabel(app.ui13.GameBase.translate("joining[i18n]: joining") + "...", false);
        room.sendJoinRequest(new app.task.FailureHandler(this, null, label, 31), play.title, play.subtitle, play.listener, play.count, play.tag);
    }

    @Override
    public void onAbort() {
        app.ui12.GameEditorScreen editor = (app.ui12.GameEditorScreen) this.extra;
        editor.nameField.setEnabledState(app.ui.state.ButtonState.ENABLED);
        editor.actionMenu.setEnabledState(app.ui.state.ButtonState.ENABLED);
    }

    /**
     * Kind 20: opens the game of the pending match as a game link; the event that started it is
     * the room that the match is played in.
     */
    @Override
    public void repaint() {
        app.codec5.Game game = (app.codec5.Game) this.payload;
        app.codec3.EventKey event = ((app.ui12.Message) this.extra).owner.key;
        app.ui11.PageFactory.openGameLink(app.codec5.GameKey.toUri(new app.ranking2.RankingKey(event.value), game.kind, game.gameKey));
    }

    /**
     * Kind 14: the backend registry for the host's context.
     */
    @Override
    public Object get() {
        Context context = (Context) ((GameTask) this.payload).target;
        return new transport.factory.BackendRegistry(context, (BackendComponents) ((Provider) this.extra).get());
    }

    /**
     * Kind 9: styled text keeps its styles; any other text is copied, so later edits of the
     * source don't show through. So is the result of a bidi pass, which the next pass of the same
     * processor refills (wrapping it would make the text its own source).
     */
    public SegmentSequence toMessage(CharSequence text) {
        if (text instanceof StyledText && !(text instanceof app.text.BidiSequence)) {
            DelegatingShapingSequence styled = new DelegatingShapingSequence();
            styled.text = text;
            return styled;
        }
        CachedShapingSequence plain = new CachedShapingSequence();
        plain.cache.append(text);
        plain.text = plain.cache;
        return plain;
    }

    /**
     * Kind 30: the text drawn with the font's glyphs, a stand-in symbol where it has none.
     */
    public SafeCharSequence wrap(SegmentSequence text) {
        SafeCharSequence wrapped = new SafeCharSequence();
        wrapped.glyphFilter = (FontMetrics) this.payload;
        wrapped.source = text;
        return wrapped;
    }

    /**
     * Kind 31: the factory of the named backend, or null where the manifest lists none.
     */
    public CctBackendFactory findFactory(String name) {
        if (this.backends == null) {
            this.backends = discoverFactories((Context) this.payload);
        }
        return (CctBackendFactory) ((HashMap) this.backends).get(name);
    }

    /**
     * Reads the "backend:" meta-data of the discovery service: each key names a factory class,
     * each value the comma-separated backend names it serves. Only the factory there is is made.
     */
    private static HashMap discoverFactories(Context context) {
        HashMap factories = new HashMap();
        Bundle metaData = null;
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                metaData = manager.getServiceInfo(new ComponentName(context, DISCOVERY_SERVICE), PackageManager.GET_META_DATA).metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No discovery service: there are no backends.
        }
        if (metaData == null) {
            return factories;
        }
        for (String key : metaData.keySet()) {
            Object names = metaData.get(key);
            if (key.startsWith(BACKEND_KEY) && names instanceof String
                    && CctBackendFactory.class.getName().equals(key.substring(BACKEND_KEY.length()))) {
                for (String name : ((String) names).split(",", -1)) {
                    String trimmed = name.trim();
                    if (!trimmed.isEmpty()) {
                        factories.put(trimmed, new CctBackendFactory());
                    }
                }
            }
        }
        return factories;
    }

    /**
     * Kind 24: the code at an index; index -1 and below stand for no code.
     */
    public SmallInt getCode(int index) {
        return index < 0 ? null : SmallInt.valueOf(index);
    }

    /**
     * Kind 24: the name of a code; null names the group itself.
     */
    public String nameOf(SmallInt code) {
        return code == null ? (String) this.payload : ((String[]) this.extra)[code.value];
    }

    /**
     * Kind 24: the same as {@link #nameOf}.
     */
    public String getText(SmallInt code) {
        return nameOf(code);
    }

    /**
     * Kind 18: asks the playback to stop.
     */
    public void markTrue() {
        ((boolean[]) this.extra)[0] = true;
    }

    /**
     * Kind 4: the paths as "name=path" entries joined by commas, in the order they were added.
     */
    public String backendsToString() {
        OrderedStore paths = (OrderedStore) this.backends;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paths.getCount(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(paths.get(i)).append('=').append(((AbstractFileHandle) paths.getValue(i)).path);
        }
        return builder.toString();
    }

    /**
     * Kind 4: the storage of the given name, under the path stored for it, else under the given
     * directory.
     */
    public PrefixedVfsFile open(String name, VfsFile defaultDir) {
        OrderedStore paths = (OrderedStore) this.backends;
        int index = paths.indexOf(name);
        VfsFile dir = index >= 0 ? (VfsFile) paths.getValue(index) : defaultDir;
        return new PrefixedVfsFile(this, name, dir);
    }

    /**
     * Kind 4: the storage of the given name; without a stored path, the user directory of that
     * name.
     */
    public PrefixedVfsFile resolve(String name) {
        return open(name, ConfigReport.getApp().getUserResource(name + "/", false));
    }

    /** Kind 4: the same as {@link #resolve}. */
    public PrefixedVfsFile read(String name) {
        return resolve(name);
    }

    /** Kind 4: the same as {@link #resolve}. */
    public PrefixedVfsFile loadImage(String name) {
        return resolve(name);
    }

    /** Kind 4: the same as {@link #resolve}. */
    public PrefixedVfsFile getCloudStorage(String name) {
        return resolve(name);
    }

    /**
     * Splits a multi-language text "[i18nx]: default [de]: text ...": the payload is the default
     * text, the extra an {@link OrderedStore} from each locale to its text. Escaped brackets in
     * the texts are unescaped. A text without the marker is the default text alone.
     */
    public static BackendRegistry parse(String text) {
        OrderedStore translations = new OrderedStore(4);
        if (!text.startsWith(INLINE_MARKER)) {
            return new BackendRegistry(32, text, translations, false);
        }
        String body = text.substring(INLINE_MARKER.length());
        Matcher section = INLINE_SECTION.matcher(body);
        int end = section.find() ? section.start() : body.length();
        String defaultText = StringUtils.unescapeBrackets(body.substring(0, end));
        while (end < body.length()) {
            String code = section.group(1);
            int start = section.end();
            end = section.find() ? section.start() : body.length();
            AppLocale locale = AppLocale.of(Language.fromCode(code), null);
            translations.put(locale, StringUtils.unescapeBrackets(body.substring(start, end)));
        }
        return new BackendRegistry(32, defaultText, translations, false);
    }

    /**
     * The text of a literal for a locale, given as an {@link AppLocale} or a language code; null
     * gives the default text.
     */
    public static String localize(String text, Object locale) {
        AppLocale target = locale instanceof String ? AppLocale.of(Language.fromCode((String) locale), null) : (AppLocale) locale;
        return Localizer.INSTANCE.translate(text, target);
    }
}
