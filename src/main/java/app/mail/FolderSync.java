package app.mail;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.async.Callback;
import app.async.Completion;
import async.ThreadGuard;
import app.behavior.ForwardingHandle;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.ids.EntryStore;
import app.ids.SlotFactory;
import app.ids.Suid;
import app.io.PacketWriter;
import app.net.ResponseHandler;
import app.network.BaseNetworkService;
import app.time.DateTime;
import async.ErrorHandler;
import topic.Handle;
import topic.KindKey;
import topic.Snapshot;
import topic.SortKey;
import topic.TopicKind;
import topic.Update;

/**
 * The mail folder of one user: the topics (talks) the user takes part in, keyed by topic key, as
 * last synced with the mail service. Callers waiting on a sync queue up in callbacks; only the
 * first of them starts the request, and SaveTask applies the reply through applyUpdate.
 */
public class FolderSync extends ForwardingHandle {
   /** The service this folder syncs with. */
   public final MailService service;
   /** The same service, under the name the topic lookups use. */
   public final MailService owner;
   /** The user whose folder this is. */
   public final UserId folderKey;
   public final Object lock = new Object();
   /** KindKey to Snapshot, one per topic of the folder. */
   public final OrderedStore entries = new OrderedStore(16);
   /** Topic states that came with the updates, keyed by their id. */
   public final OrderedStore topics = new OrderedStore(16);
   /** Completions waiting on the sync in progress; null when no sync runs. */
   public ObjectList callbacks;
   public long lastSyncTime;
   /** Set when a sync failed, so the next check syncs again without waiting. */
   public boolean dirty;

   public FolderSync(MailService service, UserId folderKey) {
      super(service);
      this.service = service;
      this.owner = service;
      this.folderKey = folderKey;
      // Long.MIN_VALUE marks that no sync has happened yet.
      this.lastSyncTime = Long.MIN_VALUE;
      this.dirty = false;
   }

   @Override
   public final BaseNetworkService getView() {
      return this.service;
   }

   /**
    * The stored state of a topic of this folder, or null when the folder doesn't hold it.
    */
   public final Snapshot findEntry(KindKey key) {
      return (Snapshot) this.entries.order.get(key);
   }

   public final Snapshot find(KindKey key) {
      return this.findEntry(key);
   }

   /**
    * Number of topics in the folder.
    */
   public final long getTotalSize() {
      return this.entries.getCount();
   }

   /**
    * Number of topics not archived whose last change is newer than what the user has read.
    */
   public final long getCount() {
      long count = 0L;
      for (int i = 0; i < this.entries.getCount(); i++) {
         Snapshot snapshot = (Snapshot) this.entries.getValue(i);
         SortKey parent = snapshot.parent;
         if (!snapshot.archived && parent != null && (snapshot.previous == null || parent.compareTo(snapshot.previous) > 0)) {
            count++;
         }
      }
      return count;
   }

   /**
    * Syncs when none is pending and the last one is older than 30 seconds, or five minutes with
    * longInterval; a folder marked dirty syncs at once. Only fires while the service is connected.
    */
   public final void requestSyncIfDue(boolean longInterval) {
      ThreadGuard.check();
      boolean due = false;
      synchronized (this.lock) {
         if (this.callbacks == null) {
            long interval = longInterval ? 300000L : 30000L;
            if (this.dirty || this.lastSyncTime == Long.MIN_VALUE || this.lastSyncTime < DateTime.currentMillis() - interval) {
               due = this.service.isConnected();
            }
         }
      }
      if (due) {
         this.requestSync(ErrorHandler.DEFAULT, false);
      }
   }

   /**
    * Queues the completion; the first caller while none is queued sends the request for the
    * folder's updates, which SaveTask applies (replace drops the entries held before).
    */
   public final void requestSync(Completion callback, boolean replace) {
      ThreadGuard.check();
      boolean first = false;
      synchronized (this.lock) {
         if (this.callbacks == null) {
            this.callbacks = new ObjectList(2, true);
            first = true;
         }
         this.callbacks.add(callback);
      }

      if (first) {
         ValueHolder updates = new ValueHolder(null);
         ValueHolder history = new ValueHolder(null);
         AsyncLoader loader = AsyncLoader.create();
         ProgressCallback updatesCallback = loader.newDecodedLoad(updates);
         MailService service = this.service;
         try {
            // Same layout as the topic history request: range, no topic key, then the folder's
            // user, so the reply lists the updates of every topic the user is in.
            PacketWriter writer = service.cacheStore.beginWrite();
            writer.writeOpcode((byte) 11);
            writer.writeLong(0L);
            writer.writeLong(Long.MAX_VALUE);
            writer.writePresence(false);
            writer.writePresence(true);
            writer.writeVersion(1);
            Suid.KEY.writeValue(writer, (Suid) this.folderKey.value);
            writer.endBlock();
            writer.send(new ResponseHandler(service.cacheStore, updatesCallback, 0));
         } catch (Exception e) {
            updatesCallback.onFailure(e);
         }
         loader.setCallDone(new SaveTask(this, updates, replace, history));
      }
   }

