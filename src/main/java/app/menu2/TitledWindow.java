package app.menu2;

/**
 * A window whose title can be set while it is being filled; the title becomes its label when the
 * window is shown.
 */
public final class TitledWindow extends PopupWidget {
    /** Title shown as the window's label from the next activation on. */
    public CharSequence title;

    public TitledWindow() {
        super();
    }

    @Override
    public final void activate() {
        this.label = this.title;
        super.activate();
    }
}
