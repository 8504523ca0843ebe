/*
 * Horizontal row that keeps one MenuItem cell per entry of the dropdown's item model, rebuilding
 * the cells on each update before the base update runs. The dropdown's held child, when present,
 * sits in the same children list but is left out of the visible count.
 */
package app.menu2;

import widget.EventSink;
import app.theme.Theme;
import app.graphics.Batch;
import app.graphics.Clock;
import app.layout.InnerDrawer;
import app.layout.StyleResources;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;
import widget.WidgetParent;

/**
 * Horizontal row of the menu items of a {@link DropdownMenu2}.
 */
public final class MenuItemList extends LinearLayout {

   public final DropdownMenu2 menu;
   /**
    * One-entry group with an empty title, shown in place of the menu's model while pendingOpen is
    * set.
    */
   public final ItemGroup itemModel;

   @Override
   public void attachTo(EventSink theme) {
      StyleResources styles = (StyleResources) this.menu.owner;
      this.replaceModel(theme, new InnerDrawer(styles));
   }

   @Override
   public WidgetParent getParent() {
      // Reports the dropdown's parent, not the dropdown, as its parent.
      return this.menu.parent;
   }

   public MenuItemList(InnerDrawer contentModel, DropdownMenu2 menu) {
      super(contentModel, Orientation.HORIZONTAL, 32);
      this.menu = menu;
      ItemGroup titleGroup = new ItemGroup(1);
      titleGroup.addItem(new MenuItemBase("", null));
      itemModel = titleGroup;
   }


   public final int visibleCount() {
      // Example: four children, one of them the held child, give three visible cells.
      return this.children.size - (this.menu.child != null ? 1 : 0);
   }


   @Override
   public void drawChild(Batch gdxGraphics, Element item) {
      if (null != this.menu.child && item == this.menu.child) {
         item.render(gdxGraphics);
      }
      else {
         item.render(gdxGraphics);
      }
   }

   @Override
   public void drawChildAfter(Batch gdxGraphics, Element item) {
      if (null != this.menu.child && item == this.menu.child) {
         item.renderContent(gdxGraphics);
      }
      else {
         item.renderContent(gdxGraphics);
      }
   }


   @Override
   public void update(Clock gdxTime) {
      ItemGroup items = this.menu.itemModel;
      if (null != items) {
         // wrap the items in the single title entry
         if (this.menu.pendingOpen) {
            items = this.itemModel;
            final MenuItemBase oldTitle = (MenuItemBase) items.items.get(0);
            // The title entry's group is set to the menu's model on each update, so the single
            // cell opens the whole model as its submenu.
            oldTitle.setGroup(this.menu.itemModel);
         }

         /* Phase 1: Removal pass (only removes, never adds) */
         while (visibleCount() > items.items.size) {
            // Example: five cells and three entries remove two cells from the front, leaving the
            // cell count equal to the entry count.
            this.removeChildAt(0);
         }

         /* Phase 2: Addition pass (entirely separate from removal) */
         while (visibleCount() < items.items.size) {
            MenuItem cell = new MenuItem(this);
            this.addChildAt(0, cell, false);
         }

         /* Phase 3: push/update cell contents */
         for (int i = 0; i < items.items.size; i++) {
            MenuItem cell = (MenuItem) this.getChild(i);
            MenuItemBase entry = (MenuItemBase) items.items.get(i);
            cell.entry = entry;
         }
      }
      else {
         this.removeAllChildren();
      }

      super.update(gdxTime);
   }
}
