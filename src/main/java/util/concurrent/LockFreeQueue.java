/*
 * Lock-free queue front that keeps its current k instance in one volatile field and swaps it by
 * compare-and-set. addLast, close and removeFirstOrNull each retry in a loop, taking the
 * replacement from c() on the current instance when their step cannot finish on it.
 */
package util.concurrent;

import util.concurrent.k;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    /**
     * Works only while a field named _cur$volatile exists in this class; otherwise newUpdater
     * throws during class initialization.
     */
    public static final AtomicReferenceFieldUpdater curUpdater= AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class,Object.class,"_cur$volatile");

    /**
     * The field starts as new k(8, false).
     */
    private volatile Object _cur$volatile=new k(8,false);

    public final boolean addLast(Runnable element) {
        while(true) {
            AtomicReferenceFieldUpdater cur = curUpdater;
            Object cur_ = cur.get(this);
            Object cur_inst = (k) cur_;
            k curinst_k = (k) cur_;

            int added = curinst_k.a(element);
            // Result 0 returns true, 1 installs the instance from c() and retries, and 2 returns
            // false; any other value retries on the same field.
            if (added == 0) {
                return true;
            } else if (added == 1) {
                k next = curinst_k.c();
                while (true) {
                    // The inner loop exits once the CAS succeeds or the field no longer holds the
                    // instance read earlier, so the outer loop re-reads the field before trying
                    // again.
                    if (cur.compareAndSet(this, cur_inst, next)) break;
                    if (cur.get(this) != cur_inst) break;
                }
            } else if (added == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while(true) {
            AtomicReferenceFieldUpdater cur = curUpdater;
            Object cur_ = cur.get(this);
            Object cur_inst = (k) cur_;
            k curinst_k = (k) cur_;

            // close returns once b() is true on the current instance; otherwise it advances to c()
            // and repeats.
            if (curinst_k.b()) return;

            k next = curinst_k.c();
            while (true) {
                if (cur.compareAndSet(this, cur_inst, next)) break;
                if (cur.get(this) != cur_inst) break;
            }
        }
    }

    public final int size() {
        Object cur_inst = this._cur$volatile;
        k curinst_k = (k) cur_inst;
        // Reads the state from k.f on one snapshot of the field, with no retry loop.
        long state = k.f.get(curinst_k);
        // difference of the two 30-bit counters packed into the state word
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state) & 0x3fffffff;
    }

    public final Object removeFirstOrNull() {
        while(true) {
            AtomicReferenceFieldUpdater cur = curUpdater;
            Object cur_ = cur.get(this);
            Object cur_inst = (k) cur_;
            k curinst_k = (k) cur_;

            Object removed = curinst_k.d();
            // Anything other than the k.g marker is returned as is; the marker makes the loop
            // advance to c() and retry.
            if (removed != k.g) return removed;

            k next = curinst_k.c();
            while (true) {
                if (cur.compareAndSet(this, cur_inst, next)) break;
                if (cur.get(this) != cur_inst) break;
            }
        }
    }

}
