package games;

/**
 * A game without a special form.
 */
public final class BasicForm extends GameForm {

    public static final Kind KIND = Kind.BASIC;

    @Override
    public Kind getKind() {
        return KIND;
    }
}
