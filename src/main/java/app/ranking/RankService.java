package app.ranking;

import app.account.UserType;
import app.async.Completion;
import app.callback.ListResultCallback;
import app.format.Thousands;
import app.ids.EntryList;
import app.ids.SmallInt;
import app.io.RequestWriter;
import app.network.BaseNetworkService;
import app.pair.LinkedPair;
import app.protocol.ProtoBinding;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for the rankings: the rank entries of the ranking server's store are read
 * through client, each under its key or by category and user; a category's rating range is changed
 * through the same store. A user's ratings and ranks are fetched from ratings and history.
 */
public final class RankService extends BaseNetworkService {
   /** The ranking store. */
   public final ProtoBinding client;

   /** The store of the users' ratings: a user's rating entries, one for each category. */
   public final ProtoBinding ratings;

   /** The store of the users' ranks: a user's rank entries, each with its category and date. */
   public final ProtoBinding history;

   public RankService(UserManager session, Connection connection, ProtoBinding client, ProtoBinding ratings,
         ProtoBinding history) {
      super(session, connection);
      this.client = client;
      this.ratings = ratings;
      this.history = history;
   }

   @Override
   public final ConnectionClient getConnection() {
      return this.connection;
   }

   @Override
   public final String getName() {
      return "rank";
   }

   /**
    * Asks for the entries stored under the keys; the store of them, in the order of the keys, or
    * the error, reaches the callback.
    */
   public final void loadEntries(Completion callback, EntryList keys) {
      request(callback, (byte) -1, keys, null, 1);
   }

   /**
    * Asks for the ranks that the users of the list hold in the category; the store of rank
    * entries, in the order of the users, or the error, reaches the callback.
    */
   public final void writeRanks(Completion callback, SmallInt category, EntryList users) {
      request(callback, (byte) -2, category, users, 1);
   }

   /**
    * Moves the rating range that runs from low to high to the given range; the server is sent
    * both, so it changes only the range that it still holds as low to high. The changed entry, or
    * the error, reaches the callback.
    */
   public final void adjust(Completion callback, Thousands low, Thousands high, LinkedPair range) {
      LinkedPair current = new LinkedPair();
      current.first = low;
      current.second = high;
      request(callback, (byte) -3, current, range, 0);
   }

   /**
    * Asks for the first count ranks of the category among the users of the type, best first; the
    * store of rank entries, or the error, reaches the callback on the game's thread. The category
    * goes out as its number, each rank comes back as the user and the place.
    */
   public final void loadTop(Completion callback, SmallInt category, UserType type, long count) {
      ProtoBinding store = this.client;
      try {
         RequestWriter writer = store.beginWrite();
         writer.writeTag((byte) -4); // this build's number: the store's own tags end at -3
         writer.writeInt(category.value);
         UserType.CODEC.write(writer, type);
         writer.writeLong(count);
         writer.send(new app.rpc.MapActions() {
            @Override
            public void onResponse(app.io.FlowControlReader in) {
               if (!in.readBoolean()) {
                  onError((Exception) app.error.LevelError.CODEC.read(in));
                  return;
               }
               // the ranks, best first: the count, then each user and place
               long length = in.readLong();
               app.ids.EntryStore ranks = new app.ids.EntryStore(length);
               for (long i = 0L; i < length; i++) {
                  app.rating.RankEntry entry = new app.rating.RankEntry(category, (app.account.UserId) app.account.UserId.CODEC.readValue(in));
                  entry.rank = in.readLong();
                  ranks.add(entry);
               }
               app.config.ConfigReport.getApp().post(() -> callback.onSuccess(ranks));
            }

            @Override
            public void onError(Exception error) {
               app.config.ConfigReport.getApp().post(() -> callback.onFailure(error));
            }
         });
      } catch (Exception ex) {
         callback.onFailure(ex);
      }
   }

   /**
    * Writes one request of the store: the tag, then the key and the value (when there is one) in
    * the store's serializer; the reply is read as one entry (kind 0) or a list of them (kind 1).
    */
   private void request(Completion callback, byte tag, Object key, Object value, int kind) {
      ProtoBinding store = this.client;
      try {
         RequestWriter writer = store.beginWrite();
         writer.writeTag(tag);
         store.serializer().writeValue(writer, key);
         if (value != null) {
            store.serializer().writeValue(writer, value);
         }
         writer.send(new ListResultCallback(store, callback, false, kind));
      } catch (Exception ex) {
         callback.onFailure(ex);
      }
   }
}
