package app.pack;

import chat.UserManager;

import app.async.Callback;
import app.async.Signal;
import app.async.SignalCallback;
import app.task.Task;
import app.async.ThreadCheck;

import app.auth.UserSession;

import app.cache.TimedLruCache;

import app.channel.Channel;

import app.collect.ObjectArray;
import app.collect.ObjectMap;

import app.common.Logger;

import net.Transport;

import app.io.RequestWriter;

import app.login.Sessions;

import app.net.NetworkClient;

import app.packdata.PackData;

import app.packs.PackRef;
import app.modpack.PackState;
import app.packs.PackUpload;

import app.platform.Platform;

import app.ids.Revision;

import app.reply.StatusHandler;

import app.responses.ResponseHandler;

import app.service.Service;

import app.session.Continuation;

import app.state.SessionState;

import app.status.StatusCallback;

import app.store.AckHandler;
import app.store.PackStore;

import app.time.Timestamp;

import app.util.Equality;

import app.server.MultiplayerConnection;

import app.vote.VoteModule;

import app.account.Account;
import app.async.Completion;
import app.callback.RemoteClient;
import app.modpack.PackLocator;
import app.modpack.SelectState;
import app.replies.ReplyHandler;
import stats.StatsService;

public final class PackLoader extends Service {
  public static final Logger TAG = new Logger("pack");

  /**
   * The three channels are kept apart: the first fetches packs and serves status, while the store
   * sends pending, upload and request traffic.
   */
  public final Channel persistentPool;
  public final Channel persistentPool2;
  public final Channel persistentPool3;
  public final NetworkClient network;

  public long nextRefresh;
  public Timestamp lastModified;

  public long lastRequestTime = -1;
  public long lastResponseTime = -1;
  public long lastUpdateTime = -1;
  public String status = null;

  /** The vote service that the packs' ratings and ballots are loaded from. */
  public VoteModule votes;


  /** The channel that the submitted maps are asked for through. */
  public Transport cacheQueue;

  /** The client that mod downloads are asked for through. */
  public RemoteClient responseQueue;

  /** The client that the current download rate is asked for through. */
  public RemoteClient rateClient;

  /**
   * The client of the store of mod records, by pack locator: the records of the pending packs are
   * asked for through it, several in one request.
   */
  public RemoteClient fetchQueue;

  /** The feed of the monitor's entries, subscribed to over a range of times. */
  public StatsService.Feed events;

  /** The account whose mode says whether root access is enabled. */
  public Account rootAccess;

  /** Told (run) each time the status that getStatus serves is refreshed. */
  public final ObjectArray changeListeners = new ObjectArray(4, true);

  /**
   * The cache holds 256 entries on a large display and 32 otherwise.
   */
  public final TimedLruCache cache
      = new TimedLruCache((Platform.get().getDisplay().isLarge() ? 8 : 1) * 32);

  /**
   * Maps each resource to the callbacks waiting on its single fetch in flight; access goes through
   * the cache's monitor.
   */
  public final ObjectMap pending = new ObjectMap(32);

  public PackLoader(UserManager asset, PackStore store, Channel persistentPool,
      Channel persistentPool2, Channel persistentPool3, NetworkClient network) {
    super(asset, store);
    this.persistentPool = persistentPool;
    this.persistentPool2 = persistentPool2;
    this.persistentPool3 = persistentPool3;
    this.network = network;
    this.nextRefresh = Long.MIN_VALUE;
    this.lastModified = null;
  }

  @Override
  public final Transport getStore() {
    return (PackStore) this.store;
  }

  @Override
  public final String getName() {
    return "pack";
  }

  public final void requestPending(callback.ResultListener task) {
    PackState l = PackState.PENDING;
    Transport store = (PackStore) this.store;
    try {
      RequestWriter a = store.newRequest();
      // The leading byte selects the request kind on the store; a failure while writing fails the
      // task without throwing.
      a.writeByte((byte) 40);
      PackState.CREATOR.write(a, l);
      a.send(new ResponseHandler(task, 2));
    } catch (Exception e) {
      task.onError(e);
    }
  }

  /** Asks the store for the number of pending packs; the count (a Long) goes to the task. */
  public final void submit(Completion task) {
    Transport store = (PackStore) this.store;
    try {
      RequestWriter a = store.newRequest();
      a.writeByte((byte) 41);
      PackState.CREATOR.write(a, PackState.PENDING);
      a.send(new ReplyHandler(task, 26));
    } catch (Exception e) {
      task.onFailure(e);
    }
  }

