/*
 * Handles both replies of a NoteLoader load. Type 0 takes the disk lookup's Holder, stores its
 * item as currentEntry and lastEntry, and sends the entries request. Type 1 adds the returned
 * entries to the loader's queue, moves currentEntry to the newest one and releases the waiting
 * listeners. On success or failure, pendingCallbacks is set to null under the loader's lock,
 * lastUpdate is stamped and stale is set, so the next addListener starts a new load.
 */
package pelverio;

import app.async.Reply;
import app.async.StatusListener;
import billing.Cashier;
import app.client.ClientInternal;
import app.collect.ObjectList;
import app.ids.EntryStore;
import app.state.GameRegistry;
import app.time.DateTime;
import app.tree.Holder;
import app.tree.NamedEntry;

public final class NoteCallback extends Reply {

  public NoteCallback(NoteLoader loader, int idx) {
    super();
    this.type = idx;
    this.owner = loader;
  }

  public final NoteLoader owner;

  /** 0: reply to the disk lookup, 1: reply to the entries request */
  public final int type;

  @SuppressWarnings("unchecked")
  @Override
  public final void onResult(final Object object) {
    switch (type) {
    case 0: {
      final Holder m = (Holder) object;
      final NoteLoader l = owner;
      l.ready = true;
      l.currentEntry = m != null ? m.item : null;
      l.lastEntry = m != null ? m.item : null;
      l.requestEntry(l.currentEntry);
    }; break;
    default:
    case 1: {
      final EntryStore<NamedEntry, ?> p = (EntryStore<NamedEntry, ?>) object;
      final ObjectList<NamedEntry> r = owner.queue;
      // Reads p from its last element down, so with three entries the queue gets p[2], p[1], p[0]
      // in that order.
      for (int i = 0; i < p.buffer.size; i++) {
        r.add(p.get(p.buffer.size - i - 1));
      }
      final int lastIdx = r.size - 1;
      if (lastIdx >= 0) {
        owner.currentEntry = r.get(lastIdx).keyRef;
      }
      if (owner.queue.size > 0) {
        ClientInternal c = GameRegistry.client;
        if (c != null) {
          c.cashier.pending.flush();
        }
      }
      ObjectList<StatusListener> k;
      final NoteLoader l = owner;
      // Listeners are taken and cleared inside the lock but notified outside it, so a listener
      // that calls addListener starts a new load instead of joining this finished one.
      synchronized(l.lock) {
        k = l.pendingCallbacks;
        l.pendingCallbacks = null;
        l.lastUpdate = DateTime.currentMillis();
        l.stale = false;
      }
      if (k != null) {
        for(int i = 0; i < k.size; i++) {
          k.get(i).onSuccess();
        }
      }
    }}
  }
  
  private void fail(Exception e) {
    ObjectList<StatusListener> k;
    final NoteLoader l = owner;
    synchronized(l.lock) {
      k = l.pendingCallbacks;
      l.pendingCallbacks = null;
      l.lastUpdate = DateTime.currentMillis();
      l.stale = true;
    }
    if (k != null) {
      for(int i = 0; i < k.size; i++) {
        k.get(i).onFailure(e);
      }
    }
  }
  
  @Override
  public final void onFailure(Exception e) {
    switch (type) {
    case 0: {
      fail(e);
    }; break;
    default:
    case 1: {
      fail(e);
    }}
  }
}
