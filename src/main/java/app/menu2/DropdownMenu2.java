/*
 * Menu bar that lays out, draws, updates and routes input through a single MenuItemList filling
 * its own bounds. One kind-1 MenuDispatcher serves as the shared popup for every item's submenu.
 * Most view calls simply forward to the list, and each size query takes the larger of the style's
 * value and the list's. A pressed-in element can be held as the single extra child; it is also
 * added to the list but left out of the list's visible item count. Activation runs the item model
 * and deactivation pauses it, with popupShown making sure each change happens only once.
 */
package app.menu2;

import widget.EventSink;
import app.checkout.UploadTask;
import app.crash.Diagnostics;
import app.events2.Listener;
import app.theme.Theme;
import app.skin.AbstractStyleParser;
import app.graphics.Batch;
import app.graphics.Clock;
import app.gui.column.DraggableComponent;
import app.input.PointerTracker;
import app.layout.InnerDrawer;
import app.layout.PanelOptionView;
import app.layout.StyleResources;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import ui.widget.SingleChildGroup;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import menu.MenuBar;
import widget.Element;

/**
 * Horizontal row of menu items whose submenus open in one shared popup.
 */
public class DropdownMenu2 extends ViewGroup implements MenuBar {

  /**
   * Owns the item cells; each cell reaches the menu's style resources and shared popup through
   * this list's menu field.
   */
  public final MenuItemList list;

  /**
   * Item group whose run and pause calls follow popupShown; MenuItemList also reads it on each
   * update to rebuild its cells.
   */
  public ItemGroup itemModel;

  /**
   * Extra element held by the bar, or null; when set it is also a child of the list, and
   * getChildCount reports 1.
   */
  public SingleChildGroup child;

  /**
   * When true, MenuItemList shows a single title entry whose submenu is this menu's item model,
   * instead of showing the items themselves.
   */
  public boolean pendingOpen;
  /**
   * Kind-1 dispatcher shared by all items; MenuItem.openSubmenu dismisses it, swaps its items and
   * places it below the pressed item.
   */
  public final MenuDispatcher popup;
  /**
   * Mirrors the last active flag passed to setActiveRecursive, so the item model is run or paused
   * only when that flag changes.
   */
  public boolean popupShown = false;
  /** Set while the bar is hidden: its drawer then leaves the background undrawn. */
  public boolean hidden;

  public DropdownMenu2() {
    super(new StyleResources((AbstractStyleParser) Diagnostics.currentGame));
    // The list's drawer and the menu share the same style resources, held in owner.
    this.list = new MenuItemList(new InnerDrawer((StyleResources) this.owner), this);
    this.popup = new MenuDispatcher(this);
  }


  /**
   * The list gets the menu's left and top as its origin, and the full width and height.
   */
  @Override public final void layoutChildren(final int w, final int h) {
    this.width = w;
    this.height = h;
    this.list.setBounds(this.left, this.top, w, h);
  }

  @Override public final boolean dispatchMotion(final int pointerId, final boolean isDown, final float scrollY, final int absX, final int absY, final PointerTracker tracker) {
    return this.list.dispatchMotion(pointerId, isDown, scrollY, absX, absY, tracker);
  }

  @Override public final boolean dispatchHover(final boolean isHover, final boolean isSelect, final int absX, final int absY, final PointerTracker tracker) {
    return this.list.dispatchHover(isHover, isSelect, absX, absY, tracker);
  }

  @Override public final boolean onScroll(final float scrollAmount) {
    return this.list.onScroll(scrollAmount);
  }

  @Override public final boolean dispatchKeyTyped(final MultiListener listener, final char typed) {
    return this.list.dispatchKeyTyped(listener, typed);
  }

  @Override public final Element childAt(final int examX, final int examY) {
    return this.list.childAt(examX, examY);
  }

  @Override public final int measurePreferredWidth(final int constraint) {
    // Example: a style maximum of 120 and a list preference of 90 give 120, so the bar never
    // measures narrower than its style.
    return Math.max(((StyleResources) this.owner).getMaxWidth(), this.list.measurePreferredWidth(constraint));
  }

