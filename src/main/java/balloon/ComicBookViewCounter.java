package balloon;

/**
 * Count of the layers that a comic book view has taken over from other views: one for each layer
 * moved in, plus the count that each merged view had gathered itself.
 */
public final class ComicBookViewCounter {
    public int value;

    public void increment() {
        this.value++;
    }

    public void add(ComicBookViewCounter other) {
        this.value += other.value;
    }
}
