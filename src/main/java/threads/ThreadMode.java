package threads;

import async.LayoutParams;

/**
 * The task priorities of {@link LayoutParams} under the name the login and dispatch tasks use.
 */
public final class ThreadMode {

    /** Regular work. */
    public static final LayoutParams STD = LayoutParams.STD;

    private ThreadMode() {
    }
}
