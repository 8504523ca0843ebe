package games;

/**
 * A game that goes on without an end.
 */
public final class NeverEndingForm extends GameForm {

    public static final Kind KIND = Kind.NEVER_ENDING;

    @Override
    public Kind getKind() {
        return KIND;
    }
}
