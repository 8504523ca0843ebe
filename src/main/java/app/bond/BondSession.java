/*
 * Holds one user's bond state: cached subscriptions, outgoing and incoming stores, and the timing
 * that decides when to refresh. Each public method first calls ThreadGuard.check. refreshIfStale
 * decides whether a refresh is due and then calls publishState, which sends the store and loader
 * queries once and collects later callers in pending. requestSubscribe and requestSync write
 * stream requests on the service's connection. lookupSubscription answers from the subscription
 * list before falling back to a remote lookup.
 */
package app.bond;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.Serializer;
import app.asset.ValueHolder;
import async.Outcome;
import app.async.ResultCallback;
import async.ThreadGuard;
import app.awards.GameTask;
import app.backend.BackendRegistry;
import app.behavior.ForwardingHandle;
import app.bridge2.BridgeHandler;
import app.callback.RemoteClient;
import app.codec6.RelationNode;
import app.codec6.TwoKeyEntry;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import connection.ConnectionManager;
import app.ids.Suid;
import app.ids.Value;
import app.mail.SaveTask;
import app.network.BaseNetworkService;
import app.task.FailureHandler;
import app.time.DateTime;
import app.translate.TranslationCallback;
import app.io.PacketWriter;

public final class BondSession extends ForwardingHandle {
   public final UserId target;
   /**
    * While true, refreshIfStale waits an extra 60000 ms before a refresh is due.
    */
   public boolean refreshing;
   /**
    * Sent as the since timestamp in both refresh queries; null writes only an absent flag.
    */
   public DateTime listener = null;
   /**
    * Long.MIN_VALUE marks that no refresh time has been set yet; refreshIfStale replaces it on
    * first use.
    */
   public long lastRefresh;
   public final ObjectList subscriptions = new ObjectList(128, true);
   public final OrderedStore outgoing = new OrderedStore(128);
   public final OrderedStore incoming = new OrderedStore(128);
   /**
    * Non-null while a publish is in flight and guarded by stateLock; refreshIfStale starts nothing
    * while it is set.
    */
   public ObjectList pending;
   public final Object stateLock = new Object();

   public BondSession(BondService service, UserId target) {
      super(service);
      this.target = target;
      this.lastRefresh = Long.MIN_VALUE;
      this.refreshing = false;
   }

   @Override
   public final BaseNetworkService getView() {
      return (BondService) this.delegate;
   }

   /**
    * Scans every subscription and keeps the last node whose key equals other. A hit answers at
    * once with its status; otherwise the store is queried with the (target, other) key and the
    * reply passes through a TranslationCallback.
    */
   public final void lookupSubscription(ProgressCallback callback, UserId other) {
      ThreadGuard.check();
      RelationNode found = null;

      for (int i = 0; i < this.subscriptions.size; ++i) {
         RelationNode node = (RelationNode) this.subscriptions.get(i);
         if (node.getKey().equals(other)) {
            found = (RelationNode) this.subscriptions.get(i);
         }
      }

      if (found != null) {
         callback.onResult(found.status);
      } else {
         BondService service = (BondService) this.delegate;
         TranslationCallback translated = new TranslationCallback(callback, 2);
         TwoKeyEntry key = new TwoKeyEntry(this.target, other);
         service.store.lookup(translated, key, false);
      }
   }

   /**
    * Only the call that finds pending null sends queries; calls made while pending is set just add
    * their outcome. The first call sends the store query with flag TRUE and tag 15, then writes
    * the same header to the loader without the optional boolean, tag 16.
    */
   public final void publishState(Outcome outcome) {
      ThreadGuard.check();
      boolean first = false;
      synchronized (this.stateLock) {
         if (this.pending == null) {
            this.pending = new ObjectList(2, true);
            first = true;
         }

         this.pending.add(outcome);
      }

      if (first) {
         ValueHolder stateResult = new ValueHolder(null);
         ValueHolder loadResult = new ValueHolder(null);
         AsyncLoader loader = AsyncLoader.create();
         ((BondService) this.delegate).sendPacket(loader.newDecodedLoad(stateResult), this.target, this.listener, Boolean.TRUE);
         BondService service = (BondService) this.delegate;
         ProgressCallback loadCallback = loader.newDecodedLoad(loadResult);
         Value user = this.target;
         DateTime since = this.listener;
         RemoteClient client = service.loader;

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

            writer.writeFlag(false);
            writer.send(new BackendRegistry(client, loadCallback, 16));
         } catch (Exception e) {
            loadCallback.onError(e);
         }

         // Registered after both loads are created, so the handler receives both holders' results.
         loader.setCallDone(new FailureHandler(this, stateResult, loadResult, 20));
      }
   }

   /**
    * Example with the short interval: the first call sets lastRefresh to now minus 240000, older
    * than now minus 30000, so a refresh is due at once if connected. With longInterval the
    * threshold is now minus 300000, so the first refresh comes 60 s later, or 120 s later while
    * refreshing adds 60000.
    */
   public final void refreshIfStale(boolean longInterval) {
      ThreadGuard.check();
      boolean due = false;
      synchronized (this.stateLock) {
         if (this.pending == null) {
            if (this.lastRefresh == Long.MIN_VALUE) {
               this.lastRefresh = DateTime.currentMillis() - 240000L;
            }

            if (this.lastRefresh < DateTime.currentMillis() - (longInterval ? 300000L : 30000L) - (this.refreshing ? 60000L : 0L)) {
               due = ((BondService) this.delegate).isConnected();
            }
         }
      }

      if (due) {
         this.publishState(Outcome.INSTANCE);
      }

   }

   /**
    * Writes opcode 12 with the session's user, then other, then the subscribe flag. The reply goes
    * through GameTask tag 5 into a SaveTask holding subscribe and other, and write errors reach
    * the same SaveTask.
    */
   public final void requestSubscribe(ResultCallback callback, UserId other, boolean subscribe) {
      ThreadGuard.check();
      BondService service = (BondService) this.delegate;
      ResultCallback handler = new SaveTask(this, subscribe, other, callback, 1);
      UserId self = this.target;
      ConnectionManager connection = (BridgeHandler) service.connection;

      try {
         PacketWriter writer = connection.beginStreamRequest();
         writer.writeOpcode((byte) 12);
         Serializer codec = UserId.CODEC;
         codec.write(writer, self);
         codec.write(writer, other);
         writer.writeFlag(subscribe);
         writer.send(new GameTask(handler, 5));
      } catch (Exception e) {
         handler.onError(e);
      }

   }

   /**
    * Same shape as requestSubscribe with opcode 14 and no flag; replies via GameTask tag 6 and
    * write errors both go to a FailureHandler with tag 21.
    */
   public final void requestSync(ResultCallback callback, UserId other) {
      ThreadGuard.check();
      BondService service = (BondService) this.delegate;
      ResultCallback handler = new FailureHandler(this, other, callback, 21);
      UserId self = this.target;
      ConnectionManager connection = (BridgeHandler) service.connection;

      try {
         PacketWriter writer = connection.beginStreamRequest();
         writer.writeOpcode((byte) 14);
         Serializer codec = UserId.CODEC;
         codec.write(writer, self);
         codec.write(writer, other);
         writer.send(new GameTask(handler, 6));
      } catch (Exception e) {
         handler.onError(e);
      }

   }
}
