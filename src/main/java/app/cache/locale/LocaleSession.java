/*
 * Holds the per-locale view of a LocalizedCache. It keeps two ordered phrase stores, a token and a
 * list of callbacks waiting on a load. In load, a caller that finds no wait list starts one batch
 * of requests, and later callers only join that list. The batch is a snapshot request, an optional
 * file request and a reload of the parent's entries, all tracked by one AsyncLoader whose done
 * handler gets both result holders. getPage and getSize read fileCache by position, while
 * sendPages only runs when locale is null.
 */
package app.cache.locale;

import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.behavior.ForwardingHandle;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.error.FatalError;
import app.ids.Pair;
import app.ids.Suid;
import app.ids.SuidValue;
import app.pending.PendingHandle;
import app.pending.PendingRecord;
import app.pending.PendingUser;
import app.pending.StampKey;
import app.protocol.ResponseReader;
import app.task.FailureHandler;
import app.task.MultiComparator;
import async.ChromaOp;
import core.DoneCallback;
import app.async.ResultCallback;
import batch.request.BatchSender;
import connection.Connection;
import locale.AppLocale;
import app.io.RequestWriter;

public final class LocaleSession extends ForwardingHandle<LanguageModule> {
  public static final MultiComparator POOL = new MultiComparator(11);
  public final LocalizedCache parent;
  public final AppLocale locale;
  /**
   * Phrases keyed by their value id.
   */
  public final OrderedStore<SuidValue, PendingUser> cache;
  /**
   * Phrases keyed by Suid; this is the store that getPage and getSize index by position.
   */
  public final OrderedStore<Suid, PendingUser> fileCache;
  /**
   * Guards pending, so that exactly one caller of load sees first as true per wait list.
   */
  public final Object lock;
  public SuidValue token;
  public PendingUser info;
  public long infoTime;
  public ObjectList pending;
  public long lastSync;
  public boolean stale;

  public LocaleSession(LocalizedCache parent, AppLocale locale) {
    super(parent.delegate);
    this.lock = new Object();
    this.info = null;
    // Long.MIN_VALUE orders before any real timestamp, so the info counts as older than any time
    // it is compared with.
    this.infoTime = Long.MIN_VALUE;
    this.parent = parent;
    this.locale = locale;
    this.cache = new OrderedStore<>(10000);
    this.fileCache = new OrderedStore<>(10000);
    this.token = null;
    this.cache.clear();
    this.fileCache.clear();
    this.token = null;
    this.lastSync = Long.MIN_VALUE;
    this.stale = false;
  }

  /**
   * Builds one Pair from each user's key and resolved text, in the same order as users, and sends
   * them as one batch; an empty users array sends an empty batch.
   */
  public final void sendPages(ResultCallback<PendingRecord[]> callback, PendingUser... users) {
    // A null locale is the admin mode; any set locale fails with FatalError and sends nothing.
    if (this.locale == null) {
      Pair[] pairs = new Pair[users.length];
      for (int i = 0; i < users.length; ++i) {
        PendingUser u = users[i];
        pairs[i] = new Pair(u.key, u.resolveText());
      }

      ((BatchSender) this.delegate.connection).requestItemsSecondary(
          new FailureHandler(this, users, callback, 17), 0L, pairs);
    } else {
      callback.onError(new FatalError("Not in admin mode!", null, 0));
    }

  }

