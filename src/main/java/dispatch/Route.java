package dispatch;

/**
 * Where a screen was reached from: first is the screen host whose resources (settings among them)
 * the screen reads.
 */
public final class Route {

    public final Object first;

    public Route(Object first) {
        this.first = first;
    }
}
