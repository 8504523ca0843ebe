package handles;

/**
 * The open join of a game: owner is the join screen that shows it.
 */
public final class JoinHandle {
    public final Object owner;

    public JoinHandle(Object owner) {
        this.owner = owner;
    }
}
