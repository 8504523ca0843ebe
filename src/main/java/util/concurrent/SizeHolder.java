/*
 * Holds one volatile int, starting at 0, that other code updates atomically through the public
 * static sizeUpdater.
 */
package util.concurrent;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class SizeHolder {
    /**
     * The updater depends on the exact field name and its volatile int type; renaming or retyping
     * the field makes newUpdater throw.
     */
    public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(SizeHolder.class,"_size$volatile");

    private volatile int _size$volatile;
}
