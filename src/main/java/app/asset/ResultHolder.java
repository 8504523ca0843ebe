package app.asset;

/**
 * Holder for the result of a load, filled in once the load has finished.
 */
public final class ResultHolder extends Holder {
    public ResultHolder(Object obj) {
        super(obj);
    }
}
