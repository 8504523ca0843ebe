/*
 * Tracks note loading for one user. Listeners collect in pendingCallbacks, the first one starts a
 * load, and NoteCallback finishes it. While ready is false, a load first asks diskSource for a
 * starting entry; after that it asks memorySource directly. lock guards pendingCallbacks,
 * lastUpdate and stale; queue and the entry fields are changed by the callback without it.
 */
package pelverio;

import app.account.UserId;
import app.async.Reply;
import app.async.StatusListener;
import async.ThreadGuard;
import app.behavior.ForwardingHandle;
import app.collect.ObjectList;
import app.ids.Suid;
import app.ids.Value;
import app.io.PacketWriter;
import app.model2.DispatchCallback;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.time.DateTime;
import app.tree.ComparableKey;
import app.tree.NamedEntry;
import app.tree.PairKey;

public final class NoteLoader extends ForwardingHandle<NoteDataSource> {

  public final UserId key;
  
  public ComparableKey currentEntry = null;
  
  public boolean ready = false;
  
  public final ObjectList<NamedEntry> queue
    = new ObjectList<NamedEntry>(128, true);
  
  public ComparableKey lastEntry = null;
  
  public ObjectList<StatusListener> pendingCallbacks;
  
  public final Object lock;
  
  public long lastUpdate;
  
  public boolean stale;
  
  public NoteLoader(NoteDataSource source, UserId userId) {
    super(source);
    lock = new Object();
    this.key = userId;
    // Long.MIN_VALUE makes the first tryClose treat the data as outdated.
    this.lastUpdate = Long.MIN_VALUE;
    this.stale = false;
  }

  @Override
  public final BaseNetworkService getView() {
    return delegate;
  }  
  
  /**
   * Reloads the notes when no load is pending and the last update is older than the timeout
   * @param full whether to use the long timeout 
   */
  public final void tryClose(boolean full) {
    final boolean doClose;
    synchronized(lock) {
      // A reload needs no pending load, a connected source, and data older than 30 s, or 300 s
      // when full, plus 60 s after a failure; for example, full and stale needs lastUpdate older
      // than now minus 360000 ms.
      doClose = pendingCallbacks == null &&
          lastUpdate < DateTime.currentMillis() - (full ? 300000L : 30000L)
              - (stale ? 60000L : 0L) &&
          delegate.isConnected();
    }
    if (doClose) {
      // the no-op listener only triggers a load
      addListener(StatusListener.NO_OP);
    }
  }

  /**
   * Adds a listener and starts a load if none is pending
   */
  public final void addListener(StatusListener listener) {
    ThreadGuard.check();
    boolean doLoad = false;
    synchronized(lock) {
      ObjectList<StatusListener> k = pendingCallbacks;
      // A null list means no load is running, so this caller starts one; later callers only append
      // and are notified by the same reply.
      if (k == null) {
        k = new ObjectList<StatusListener>(2, true);
        doLoad = true;
      }
      k.add(listener);
      pendingCallbacks = k;
    }
    if (!doLoad) return;
    if (ready) {
      requestEntry(currentEntry);
    } else {
      final NoteDataSource s = delegate;
      final NoteCallback cb = new NoteCallback(this, 0);
      s.diskSource.request(cb,
          new PairKey(key, s.getUser()), false);
    }
  }
  
  public final long countCommonPrefix() {
    ThreadGuard.check();
    // Scans queue backward and counts the entries whose key matches lastEntry, stopping at the
    // first mismatch; with no lastEntry, the whole queue counts.
    if (lastEntry == null) return queue.size;
    int size = queue.size;
    for(int i = 0; i < size; i++) {
      if (!queue.get(size-i-1).keyRef.isSameKey(lastEntry)) {
        return i;
      }
    }
    return queue.size;
  }
  
  /**
   * Requests up to 64 entries for the user, starting after the given entry
   */
  public final void requestEntry(ComparableKey kr) {
    final NoteDataSource s = delegate;
    final Reply cb = new NoteCallback(this, 1);
    final ProtoBinding binding = s.memorySource;
    try {
      final PacketWriter writer = binding.newWriter();
      // The body is a byte 1, the longs 0 and 64, then an optional user key, an optional start
      // entry and a final false flag; each optional value is a flag followed by a one-field
      // struct.
      writer.putByte((byte) 1);
      writer.writeLong(0L);
      writer.writeLong(64L);
      if (key != null) {
        writer.writeFlag(true);
        writer.beginStruct(1);
        Suid.SERIALIZER.write(writer, (Suid) key.value);
        writer.endStruct();
      } else {
        writer.writeFlag(false);
      }
      if (kr != null) {
        writer.writeFlag(true);
        writer.beginStruct(1);
        Suid.SERIALIZER.write(writer, (Suid) kr.value);
        writer.endStruct();
      } else {
        writer.writeFlag(false);
      }
      writer.writeFlag(false);
      writer.send(new DispatchCallback(8, binding, cb, false));
    } catch (Exception e) {
      cb.reportError(e);
    }
  }

}
