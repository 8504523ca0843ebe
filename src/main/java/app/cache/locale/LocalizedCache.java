package app.cache.locale;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.behavior.ForwardingHandle;
import app.callback2.ResultForwarder;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.error.FatalError;
import app.ids.Suid;
import app.ids.SuidValue;
import app.callback.RemoteClient;
import app.pending.CacheEntry;
import app.pending.PendingHandle;
import app.pending.PendingRecord;
import app.pending.PendingValue;
import app.pending.StampKey;
import app.reply.ChannelReply;
import app.task.MultiComparator;
import app.task.TaskRunner;
import app.tasks.CallbackTask;
import app.time.DateTime;
import app.async.Callback;
import app.async.Completion;
import async.ChromaOp;
import core.DoneCallback;
import app.async.ResultCallback;
import batch.request.BatchSender;
import app.support.RequestCallback;
import connection.Connection;
import locale.AppLocale;
import app.io.RequestWriter;

/**
 * Caches the locale entries, the summary, the domain info and the index for one settings key, and
 * reloads them when the user changes or the data goes stale.
 */
public final class LocalizedCache extends ForwardingHandle<LanguageModule> implements Clock {
  public static final MultiComparator POOL = new MultiComparator(10);
  public final StampKey store;
  public final OrderedStore<AppLocale, PendingHandle> entries;
  public final Object lock = new Object();
  public SuidValue sessionToken;
  public SuidValue pendingToken = null;
  public SuidValue retryToken = null;
  public UserId currentLocale = null;
  public ObjectList pending;
  public long lastSync;
  public boolean backedOff;
  public PendingValue index = null;
  public CacheEntry domainInfo = null;
  public PendingRecord summary = null;
  /** The session of the locale last chosen with setLocale; null until one is chosen. */
  public LocaleSession current = null;
  /** The counts kept for the screens that show this cache. */
  public final CacheCounters counters = new CacheCounters();

  /**
   * Backs off, so the next staleness check waits three minutes instead of one, and runs the retry
   * task on the main loop.
   */
  @Override
  public final void schedule(Completion task) {
    synchronized (lock) {
      backedOff = true;
    }
    app.platform.Platform.get().schedule(task::onSuccess);
  }

  public LocalizedCache(LanguageModule module, StampKey settings) {
    super(module);
    this.entries = new OrderedStore<>(128);
    this.store = settings;
    this.sessionToken = null;
    this.pendingToken = null;
    this.retryToken = null;
    this.entries.clear();
    this.summary = null;
    this.domainInfo = null;
    this.index = null;
    // Long.MIN_VALUE marks the cache as never synced, so the first staleness check always reloads.
    this.lastSync = Long.MIN_VALUE;
    this.backedOff = false;
  }

  /**
   * Sends request 51 for the settings key. The user is optional and is written as a presence flag
   * followed by a one-element list.
   */
  public final void sendConfig(ResultCallback<PendingRecord> callback, UserId user, boolean flag) {
    LanguageModule module = this.delegate;
    StampKey key = this.store;
    Connection connection = (BatchSender) module.connection;
    try {
      RequestWriter writer = connection.beginStreamRequest();
      writer.writeByte((byte) 51);
      StampKey.CODEC.write(writer, key);
      // Optional user, written as a flag followed by a one-element list
      if (user != null) {
        writer.writeBoolean(true);
        writer.beginList(1);
        Suid.KEY.write(writer, (Suid) user.value);
        writer.endList();
      } else {
        writer.writeBoolean(false);
      }
      writer.writeBoolean(flag);
      // Errors thrown while the request is being built go to the callback, so the caller always
      // gets exactly one outcome.
      writer.send(new ResultForwarder(callback, 2));
    } catch (Exception e) {
      callback.onError(e);
    }
  }

