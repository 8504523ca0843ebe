package app.refresh;

/**
 * A refresh that a view keeps for later; kind says what target is. Kind 10: target is the
 * GridController of a thumbnail grid, whose page the refresh rebuilds.
 */
public final class RefreshTask {
    public final Object target;
    public final int kind;

    public RefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