  /**
   * Requires the parent's index and domainInfo to be loaded; if either is null, the callback gets
   * the FatalError below and nothing is sent.
   */
  public final void load(DoneCallback callback) {
    ChromaOp.check();
    ChromaOp.check();
    if (this.parent.index != null) {
      ChromaOp.check();
      if (this.parent.domainInfo != null) {
        boolean first = false;
        synchronized (this.lock) {
          ObjectList waiting = this.pending;
          // No wait list means no load is running: this caller creates the list and issues the
          // requests.
          if (waiting == null) {
            waiting = new ObjectList(2, true);
            first = true;
          }

          // Every caller, first or not, is queued here and is answered when the shared load
          // finishes.
          waiting.add(callback);
          this.pending = waiting;
        }

        if (first) {
          ValueHolder snapshotHolder = new ValueHolder(null);
          ValueHolder fileHolder = new ValueHolder(null);
          AsyncLoader loader = AsyncLoader.create();
          ProgressCallback snapshotCallback = loader.newDecodedLoad(snapshotHolder);
          SuidValue currentToken = this.token;
          ChromaOp.check();
          // The snapshot is always requested, with the session token, the index key and a null
          // locale.
          this.delegate.sendPlayback(snapshotCallback, currentToken, this.parent.index.key, null);
          if (this.locale == null) {
            // In admin mode the file list is fetched only while fileCache is empty; otherwise
            // fileHolder stays null.
            if (this.fileCache.list.size <= 0L) {
              ProgressCallback fileCallback = loader.newDecodedLoad(fileHolder);
              ChromaOp.check();
              StampKey key = this.parent.index.key;
              Connection connection = (BatchSender) this.delegate.connection;
              try {
                RequestWriter writer = connection.beginStreamRequest();
                writer.writeByte((byte) 71);
                StampKey.CODEC.write(writer, key);
                writer.send(new ResponseReader(fileCallback, 3));
              } catch (Exception e) {
                // A failure while writing is reported through fileCallback, so the loader still
                // sees this load end.
                fileCallback.onError(e);
              }
            }
          } else {
            ProgressCallback fileCallback = loader.newDecodedLoad(fileHolder);
            SuidValue localeToken = this.token;
            ChromaOp.check();
            // With a locale, the file data comes from the same playback request as the snapshot,
            // this time naming the locale.
            this.delegate.sendPlayback(fileCallback, localeToken, this.parent.index.key, this.locale);
          }

          // The parent's entries reload is tied to the same loader, so the done handler also waits
          // for it.
          this.parent.loadEntries(loader.completion());
          // Set last, so that it cannot fire before every request above has been registered.
          loader.setCallDone(new FailureHandler(this, snapshotHolder, fileHolder, 15));
        }

        return;
      }
    }

    callback.onError(new FatalError("Domain is 'null' (maybe different login).", null, 0));
  }

  /**
   * Asks the server to lock the phrase for the user, so that no one else translates it meanwhile;
   * the phrase is written as the translate request writes it, and the reply names the user who
   * holds the lock (TaskCallback kind 26 keeps it as the phrase's fresh time). 22 is this build's
   * number for it: the code gives none.
   */
  public final void lock(app.pending.PendingUser phrase) {
    ResultCallback callback = new app.task.TaskCallback(26, phrase, this, false);
    Connection connection = (BatchSender) this.delegate.connection;
    try {
      app.io.PacketWriter writer = connection.beginStreamRequest();
      writer.writeByte((byte) 22);
      writer.writeBoolean(true);
      // A one-element list: the flag and the count come before the single phrase's stamp key,
      // locale and name.
      writer.writeVarInt(1);
      StampKey.CODEC.writeValue(writer, phrase.key.stampKey());
      AppLocale.cache.writeValue(writer, phrase.key.locale());
      writer.writeString(phrase.key.name());
      writer.endMessage();
      writer.writeObject(new batch.request.DispatchingCallback(callback, 1));
    } catch (Exception e) {
      // Errors while building or sending the request reach the same callback that would receive
      // the reply.
      callback.onError(e);
    }
  }

  @Override
  public final LanguageModule getView() {
    return this.delegate;
  }

  /**
   * Returns the parent's entry for this locale; the admin session (null locale) has none and gets
   * null.
   */
  public final PendingHandle getInfo() {
    AppLocale current = this.locale;
    if (current != null) {
      ChromaOp.check();
      return this.parent.entries.order.get(current);
    }
    return null;
  }

  public final PendingUser getPage(long position) {
    ChromaOp.check();
    // position is cast to int, so values above Integer.MAX_VALUE wrap.
    return this.fileCache.getValue((int) position);
  }

  public final long getSize() {
    ChromaOp.check();
    return this.fileCache.list.size;
  }
}
