/*
 * Menu view holding a dropdown with a Copy to Clipboard item, a separator and a Save As item. The
 * two items are bound to an ExportTask2 on this view with index 0 and index 1. getTarget exposes
 * the dropdown as the view's element.
 */
package app.ui3;

import app.gui.column.Strings;
import app.menu2.DropdownMenu2;
import app.menu2.ItemGroup;
import app.menu2.MenuItemBase;
import app.ui13.GameBase;
import app.ui2.ComponentFactory2;
import app.ui8.LinkWidget;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class ContextMenu extends ViewBase {
    public static final ComponentFactory2 defaultFont = new ComponentFactory2(24);
    public LinkWidget listener;
    public final DropdownMenu2 menuItems;

    public ContextMenu() {
        super(Icons.DEFAULT);
        DropdownMenu2 menu = new DropdownMenu2();
        ItemGroup model = new ItemGroup(8);
        menu.setItemModel(model);

        MenuItemBase item = new MenuItemBase(GameBase.GETTEXT("CopyToClipboard[i18n]: Copy to Clipboard"), '\u0010');
        item.bind(new ExportTask2(this, 0), null);
        model.addItem(item);
        // clearItems appends a null entry: a separator row between the copy and the save item.
        model.clearItems();
        // A StateMenuItem in mode 0, so Save As is disabled on platform K and enabled elsewhere.
        item = new StateMenuItem(Strings.concat("SaveAs[i18n]: Save As", "...", new StringBuilder()), null, 0);
        item.bind(new ExportTask2(this, 1), null);
        model.addItem(item);
        menu.pendingOpen = true;
        this.menuItems = menu;
    }

    @Override
    public final Element getTarget() {
        return this.menuItems;
    }
}
