package task;

/**
 * Priority of a task handed to the app to run: STD for ordinary work, MAX for work that has to
 * run before the rest (a save that is due now).
 */
public enum TaskPriority {
    STD,
    MAX
}
