package app.load;

/**
 * A task that runs once its delay has passed after it was scheduled. startMillis is set by the
 * scheduler when the task starts waiting; until then it stays at Long.MAX_VALUE.
 */
public abstract class TimedTask implements Runnable {
    /** Milliseconds to wait before run is called. */
    public final long delay;
    /** When the task was scheduled, in milliseconds; Long.MAX_VALUE while not scheduled. */
    public long startMillis;

    /**
     * A task that runs at the next chance, without delay.
     */
    public TimedTask() {
        this(0L);
    }

    public TimedTask(long delay) {
        this.delay = delay;
        this.startMillis = Long.MAX_VALUE;
    }

    @Override
    public abstract void run();
}
