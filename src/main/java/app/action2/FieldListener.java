package app.action2;

import app.crash.ExecutableBase;

/**
 * Listener of one text field of a {@link ProductEditor}; index picks the field (ID 0, user 1,
 * code 2, prop 3, name 4, info 5, link 6). Every edit, whichever field, tells the editor's
 * change callback, as the other inputs do through {@link PanelRefresher}.
 */
public final class FieldListener extends ExecutableBase {
    public final ProductEditor owner;
    public final int index;

    public FieldListener(ProductEditor owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void execute() {
        this.owner.changeCallback.rebuild();
    }
}