  /**
   * Submits text for one locale. The timeout is raised to 180000 ms, three minutes, before the
   * request is started, because this call is expected to run long.
   */
  public final void submitLocale(ResultCallback callback, String text, AppLocale locale) {
    ChromaOp.check();
    LanguageModule module = this.delegate;
    LocaleResultCallback wrapped = new LocaleResultCallback(this, callback, 0);
    StampKey key = this.store;
    Connection connection = (BatchSender) module.connection;
    try {
      connection.setTimeout(180000L);
      RequestWriter writer = connection.beginStreamRequest();
      writer.writeByte((byte) 63);
      StampKey.CODEC.write(writer, key);
      AppLocale.cache.write(writer, locale);
      writer.writeString(text);
      writer.send(new RequestCallback(wrapped, 1));
    } catch (Exception e) {
      wrapped.onError(e);
    }
  }

  /**
   * Removes one locale, answered as submitLocale is. The code gives no opcode for it: 64, the
   * settings key and the locale is the layout the game's stand-in server must answer.
   */
  public final void removeLocale(ResultCallback callback, AppLocale locale) {
    ChromaOp.check();
    LanguageModule module = this.delegate;
    LocaleResultCallback wrapped = new LocaleResultCallback(this, callback, 0);
    StampKey key = this.store;
    Connection connection = (BatchSender) module.connection;
    try {
      RequestWriter writer = connection.beginStreamRequest();
      writer.writeByte((byte) 64);
      StampKey.CODEC.write(writer, key);
      AppLocale.cache.write(writer, locale);
      writer.send(new RequestCallback(wrapped, 1));
    } catch (Exception e) {
      wrapped.onError(e);
    }
  }

  /**
   * Asks the server for the text of the settings key, answered as sendConfig is: a success without
   * a value, or the error. 72 is this build's number for it: the code gives none.
   */
  public final void requestText(ResultCallback callback) {
    ChromaOp.check();
    LanguageModule module = this.delegate;
    StampKey key = this.store;
    Connection connection = (BatchSender) module.connection;
    try {
      RequestWriter writer = connection.beginStreamRequest();
      writer.writeByte((byte) 72);
      StampKey.CODEC.write(writer, key);
      writer.send(new ResultForwarder(callback, 2));
    } catch (Exception e) {
      callback.onError(e);
    }
  }

  /**
   * Only checks while no load is running. A change of user wipes every cached field before the
   * staleness test runs.
   */
  public final void refreshIfStale() {
    ChromaOp.check();
    boolean stale = false;
    synchronized (lock) {
      if (pending == null) {
        UserId newUser = this.delegate.getUser();
        // A null user keeps the current cache rather than clearing it.
        if (newUser != null && !newUser.equals(currentLocale)) {
          currentLocale = newUser;
          sessionToken = null;
          pendingToken = null;
          retryToken = null;
          entries.clear();
          summary = null;
          domainInfo = null;
          index = null;
          lastSync = Long.MIN_VALUE;
          backedOff = false;
        }

        // Reload after one minute, or after three minutes while backing off
        if (lastSync < DateTime.currentMillis() - 60_000L - (backedOff ? 120_000L : 0L)
            || lastSync < DateTime.currentMillis() - 60_000L && index == null) {
          stale = true;
        }
      }
    }

    if (stale) {
      this.loadEntries(DoneCallback.EMPTY);
    }

  }

