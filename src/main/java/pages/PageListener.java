package pages;

/**
 * The listener of an award page, told which award was created or chosen. The kind says what owner
 * holds: 20 the award binding of the editor host, any other kind the listener of the award panel.
 */
public final class PageListener {
    public final Object owner;
    public final int kind;

    public PageListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
