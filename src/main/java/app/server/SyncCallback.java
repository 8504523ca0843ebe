/*
 * Handles one poll of the latest changes for a DatabaseGameSession. A failure logs the error, sets
 * a reconnecting label and schedules a retry after 9000 ms. A success first updates the latency
 * figures. It then walks the change list: adds restore records from the removed maps or collect
 * unknown keys, while updates and moves shift records into those maps. The changes are applied at
 * once if every key was known. Otherwise records and extras for the unknown keys are fetched
 * together, and a SyncContinuation carries on once both fetches end. apply queues the changes
 * under the session lock and schedules the next poll after 3000 ms.
 */
package app.server;

import app.async.Callback;

import app.change.AddChange;
import app.change.Change;
import app.change.MoveChange;
import app.change.UpdateChange;

import app.crash.Diagnostics;

import core.Joiner;
import app.asset.Holder;

import app.meta.ChangeEntry;

import app.platform.Platform;

import app.proto.KeyList;
import app.proto.ResultList;
import app.ids.EntryStore;
import app.ids.Revision;

import app.record.Record;
import app.record.RecordKey;

import app.sync.SyncContinuation;

public final class SyncCallback extends Callback {
  public final DatabaseGameSession session;
  /**
   * The platform time when the poll was sent; onSuccess subtracts it to get the round trip.
   */
  public final long startTime;

  public SyncCallback(DatabaseGameSession session, long time) {
    this.session = session;
    this.startTime = time;
  }

  @Override
  public final void onFailure(Exception error) {
    Diagnostics.logSevere("Error obtaining latest alterations.", error);

    this.session.label = "NetworkFailureReconnectingETC[i18n]: Network Failure: Reconnecting...";

    // Three times the normal 3000 ms delay that apply uses, so a failed poll waits 9000 ms.
    this.session.nextAttemptTime = Platform.get().now() + (3000L * 3);
  }

  @Override
  public final void onSuccess(Object object) {
    ResultList in = (ResultList) object;

    // Half the round trip. For example, sent at 1000 and answered at 1400 gives (400)/2 = 200.
    int latency = (int) ((Platform.get().now() - this.startTime) / 2L);
    // Smooth values.
    this.session.minSlots = latency;
    // Moving average with weight 4/5 on the old value and 1/5 on the new. For example, old 100 and
    // latency 200 give (400+200)/5 = 120. Integer division truncates. minSlots just takes the
    // latest latency.
    this.session.maxSlots = (this.session.maxSlots * 4 + latency) / 5;

    // Created lazily, only when an add names a key found in neither records nor removedRecords.
    // Null means every key is known locally.
    KeyList missing = null;
    for (int i = 0; i < in.header.count; ++i) {
      Change msg = ((ChangeEntry) in.get((long) i)).change;
      // Only types 48, 50 and 56 touch the maps. Other change types leave them as they are but are
      // still passed to apply.
      switch (msg.getType()) {
        case 48: {
          RecordKey slot = ((AddChange) msg).key;
          // An add for a key that is already present changes nothing.
          if (!this.session.records.containsKey(slot)) {
            // A record removed earlier is moved back without a fetch. Its extra is restored only
            // if one was kept.
            if (this.session.removedRecords.containsKey(slot)) {
              Record old = (Record) this.session.removedRecords.get(slot);
              this.session.records.put(slot, old);
              this.session.removedRecords.remove(slot);
              Record now = (Record) this.session.removedExtras.get(slot);
              if (now != null) {
                this.session.extras.put(slot, now);
                this.session.removedExtras.remove(slot);
              }
            } else {
              if (missing == null) {
                // Initial capacity 4; the list grows as keys are added.
                missing = new KeyList(4L);
              }

              missing.add(slot);
            }
          }
          break;
        }
        case 50: {
          RecordKey slot = ((UpdateChange) msg).key;
          // The removed record is parked in removedRecords, so a later add of the same key can
          // bring it back without asking the remote.
          Record xy = (Record) this.session.records.remove(slot);
          this.session.removedRecords.put(slot, xy);

          Record z = (Record) this.session.extras.remove(slot);
          if (z != null) {
            this.session.removedExtras.put(slot, z);
          }

          break;
        }
        case 56: {
          // A move is handled exactly like an update: the record and any extra move into the
          // removed maps.
          RecordKey slot = ((MoveChange) msg).key;
          Record m1 = (Record) this.session.records.remove(slot);
          this.session.removedRecords.put(slot, m1);

          Record badge = (Record) this.session.extras.remove(slot);
          if (badge != null) {
            this.session.removedExtras.put(slot, badge);
          }

          break;
        }
      }
    }

    if (missing == null) {
      // The whole list goes to apply, including changes whose records were restored above.
      this.apply(in);
    } else {
      // Fetch the unknown records first, then apply the changes.
      Holder xSup = new Holder(null);
      Holder zSup = new Holder(null);

      // The Joiner tracks both fetches into the two holders. whenDone hands the holders and the
      // change list to SyncContinuation once both fetches have ended.
      Joiner ub = Joiner.create();
      this.session.session.getRemote().fetchRecords(ub.track(xSup), missing);
      this.session.session.getRemote().fetchExtras(ub.track(zSup), missing);
      ub.whenDone(new SyncContinuation(this, xSup, zSup, in, 16));
    }
  }

  public final void apply(ResultList data) {
    // With an empty list the lock is skipped, but the label is still cleared and the next poll
    // still scheduled.
    if (data.header.count > 0L) {
      Object n1 = this.session.lock;
      synchronized (n1) {
        for (int j = 0; j < data.header.count; ++j) {
          this.session.pending.addLast(((ChangeEntry) data.get((long) j)).change);
          // Overwritten on each entry, so the session ends up with the last entry's revision.
          this.session.revision = (Revision) ((ChangeEntry) data.get((long) j)).meta.entry.value;
        }
      }
    }

    this.session.label = null;
    this.session.nextAttemptTime = Platform.get().now() + 3000L;
  }

  /**
   * Ends a poll of the players' accounts once the fetched accounts are cached in the session: the
   * accounts that the poll asked for are now known, so the status is cleared and the next poll is
   * scheduled in 3000 ms, as after applied changes.
   */
  public final void finish(EntryStore accounts) {
    // The count is the size of the store's buffer.
    Diagnostics.logTrace("Obtained " + accounts.buffer.size + " user accounts.");
    this.session.label = null;
    this.session.nextAttemptTime = Platform.get().now() + 3000L;
  }
}
