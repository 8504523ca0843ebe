package games;

/**
 * The mode of a listed game: its form, and whether the game is hidden from viewers without access
 * (its players' avatars and statistics are then shown to admins only).
 */
public final class GameSettingsMode {
    public GameForm form = new BasicForm();
    public boolean hidden;

    /** The kind of the game's form: a plain game or a competition. */
    public GameForm.Kind getType() {
        return form.getKind();
    }
}
