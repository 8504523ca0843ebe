package task;

/**
 * A command of the admin terminal: holder binds it to the terminal that runs it and shows its
 * output.
 */
public final class AdminCommand {
    public final Object holder;

    public AdminCommand(Object holder) {
        this.holder = holder;
    }
}
