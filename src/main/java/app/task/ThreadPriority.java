package app.task;

/**
 * Priority of the thread that runs background work: STD for ordinary work, MIN for long work that
 * must not slow the game (an AI thinking about its move).
 */
public enum ThreadPriority {
    MIN,
    STD
}
