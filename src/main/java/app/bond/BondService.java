/*
 * Keeps one BondSession per user and builds the opcode-11 query sent to the store binding. The
 * service holds two bindings, store and loader, and exposes its connection as a BridgeHandler.
 * Sessions are created on first request through sessionFor and then reused.
 */
package app.bond;

import app.account.UserId;
import app.async.Completion;
import app.backend.BackendRegistry;
import app.bridge2.BridgeHandler;
import app.callback.RemoteClient;
import chat.UserManager;
import app.collect.ByteBuffer2;
import connection.ConnectionManager;
import app.ids.Suid;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.rota.ServiceType;
import app.time.DateTime;
import app.io.PacketWriter;

public final class BondService extends BaseNetworkService {
   public static final ServiceType logTag = new ServiceType("bond");
   /**
    * Maps each UserId to its BondSession; entries are added only by sessionFor.
    */
   public final ByteBuffer2 sessions = new ByteBuffer2(4);
   public final ProtoBinding store;
   public final ProtoBinding loader;

   public BondService(UserManager users, BridgeHandler bridgeHandler, ProtoBinding store, ProtoBinding loader) {
      super(users, bridgeHandler);
      this.store = store;
      this.loader = loader;
   }

   @Override
   public final ConnectionManager getConnection() {
      return (BridgeHandler) connection;
   }

   @Override
   public final String getName() {
      return "bond";
   }

   /**
    * Returns the cached session, creating and storing one on a miss, so calls with an equal UserId
    * share one session's state.
    */
   public final BondSession sessionFor(UserId user) {
      BondSession session;
      if ((session = (BondSession) this.sessions.get(user)) == null) {
         session = new BondSession(this, user);
         this.sessions.put(user, session);
      }

      return session;
   }

   /**
    * Writes opcode 11, the longs 0 and 64, then for user and since either a true flag plus a
    * one-element array or just a false flag, then the optional flag and a closing false flag. The
    * reply goes through BackendRegistry with tag 15, and any exception, including one from opening
    * the session, reaches completion.onError instead of propagating.
    */
   public final void sendPacket(Completion completion, UserId user, DateTime since, Boolean flag) {
      RemoteClient client = this.store;

      try {
         PacketWriter writer = client.openSessionReadOnly();
         writer.writeOpcode((byte) 11);
         writer.writeLong(0L);
         writer.writeLong(64L);
         if (user != null) {
            writer.writeFlag(true);
            writer.beginArray(1);
            Suid.KEY.write(writer, (Suid) user.value);
            writer.endArray();
         } else {
            writer.writeFlag(false);
         }

         if (since != null) {
            writer.writeFlag(true);
            writer.beginArray(1);
            writer.writeLong(since.millis);
            writer.endArray();
         } else {
            writer.writeFlag(false);
         }

         writer.writeOptionalBoolean(flag);
         writer.writeFlag(false);
         writer.send(new BackendRegistry(client, completion, 15));
      } catch (Exception e) {
         completion.onError(e);
      }

   }
}
