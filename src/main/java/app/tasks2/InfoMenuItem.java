/*
 * Guide submenu entry that opens either the API page or the Credits page by forwarding its owner
 * to a new MainMenu.
 */
package app.tasks2;

import app.menu.MenuItem;
import app.menu.MenuItemRow;

public final class InfoMenuItem extends MenuItem {
    public final int kind;
    public final MainMenu owner;

    public InfoMenuItem(MainMenu owner, int kind) {
        // Only kind 1 gets the Credits title and icon 17; every other kind gets API and icon 16,
        // and both use the same color.
        super(kind == 1 ? "Credits[i18n]: Credits" : "API[i18n]: API", -16728090, kind == 1 ? 17 : 16, false);
        this.kind=kind;
        this.owner=owner;
    }

    @Override
    public final void execute(MenuItemRow row) {
        app.boot.MenuItem parent;
        switch(this.kind) {
            case 0:
                parent = this.owner;
                parent.forward(new MainMenu("API[i18n]: API", parent, 7));
                break;
            // Any kind other than 0 lands here, which matches the constructor, so kind 1 opens the
            // Credits menu with code 8.
            default:
                parent = this.owner;
                parent.forward(new MainMenu("Credits[i18n]: Credits", parent, 8));
        }
    }


}