  @Override public final int measurePreferredHeight(final int constraint) {
    return Math.max(((StyleResources) this.owner).getMarginLeft(), this.list.measurePreferredHeight(constraint));
  }

  @Override public final int getMarginLeft() {
    return Math.max(((StyleResources) this.owner).getMarginLeft(), this.list.getMarginLeft());
  }

  @Override public final int getMaxWidth() {
    return Math.max(((StyleResources) this.owner).getMaxWidth(), this.list.getMaxWidth());
  }

  @Override public final boolean containsChild(final Element item) {
    throw null;
  }

  /**
   * The index is ignored: the held child, or null, is the only child reported here.
   */
  @Override public final Element getChild(final int i) {
    return this.child;
  }

  @Override public final int indexOfChild(final Element item) {
    return this.list.indexOfChild(item);
  }

  @Override public final void detach() {
    this.list.detach();
  }

  @Override public final void attachTo(final EventSink theme) {
    this.list.attachTo(theme);
    this.popup.changeOwner(theme, new PanelOptionView((AbstractStyleParser) Diagnostics.currentGame));
  }

  @Override public final void setActiveRecursive(final boolean active) {
    super.setActiveRecursive(active);

    // Only a change of the flag runs or pauses the item model, so repeated calls with the same
    // value never run it twice.
    if (active != this.popupShown) {
      this.popupShown = active;
      if (null != this.itemModel) {
        if (active) {
          this.itemModel.run();
        } else {
          this.itemModel.pause();
        }
      }
    }
    // The list is updated on every call, whether or not the flag changed.
    this.list.setActiveRecursive(active);
  }

  @Override public final void renderContent(Batch gdxGraphics) {
    this.list.renderContent(gdxGraphics);
  }

  @Override public final void render(Batch gdxGraphics) {
    this.list.render(gdxGraphics);
  }

  @Override public final int getChildCount() {
    // Counts only the held child; the list's item cells are not reported as children of the bar.
    if (null != this.child) {
      return 1;
    }
    return 0;
  }

  @Override public final void update(Clock gdxTime) {
    this.list.update(gdxTime);
  }

  @Override public final void onStateChanged(ButtonState state) {
    this.enabledState = state;
    this.list.setEnabledState(state);
  }

  @Override public boolean dispatchEvent(MultiListener receiver, KeyCode evt, boolean bubble) {
    return this.list.dispatchEvent(receiver, evt, bubble);
  }

  @Override
  public final Listener getSpec() {
    return (StyleResources) this.owner;
  }

  @Override
  public final boolean dispatchPress(final DraggableComponent item, final int parentX, final int parentY, final ViewState local, final UploadTask parent) {
    // Accepts at most one held child: the same item again succeeds, a first item becomes the
    // child, and any other item is refused while one is held.
    if (this.child == item) {
      return true;
    }
    else if (null == this.child) {
      UploadTask.setView(parent, 0, this.child);
      this.setChild(item);
      return true;
    }
    return false;
  }

  @Override
  public final boolean removeChild(final Element path2) {
    // Only elements in the list count; the held child is cleared through setChild so the field and
    // the list stay in step, while other elements are just detached from the list.
    if (this.list.containsChild(path2)) {
      if (path2 == this.child) {
        this.setChild(null);
      } else {
        this.list.detachChild(path2);
      }
      return true;
    }
    return false;
  }

  public final void setChild(final Element item) {
    // The old child leaves the list before the field changes; item must be a SingleChildGroup or
    // null, or the cast throws ClassCastException.
    if (this.child != null) {
      this.list.detachChild(this.child);
    }
    this.child = (SingleChildGroup) item;
    if (item != null) {
      this.list.addChild(item, true);
    }
  }

  public final void setItemModel(final ItemGroup items) {
    // Pauses the outgoing model and runs the incoming one only while the popup is shown, which
    // keeps each model's run and pause calls paired.
    if (null != this.itemModel && this.popupShown) {
      this.itemModel.pause();
    }
    this.itemModel = items;

    if (null != this.itemModel && this.popupShown) {
      this.itemModel.run();
    }
  }
}
