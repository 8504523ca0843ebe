package games;

/**
 * A tournament, played in rounds; after each round the best players advance.
 */
public final class TournamentForm extends GameForm {

    public static final Kind KIND = Kind.TOURNAMENT;

    /** Players that advance from each game to the next round. */
    public long advancing;

    /** Players per game. */
    public long maximum;

    @Override
    public Kind getKind() {
        return KIND;
    }
}
