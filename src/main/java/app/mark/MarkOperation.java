package app.mark;

import app.account.UserId;
import app.achievements.AchievementData;
import app.achievements.WorthKey;
import app.async.Completion;
import app.boot.ResultCallback;
import app.cache.TimedLruCache;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.io.RequestWriter;
import app.platform.Platform;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for awards ("marks"): the awards of a user are scheduled through output, the
 * award list of the own user is loaded through executor, and award changes go through queue.
 * Award entries that were fetched once are kept in entryCache by their award key.
 */
public final class MarkOperation extends BaseNetworkService {
   public final ProtoBinding output;
   public final ProtoBinding executor;
   public final ProtoBinding queue;
   public TimedLruCache entryCache;

   public MarkOperation(UserManager session, Connection connection, ProtoBinding output, ProtoBinding executor, ProtoBinding queue) {
      super(session, connection);
      this.output = output;
      this.executor = executor;
      this.queue = queue;
      this.entryCache = new TimedLruCache((Platform.get().getDisplay().isLarge() ? 2 : 1) * 64);
   }

   @Override
   public final ConnectionClient getConnection() {
      return this.connection;
   }

   @Override
   public final String getName() {
      return "mark";
   }

   /** The user this service is logged in as; new awards are owned by it. */
   public final UserId get() {
      return this.getUser();
   }

   /**
    * Hands the award entries for the given award keys to the completion. Entries already in
    * entryCache come first; the others are requested in one batch, added after them and cached
    * when they arrive (ResultCallback kind 11).
    */
   public final void send(Completion completion, EntryList awards) {
      int size = awards.buffer.size;
      EntryStore collected = new EntryStore((long) size);
      EntryList missing = null;
      for (int i = 0; i < size; i++) {
         WorthKey award = (WorthKey) awards.get(i);
         AchievementData entry = (AchievementData) this.entryCache.get(award);
         if (entry != null) {
            collected.add(entry);
         } else {
            if (missing == null) {
               missing = new EntryList((long) size);
            }
            missing.add(award);
         }
      }

      if (missing == null) {
         completion.onResult(collected);
         return;
      }

      ConnectionClient client = this.getConnection();
      try {
         RequestWriter req = client.beginRequest();
         req.writeByte((byte) 10);
         req.beginStruct(missing.buffer.size);
         for (int i = 0; i < missing.buffer.size; i++) {
            WorthKey.pool.writeValue(req, missing.get(i));
         }
         req.endStruct();
         req.send(new ResultCallback(collected, completion, this, 11));
      } catch (Exception ex) {
         completion.onFailure(ex);
      }
   }
}
