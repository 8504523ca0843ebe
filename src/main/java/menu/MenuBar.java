package menu;

import app.menu2.ItemGroup;
import widget.Element;

/**
 * A bar of drop-down menus across the top of a screen: its menus come from an item group, and a
 * single extra element (a status line, say) can sit beside them.
 */
public interface MenuBar extends Element {

    /** Sets the group of menus the bar shows. */
    void setItemModel(ItemGroup items);

    /** Sets the extra element beside the menus, replacing the previous one; null removes it. */
    void setChild(Element item);
}
