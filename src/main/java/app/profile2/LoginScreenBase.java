package app.profile2;

public abstract class LoginScreenBase extends CellState {

    /**
     * Page key 8, shared by login screens.
     */
    public static final PageKey EMPTY_STYLE = new PageKey(8);

    public LoginScreenBase(Object slot) {
        super(slot);
    }
}
