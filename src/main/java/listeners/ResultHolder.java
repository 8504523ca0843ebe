package listeners;

/**
 * A rank change kept until it is confirmed: the dispatcher that makes it, the member whose rank
 * changes, the new rank and the note that goes with it.
 */
public final class ResultHolder {
    public final Object dispatcher;
    public final Object user;
    public final Object rank;
    public final Object message;

    public ResultHolder(Object dispatcher, Object user, Object rank, Object message) {
        this.dispatcher = dispatcher;
        this.user = user;
        this.rank = rank;
        this.message = message;
    }
}
