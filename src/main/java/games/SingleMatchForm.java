/*
 * Game form for a single match, whose kind reports SINGLE_MATCH.
 */
package games;

/**
 * A single match.
 */
public final class SingleMatchForm extends GameForm {

    /**
     * Not a round-based kind, so hasRounds is false and isGame true.
     */
    public static final Kind KIND = Kind.SINGLE_MATCH;

    @Override
    public Kind getKind() {
        return KIND;
    }
}
