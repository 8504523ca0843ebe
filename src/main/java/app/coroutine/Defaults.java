/*
 * Shared TaskHolder constants: a fixed empty holder and a mutable static pending slot.
 */
package app.coroutine;

import app.calendar.TaskHolder;

public abstract class Defaults {
    public static final TaskHolder EMPTY = new TaskHolder(null, null, null, 2, false);

    public static TaskHolder pending;
}