  /**
   * Loads are coalesced. Callers that arrive while a load is running only join the waiting list,
   * and only the first caller sends the requests.
   */
  public final void loadEntries(DoneCallback callback) {
    ChromaOp.check();
    boolean first = false;
    synchronized (this.lock) {
      ObjectList waiting = this.pending;
      if (waiting == null) {
        // The list is published under the lock, so any concurrent caller sees a non-null list and
        // does not become the first caller.
        waiting = new ObjectList(2, true);
        first = true;
      }

      waiting.add(callback);
      this.pending = waiting;
    }

    if (first) {
      if (this.currentLocale == null) {
        this.currentLocale = this.delegate.getUser();
      }

      ValueHolder summaryHolder = new ValueHolder(null);
      ValueHolder listHolder = new ValueHolder(null);
      ValueHolder pendingValueCallback = new ValueHolder(null);
      AsyncLoader loader = AsyncLoader.create();
      LanguageModule module = this.delegate;
      ProgressCallback summaryCallback = loader.newDecodedLoad(summaryHolder);
      SuidValue token = this.sessionToken;
      StampKey key = this.store;
      RemoteClient languagesChannel = module.sendStore;
      try {
        RequestWriter writer = languagesChannel.beginRequest();
        writer.writeByte((byte) 11);
        SuidValue.CODEC.write(writer, token);
        StampKey.CODEC.write(writer, key);
        writer.writeBoolean(false);
        writer.send(new ChannelReply(23, languagesChannel, summaryCallback, false));
      } catch (Exception e) {
        summaryCallback.onError(e);
      }

      // The language list is requested only when a user is known. Without one, its holder is
      // tracked by nothing.
      if (this.currentLocale != null) {
        this.delegate.sendLanguage(loader.newDecodedLoad(listHolder), this.pendingToken, this.store, this.currentLocale);
      }

      LanguageModule indexModule = this.delegate;
      ProgressCallback indexCallback = loader.newDecodedLoad(pendingValueCallback);
      SuidValue retry = this.retryToken;
      StampKey indexKey = this.store;
      RemoteClient indexChannel = indexModule.playStore;
      try {
        RequestWriter writer = indexChannel.beginRequest();
        writer.writeByte((byte) 21);
        // Requests the index over the whole time range, from 0 to Long.MAX_VALUE.
        writer.writeLong(0L);
        writer.writeLong(Long.MAX_VALUE);
        SuidValue.CODEC.write(writer, retry);
        StampKey.CODEC.write(writer, indexKey);
        writer.writeBoolean(false);
        writer.send(new ChannelReply(25, indexChannel, indexCallback, false));
      } catch (Exception e) {
        indexCallback.onError(e);
      }

      // The done callback is set after every request is tracked, so it cannot fire before all of
      // them have been registered. The holders go in the order owner, data, extra, target (the key's
      // value, the user's info, the locales' records): the cast picks that constructor.
      loader.setCallDone(new CallbackTask(this, summaryHolder, (Object) listHolder, pendingValueCallback, 2));
    }

  }

  /**
   * A null code is passed through to open a session with no locale. A non-null code must already
   * be a key in entries, or the callback fails.
   */
  public final void setLocale(Callback cb, AppLocale code) {
    ChromaOp.check();
    if (code != null && !entries.order.containsKey(code)) {
      cb.onError(new FatalError("LocaleXDoesNotExist[i18n]: Locale \"{0}\" does not exist.",
          new Object[]{code}, 0));
    } else {
      LocaleSession session = new LocaleSession(this, code);
      this.current = session;
      session.load(new TaskRunner(29, cb, session, false));
    }
  }

  /**
   * Puts the handles of the list in as entries, each under its locale, and sorts the entries as a
   * load does; objects of the list that are no handles are passed over.
   */
  public final void setEntries(ObjectList list) {
    ChromaOp.check();
    for (int i = 0; i < list.size; i++) {
      if (list.get(i) instanceof PendingHandle handle) {
        this.entries.put(handle.localeOf(), handle);
      }
    }
    this.entries.list.sort(POOL);
  }

  @Override
  public final LanguageModule getView() {
    return this.delegate;
  }

  /**
   * The position is narrowed to int, so values beyond the int range wrap around.
   */
  public final PendingHandle getEntry(long position) {
    ChromaOp.check();
    return this.entries.getValue((int) position);
  }

  public final long getCount() {
    ChromaOp.check();
    return this.entries.list.size;
  }

  /**
   * Adds up startTime over the entries. An entry without a record contributes 0.
   */
  public final long totalSize() {
    ChromaOp.check();
    long total = 0L;

    for (int i = 0; (long) i < this.getCount(); ++i) {
      PendingRecord summary = this.getEntry(i).record;
      total += summary != null ? summary.startTime : 0L;
    }

    return total;
  }
}
