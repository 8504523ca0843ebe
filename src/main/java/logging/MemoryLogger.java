/*
 * Buffers formatted log lines in memory under a single lock. Lines go into a head list until it
 * reaches capacity, and after that into a ring buffer trimmed to the newest recentLimit lines.
 * dump writes the head, then a marker block, then the tail, and adds the marker only when the tail
 * has lines.
 */
package logging;

import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.collect.TextBuilder;

/**
 * Keeps the first {@code capacity} lines and a rolling window of the most recent lines after that.
 */
public final class MemoryLogger extends TimestampedLogger {
    public final Object lock;
    public final ObjectList messages;
    public final int capacity;
    public final RingBuffer recent;
    public int recentLimit;

    public MemoryLogger(final int priority, final int maxLen) {
        this.lock = new Object();
        // The first constructor argument is both the list's initial size and the head capacity.
        this.messages = new ObjectList(priority, true);
        this.capacity = priority;
        // One slot more than the limit, because each new line is added before the oldest is
        // removed.
        this.recent = new RingBuffer(maxLen + 1, 0);
        this.recentLimit = maxLen;
    }

    @Override
    public final void writeLine(final LogLevel prefix, final String level) {
        synchronized (this.lock) {
            if (this.messages.size >= this.capacity) {
                this.recent.addLast(level);
                // Trims while size exceeds the limit, so at most recentLimit lines stay, and none
                // when the limit is 0 or less.
                while (this.recent.size > this.recentLimit) {
                    this.recent.removeFirst();
                }
            }
            else {
                this.messages.add(level);
            }
        }
    }

    public final String dump() {
        final TextBuilder out = new TextBuilder((this.capacity + this.recentLimit) * 128);
        // Reads under the same lock that writeLine uses, so a dump never sees a half-applied
        // write.
        synchronized (this.lock) {
            for (int a = 0; a < this.messages.size; ++a) {
                out.append((String)this.messages.get(a));
                out.appendChar('\n');
            }
            // The marker block shows that lines between head and tail may have been dropped. It is
            // skipped when nothing overflowed the head.
            if (this.recent.size >= 1) {
                out.append("-------------------------------------------------------------------------------------------------------------------------------\n");
                out.append(" .\n");
                out.append(" .\n");
                out.append(" .\n");
                out.append("-------------------------------------------------------------------------------------------------------------------------------\n");
                for (int b = 0; b < this.recent.size; ++b) {
                    out.append((String)this.recent.getObject(b));
                    out.appendChar('\n');
                }
            }
        }
        return out.toString();
    }
}
