/*
 * Handles clicks on the panel's two buttons; a mode fixed at construction chooses between
 * submitting the typed translation and asking for an automatic one. Both paths write a stream
 * request on the language module's connection. Each request carries the phrase key as stamp key,
 * locale and name. The reply goes to a callback tied to a TaskRunner holding a progress label. Any
 * exception while writing goes to that callback's onError.
 */
package app.admin;

import app.asset.Serializer;
import app.behavior.ForwardingHandle;
import app.cache.locale.LanguageModule;
import app.async.Callback;
import app.async.ResultCallback;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.Suid;
import app.ids.Value;
import app.io.PacketWriter;
import app.network.BaseNetworkService;
import app.pending.PendingSession;
import app.pending.PendingUser;
import app.pending.PendingUserKey;
import app.pending.StampKey;
import app.task.TaskCallback;
import app.task.TaskRunner;
import app.tasks.CallbackTask;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import batch.request.BatchSender;
import batch.request.DispatchingCallback;
import connection.Connection;
import locale.AppLocale;

public final class TranslateTask extends StateListenerAdapter {
    /**
     * Source of the phrase, the API session and the typed text.
     */
    public final TranslatePanel panel;
    // 0 submits the typed translation, any other value requests an automatic one
    public final int mode;

    public TranslateTask(TranslatePanel outerActivity, int modeIndex) {
        super();
        mode = modeIndex;
        panel = outerActivity;
    }

    /**
     * Runs on the button's toggle-off; mode 0 submits and every other mode requests an automatic
     * translation.
     */
    @Override
    public final void onToggleOff() {
        switch (mode) {
            case 0:
                submitTranslation();
                return;
            default:
                requestAuto();
                return;
        }
    }

    private void submitTranslation() {
        String getTextString = panel.hintLabel.getTextString();
        // A null text is sent as "", any other is trimmed, so "  Hallo " goes out as "Hallo".
        String trimAndClearText = getTextString == null ? "" : getTextString.trim();
        // With no phrase, only a warning is logged; the user sees no popup.
        if (panel.phrase == null) {
            Diagnostics.logWarn("Phrase was 'null' while submitting translation.");
            return;
        }
        // Validation gets the locale, key name, primary text, the typed text and the fallback's
        // text, or null without a fallback. Any exception is shown as a popup and stops the submit
        // before anything is sent.
        try {
            AppLocale locale = panel.phrase.key.locale();
            String phraseText = panel.phrase.key.name();
            PendingUser current = panel.phrase;
            String primaryText = current.primary.text;
            PendingSession session = current.fallback;
            GameBase.validateTranslation(locale, phraseText, primaryText, trimAndClearText, session != null ? session.text : null);
        } catch (Exception exc) {
            AbstractFontRenderer.showThrowablePopup(exc, null);
            return;
        }
        // The "submitting..." label goes to the runner that handles the reply.
        Label label8 = Strings.buildLabel("submitting[i18n]: submitting", new StringBuilder(), "...", false);
        ForwardingHandle localeSession = panel.translationApi;
        TaskRunner runOnCompleteTask = new TaskRunner(this, label8, 21);
        PendingUser subjectUser = panel.phrase;
        BaseNetworkService gameNetworkHandler2 = (LanguageModule) localeSession.delegate;
        Callback callback = new CallbackTask(localeSession, subjectUser, trimAndClearText, runOnCompleteTask, 3);
        PendingUserKey userIdentity = subjectUser.key;
        // The app's current locale is resolved now and written as the request's last field before
        // the callback.
        AppLocale localeCode = AppLocale.resolve();
        Connection clientBonusLoadReq2 = (BatchSender) gameNetworkHandler2.connection;
        Value itemOwnershipSet3 = gameNetworkHandler2.getUser();
        try {
            // Set on the connection before the stream begins, only on the submit path.
            clientBonusLoadReq2.putThreadId(90000L);
            // Layout: byte 26, a present flag with count 1 and the phrase key block, then the user
            // block, the text, the locale and the callback.
            PacketWriter writer = clientBonusLoadReq2.beginStreamRequest();
            writer.writeByte((byte) 26);
            writer.writeBoolean(true);
            writer.writeVarInt(1);
            StampKey.CODEC.writeValue(writer, userIdentity.stampKey());
            Serializer localeSerializer = AppLocale.cache;
            localeSerializer.writeValue(writer, userIdentity.locale());
            writer.writeString(userIdentity.name());
            writer.endMessage();
            // Without a current user a single false replaces the whole user block.
            if (itemOwnershipSet3 != null) {
                writer.writeBoolean(true);
                writer.writeVarInt(1);
                Suid.KEY.writeValue(writer, (Suid) itemOwnershipSet3.value);
                writer.endMessage();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeString(trimAndClearText);
            localeSerializer.writeValue(writer, localeCode);
            writer.writeObject(new DispatchingCallback(callback, 2));
        } catch (Exception exc) {
            callback.onError(exc);
        }
    }

    /**
     * Does nothing when the API session is missing.
     */
    private void requestAuto() {
        if (panel.translationApi != null) {
            Label label8 = Strings.buildLabel("translating[i18n]: translating", new StringBuilder(), "...", false);
            ForwardingHandle localeSession = panel.translationApi;
            TaskRunner runOnCompleteTask = new TaskRunner(this, label8, 22);
            PendingUser subjectUser = panel.phrase;
            BaseNetworkService gameNetworkHandler2 = (LanguageModule) localeSession.delegate;
            // The reply goes to a TaskCallback tied to the phrase and the "translating..." runner.
            ResultCallback callback = new TaskCallback(27, subjectUser, runOnCompleteTask, false);
            PendingUserKey userIdentity = subjectUser.key;
            Connection clientBonusLoadReq2 = (BatchSender) gameNetworkHandler2.connection;
            try {
                // Layout: byte 21 and the same phrase key block as the submit path, with no user,
                // text or locale.
                PacketWriter writer = clientBonusLoadReq2.beginStreamRequest();
                writer.writeByte((byte) 21);
                writer.writeBoolean(true);
                writer.writeVarInt(1);
                StampKey.CODEC.writeValue(writer, userIdentity.stampKey());
                AppLocale.cache.writeValue(writer, userIdentity.locale());
                writer.writeString(userIdentity.name());
                writer.endMessage();
                writer.writeObject(new DispatchingCallback(callback, 0));
            } catch (Exception exc) {
                callback.onError(exc);
            }
        }
    }
}
