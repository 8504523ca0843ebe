package games;

/**
 * A league, played in rounds.
 */
public final class LeagueForm extends GameForm {

    public static final Kind KIND = Kind.LEAGUE;

    @Override
    public Kind getKind() {
        return KIND;
    }
}
