package app.admin;

/**
 * Callback of the translator's avatar on the translate panel; kind tells the avatar view which
 * follow-up it is for (0: the translator shown in the header row).
 */
public final class Placement {
    public final int kind;

    public Placement(int kind) {
        this.kind = kind;
    }
}