  /** Sets the select state of a pack on the store (featured, selected or normal). */
  public final void request(Completion task, PackLocator pack, SelectState state) {
    Transport store = (PackStore) this.store;
    try {
      RequestWriter a = store.newRequest();
      a.writeByte((byte) 42);
      PackLocator.CREATOR.write(a, pack);
      SelectState.serializer.write(a, state);
      a.send(new ResponseHandler(task, 4));
    } catch (Exception e) {
      task.onFailure(e);
    }
  }

  /**
   * Asks the store for a pack that is not here (a card's preview): the reply is the pack's file,
   * which is kept in the store's pack folder and read like the packs there; the task gets its
   * entry (a packs.PackEntry), or the failure.
   */
  public final void request(Completion task, PackLocator pack) {
    Transport store = (PackStore) this.store;
    try {
      RequestWriter a = store.newRequest();
      a.writeByte((byte) 43); // this build's number: the pack store's numbering has none for it
      PackLocator.CREATOR.write(a, pack);
      a.send(new ResponseHandler(pack, task, 22));
    } catch (Exception e) {
      task.onFailure(e);
    }
  }

  // Serves the pack from the cache, or queues the callback and starts a single
  // fetch per resource.
  public final void load(Callback task, PackRef resource) {
    PackData l;
    synchronized (this.cache) {
      l = (PackData) this.cache.get(resource);
    }

    if (l != null) {
      task.succeed(l);
    } else {
      // The cache is checked again under the same lock as the pending map, so only the first
      // caller for a resource starts a fetch and later ones just queue.
      boolean x;
      synchronized (this.cache) {
        ObjectArray bl = (ObjectArray) this.pending.get(resource);
        if (bl == null) {
          x = true;
          ObjectArray l1 = new ObjectArray(16, true);
          l1.add(task);
          this.pending.put(resource, l1);
        } else {
          x = false;
          bl.add(task);
        }
      }

      if (x) {
        this.persistentPool.fetch(new Continuation(11, this, resource, false), resource, false);
      }
    }
  }

  /** True while the connection that the packs come through is up. */
  public final boolean isOnline() {
    MultiplayerConnection connection = this.network.getConnection();
    return connection != null && connection.connected;
  }

  public final String getStatus() {
    // Must run on the checked thread, because nextRefresh and lastModified are read and written
    // without a lock.
    ThreadCheck.verify();
    UserSession z = Sessions.current;

    SessionState h = z != null ? (SessionState) z.state : null;
    // MAX_VALUE means a status request is already in flight, so a session change cannot trigger
    // another one.
    if (h != null && this.nextRefresh != Long.MAX_VALUE) {
      Timestamp t;
      synchronized (h.lock) {
        t = h.lastModified;
      }
      // A changed session timestamp sets nextRefresh to MIN_VALUE, which forces a refresh at once.
      if (!Equality.same(this.lastModified, t)) {
        this.lastModified = t;
        this.nextRefresh = Long.MIN_VALUE;
      }
    }

    if (this.nextRefresh <= Timestamp.now()) {
      // Marks a request as in flight; the status callback has to set the next refresh time.
      this.nextRefresh = Long.MAX_VALUE;

      Callback callback = new StatusCallback(this, h, 16);

      Channel l = this.persistentPool;
      try {
        RequestWriter a = l.newRequest();
        a.writeByte((byte) 30);
        a.send(new StatusHandler(callback, 0));
      } catch (Exception e) {
        callback.fail(e);
      }
    }

    // Returns the last known status; a refresh that was just started does not update it before
    // returning.
    return this.status;
  }

  public final void upload(Signal task, PackRef resource, PackUpload input) {
    Transport store = (PackStore) this.store;
    try {
      RequestWriter a = store.newRequest();
      a.writeByte((byte) 50);
      // The boolean flag says whether a base revision follows; a null resource sends no revision.
      if (resource != null) {
        a.writeBoolean(true);
        a.writeInt(1);
        Revision.CODEC.write(a, resource.revision);
        a.endBlock();
      } else {
        a.writeBoolean(false);
      }

      PackUpload.CODEC.write(a, input);
      a.send(new AckHandler((SignalCallback) task, 0));
    } catch (Exception e) {
      task.fail(e);
    }

  }
}
