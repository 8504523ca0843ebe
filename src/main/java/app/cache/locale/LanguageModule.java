/*
 * Builds and sends two kinds of request for the service registered under the "lang" key, and keeps
 * one LocalizedCache per StampKey. Each send method takes a writer from one of the bindings,
 * writes an opcode and fields in a fixed order, then sends it with a BoundTask that carries the
 * caller's ProgressCallback. Any exception raised while writing or sending reaches that callback's
 * onFailure and is not thrown.
 */
package app.cache.locale;

import app.account.UserId;
import app.callback.RemoteClient;
import app.collect.ByteBuffer2;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import io.DataWriter;
import app.network.BaseNetworkService;
import app.pending.StampKey;
import app.protocol.ProtoBinding;
import app.rota.ServiceType;
import app.task.BoundTask;
import app.asset.ProgressCallback;
import batch.request.BatchSender;
import chat.UserManager;
import connection.Connection;
import locale.AppLocale;
import util.compare.ComparableWrapper;

public final class LanguageModule extends BaseNetworkService implements services.Module, requests.ProfileRequest {
    public static final ServiceType LANG_KEY = new ServiceType("lang");
    public final ProtoBinding sendStore;
    public final ProtoBinding playStore;
    public final ProtoBinding stopStore;
    public final ProtoBinding sessionStore;
    /**
     * Maps each StampKey to the LocalizedCache that getOrCreateSession made for it; it starts
     * empty, built with the argument 8.
     */
    public final ByteBuffer2 sessions;

    public LanguageModule(UserManager manager, BatchSender request, ProtoBinding sendStore, ProtoBinding playStore, ProtoBinding stopStore, ProtoBinding sessionStore) {
        super(manager, request);
        this.sendStore = sendStore;
        this.playStore = playStore;
        this.stopStore = stopStore;
        this.sessionStore = sessionStore;
        this.sessions = new ByteBuffer2(8);
    }

    @Override
    public final Connection getConnection() {
        // Narrows the base class's connection to BatchSender, the request type this constructor
        // hands to super.
        return (BatchSender) connection;
    }

    @Override
    public final String getName() {
        return "lang";
    }

    /**
     * Writes code 11, builder, source, the optional user id and a closing false flag, in that
     * order, to a sessionStore writer; the outcome reaches params only through the BoundTask or
     * onFailure.
     */
    public final void sendLanguage(ProgressCallback params, SuidValue builder, StampKey source, UserId db) {
        RemoteClient client = this.sessionStore;
        try {
            DataWriter writer = client.newWriter();
            writer.writeCode((byte) 11);
            SuidValue.ADAPTER.write(writer, builder);
            StampKey.CODEC.write(writer, source);
            // Optional user id, written as a one-element list.
            if (db != null) {
                writer.writeFlag(true);
                writer.beginArray(1);
                Suid.ADAPTER.write(writer, (Suid) db.value);
                writer.endArray();
            } else {
                writer.writeFlag(false);
            }
            // The closing flag is always false here.
            writer.writeFlag(false);
            writer.send(new BoundTask(24, client, params, false));
            return;
        } catch (Exception e) {
            params.onFailure(e);
            return;
        }
    }

    public final void sendPlayback(ProgressCallback expected, SuidValue paymentCallback, StampKey statement, AppLocale playbackId) {
        // A null locale leaves source null, so null is written for the locale at the encoding step
        // below; otherwise its code is wrapped and parsed back into a locale there.
        Value source = playbackId != null ? new ComparableWrapper(playbackId.getCode()) : null;
        RemoteClient client = this.stopStore;
        try {
            DataWriter writer = client.newWriter();
            writer.writeCode((byte) 21);
            // A fixed pair, 0 then Long.MAX_VALUE, always comes before the payment value.
            writer.writeLong(0L);
            writer.writeLong(Long.MAX_VALUE);
            SuidValue.ADAPTER.write(writer, paymentCallback);
            // The list is always present and always holds exactly one entry: the statement
            // followed by the locale.
            writer.writeFlag(true);
            writer.beginArray(1);
            StampKey.CODEC.write(writer, statement);
            AppLocale.cache.write(writer, source != null ? AppLocale.parse((String) source.value) : null);
            writer.endArray();
            writer.writeFlag(false);
            writer.send(new BoundTask(26, client, expected, false));
            return;
        } catch (Exception e) {
            expected.onFailure(e);
            return;
        }
    }

    /** A user's info on the key (the channel), as sendLanguage asks it. */
    @Override
    public final void send(ProgressCallback sink, Object options, Object channel, UserId user) {
        // These casts run before the try in sendLanguage, so a wrong argument type throws
        // ClassCastException to the caller instead of reaching sink.
        sendLanguage(sink, (SuidValue) options, (StampKey) channel, user);
    }

    /**
     * On a miss, builds a cache bound to this module and the key and stores it, so later calls
     * with that key find it in sessions.
     */
    public final LocalizedCache getOrCreateSession(StampKey l1Key) {
        ByteBuffer2 cache = this.sessions;
        LocalizedCache ticket = (LocalizedCache) cache.get(l1Key);
        if (ticket == null) {
            ticket = new LocalizedCache(this, l1Key);
            cache.put(l1Key, ticket);
        }
        return ticket;
    }
}