   /**
    * Hands the callback a SyncManager for the user-to-user topic with peer, syncing the folder
    * first; a topic that the folder doesn't hold yet is asked of the mail service (28: the folder's
    * user and the peer, answered with the topic's key), and the folder holds it from then on.
    */
   public final void fetch(final Callback callback, final UserId peer) {
      this.requestSync(new Completion() {
         @Override
         public void complete() {
            Snapshot found = FolderSync.this.findTalk(peer);
            if (found != null) {
               callback.onSuccess(new SyncManager(FolderSync.this, found.id));
            } else {
               Callback started = new app.callbacks.ResultCallback(FolderSync.this, peer, callback, 6, false);
               try {
                  app.io.RequestWriter writer = FolderSync.this.service.connection.beginRequest();
                  writer.writeOpcode((byte) 28);
                  UserId.CODEC.writeValue(writer, FolderSync.this.folderKey);
                  UserId.CODEC.writeValue(writer, peer);
                  writer.send((app.io.Callback) reply -> {
                     if (reply.readBoolean()) {
                        Object key = topic.KindKey.KEY.readValue(reply);
                        com.badlogic.gdx.Gdx.app.postRunnable(() -> started.onSuccess(key));
                     } else {
                        started.onFailure((Exception) app.error.LevelError.CODEC.readValue(reply));
                     }
                  });
               } catch (Exception e) {
                  started.onFailure(e);
               }
            }
         }

         @Override
         public void fail(Exception error) {
            callback.onFailure(error);
         }
      }, false);
   }

   /**
    * Same as fetch: the callback gets the topic with the recipient.
    */
   public final void submit(Callback callback, UserId recipient) {
      this.fetch(callback, recipient);
   }

   /**
    * The user topic whose first subscriber is peer, or null.
    */
   public final Snapshot findTalk(UserId peer) {
      for (int i = 0; i < this.entries.getCount(); i++) {
         Snapshot candidate = (Snapshot) this.entries.getValue(i);
         if (candidate.id.getKind() == TopicKind.USER && candidate.subscribers != null && candidate.subscribers.getCount() > 0
               && peer.equals(((Handle) candidate.subscribers.getValue(0)).target)) {
            return candidate;
         }
      }
      return null;
   }

   /**
    * Applies a sync reply: topics and history are kept by their id, each update goes into the
    * snapshot of its topic (created on first sight); then the waiting completions are completed.
    * replace starts from an empty folder.
    */
   public static void applyUpdate(FolderSync sync, boolean replace, EntryStore topics, EntryStore updates, EntryStore history) {
      ObjectList waiting;
      synchronized (sync.lock) {
         if (replace) {
            sync.entries.clear();
            sync.topics.clear();
         }
         keepTopics(sync, topics);
         if (updates != null) {
            for (long i = 0L; i < updates.buffer.size; i++) {
               Update update = (Update) updates.get(i);
               if (update == null || update.id == null) {
                  continue;
               }
               KindKey key = update.id.getFirst();
               Snapshot snapshot = sync.findEntry(key);
               if (snapshot == null) {
                  sync.entries.put(key, Snapshot.fromUpdate(update));
               } else {
                  snapshot.applyUpdate(update);
               }
            }
         }
         keepTopics(sync, history);
         waiting = sync.callbacks;
         sync.callbacks = null;
         sync.lastSyncTime = DateTime.currentMillis();
         sync.dirty = false;
      }
      if (waiting != null) {
         // the waiting go on on the app's main thread, where the folder's topics are used
         com.badlogic.gdx.Gdx.app.postRunnable(() -> {
            for (int i = 0; i < waiting.size; i++) {
               ((Completion) waiting.get(i)).complete();
            }
         });
      }
   }

   private static void keepTopics(FolderSync sync, EntryStore list) {
      if (list != null) {
         for (long i = 0L; i < list.buffer.size; i++) {
            SlotFactory topic = list.get(i);
            if (topic != null) {
               sync.topics.put(topic.id(), topic);
            }
         }
      }
   }
}
