package util.concurrent;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * One segment of a LockFreeQueue: a ring of elements whose state word packs the head index (bits
 * 0-29), the tail index (bits 30-59), a frozen flag (bit 60) and a closed flag (bit 61). A full
 * segment freezes, and its queue moves on to c(), the next segment, which takes over the elements
 * that are left.
 */
public final class k {
    /** The state word of each segment. */
    public static final AtomicLongFieldUpdater f = AtomicLongFieldUpdater.newUpdater(k.class, "_state$volatile");

    /** Returned by d() when this segment is frozen and the queue must go on to c(). */
    public static final Object g = new Object();

    private static final long INDEX_MASK = 0x3fffffffL;
    private static final long FROZEN = 1L << 60;
    private static final long CLOSED = 1L << 61;

    private volatile long _state$volatile;

    private final int capacity;
    private final boolean singleConsumer;
    private final Object[] items;
    private k next;

    public k(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.items = new Object[capacity];
    }

    private static int head(long state) {
        return (int) (state & INDEX_MASK);
    }

    private static int tail(long state) {
        return (int) ((state >> 30) & INDEX_MASK);
    }

    private static long pack(long flags, int head, int tail) {
        return flags | ((long) tail << 30) | head;
    }

    /** Adds at the tail: 0 when stored, 1 when this segment is frozen (move on), 2 when closed. */
    public synchronized int a(Object element) {
        long state = f.get(this);
        if ((state & CLOSED) != 0) {
            return 2;
        }
        if ((state & FROZEN) != 0) {
            return 1;
        }
        int head = head(state);
        int tail = tail(state);
        if (((tail - head) & INDEX_MASK) >= capacity) {
            f.set(this, state | FROZEN);
            return 1;
        }
        this.items[tail % capacity] = element;
        f.set(this, pack(state & (FROZEN | CLOSED), head, (int) ((tail + 1) & INDEX_MASK)));
        return 0;
    }

    /** Closes the queue: true when closed (now or before), false when frozen so the next must close. */
    public synchronized boolean b() {
        long state = f.get(this);
        if ((state & CLOSED) != 0) {
            return true;
        }
        if ((state & FROZEN) != 0) {
            return false;
        }
        f.set(this, state | CLOSED);
        return true;
    }

    /**
     * The segment that follows this one: it freezes this segment and, the first time, makes a
     * segment twice the size (or the same size when at most half full) with the elements left,
     * carrying over the closed flag.
     */
    public synchronized k c() {
        long state = f.get(this) | FROZEN;
        f.set(this, state);
        if (this.next == null) {
            int head = head(state);
            int tail = tail(state);
            int count = (int) ((tail - head) & INDEX_MASK);
            k segment = new k(count * 2 >= capacity ? capacity * 2 : capacity, singleConsumer);
            for (int i = 0; i < count; i++) {
                segment.items[i] = this.items[(head + i) % capacity];
            }
            f.set(segment, pack(state & CLOSED, 0, count));
            this.next = segment;
        }
        return this.next;
    }

    /** Removes the head: null when empty, g when this segment is frozen (move on to c()). */
    public synchronized Object d() {
        long state = f.get(this);
        if ((state & FROZEN) != 0) {
            return g;
        }
        int head = head(state);
        int tail = tail(state);
        if (head == tail) {
            return null;
        }
        Object element = this.items[head % capacity];
        this.items[head % capacity] = null;
        f.set(this, pack(state & CLOSED, (int) ((head + 1) & INDEX_MASK), tail));
        return element;
    }
}
