/*
 * Menu cell that turns pointer input into a four-state machine, then either opens its entry's
 * submenu in the dropdown's shared popup or runs the entry's action. A press inside marks the cell
 * PUSH. A release inside a PUSH or OPEN cell calls the style's play hook and then opens or runs,
 * while leaving a pushed cell returns it to NORM. When a sibling already has its submenu open,
 * moving onto a cell with a submenu switches the open submenu to that cell. update enables the
 * cell only when it has an entry that reports enabled.
 */
package app.menu2;

import widget.EventSink;
import app.callback5.PairPredicate;
import app.events2.Listener;
import app.theme.Theme;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.layout.OptionView;
import app.layout.StyleResources;
import app.ui.state.ButtonState;
import ui.widget.Widget;

/**
 * Cell of a {@link MenuItemList}: shows one entry and, when released, opens
 * the entry's submenu or runs its action.
 */
public final class MenuItem extends Widget {

  /**
   * Parent row, through which the cell reaches the dropdown's styles, the shared popup and its
   * sibling cells.
   */
  public final MenuItemList list;

  public MenuItem(MenuItemList list) {
    super(new OptionView((StyleResources) list.menu.owner));
    this.list = list;
  }

  /**
   * NORM until input changes it; MenuDispatcher.deactivate and closeSiblings also reset it from
   * outside.
   */
  public MenuItemState state;

  /**
   * Set by MenuItemList on each update; while it is null, update disables the cell, and a disabled
   * cell makes the dispatch methods return before reading it.
   */
  public MenuItemBase entry;

  { // instance initializer
    this.state = MenuItemState.NORM;

    this.entry = null;
  }

  @Override public void attachTo(final EventSink theme) {
    // Rebuilds the option view from the dropdown's current style resources instead of keeping the
    // old one.
    setContent(new OptionView((StyleResources) this.list.menu.owner));
  }

  @Override public boolean dispatchMotion(final int pointerId, final boolean isDown, final float scrollY, final int absoluteX, final int absoluteY, final PointerTracker tracker) {
      // A disabled cell drops any state, even OPEN, and lets the event pass.
      if (enabledState == ButtonState.DISABLED) {
        this.state = MenuItemState.NORM;
        return false;
      }
      final boolean inside = this.containsPoint(absoluteX, absoluteY);

      if (inside) {
        // roll-over
        if (this.state != MenuItemState.PUSH && this.state != MenuItemState.OPEN) {
          // Example: with one cell OPEN, moving onto another cell that has a group closes the
          // first and opens the second, whether or not a pointer is down.
          if (hasOpenSibling() && this.entry.group != null) {
            // sibling has submenu open -> roll-over seamless switch
            closeSiblings();
            this.state = MenuItemState.OPEN;
            this.openSubmenu(this.entry.group);
            return true;
          } else if (tracker.pointerCount > 0) {
            // press (touch / button-down)
            this.state = MenuItemState.PUSH;
            return true;
          } else {
            // Motion with no pointer down leaves the cell NORM; only dispatchHover sets ROLL.
            this.state = MenuItemState.NORM;
            return true;
          }
        }

        // release
        if (tracker.pointerCount == 0) {
          // An already OPEN cell is left alone, so repeated releases do not dismiss and re-place
          // the popup again.
          if (this.entry.group != null) {
            // open submenu popup
            if (this.state != MenuItemState.OPEN) {
              ((OptionView) this.owner).styles.fonts.play();
              this.state = MenuItemState.OPEN;
              this.openSubmenu(this.entry.group);
            }
          } else {
            ((OptionView) this.owner).styles.fonts.play();
            this.state = MenuItemState.NORM;
            this.entry.performAction();
          }
        }
      } else if (this.state == MenuItemState.PUSH) {
        // Dragging out of a pressed cell cancels the press, while an OPEN cell stays open when the
        // pointer leaves it.
        this.state = MenuItemState.NORM;
      }

      // Any enabled cell consumes the event, inside or not.
      return true;
  }

  /**
   * Same machine driven by the hover and select flags instead of pointerCount; an idle pointer
   * over the cell gives ROLL, which is cleared when the dispatcher detaches the cell on slide-off.
   */
  @Override public boolean dispatchHover(final boolean isHover, final boolean isSelect, final int absoluteX, final int absoluteY, final PointerTracker tracker) {
      if (enabledState == ButtonState.DISABLED) {
        this.state = MenuItemState.NORM;
        return false;
      }
      final boolean inside = this.containsPoint(absoluteX, absoluteY);

      if (inside) {
        // roll-over
        if (this.state != MenuItemState.PUSH && this.state != MenuItemState.OPEN) {
          if (hasOpenSibling() && this.entry.group != null) {
            // sibling has submenu open -> roll-over seamless switch
            closeSiblings();
            this.state = MenuItemState.OPEN;
            this.openSubmenu(this.entry.group);
            return true;
          } else if (isHover || isSelect) {
            // press (touch / button-down)
            this.state = MenuItemState.PUSH;
            return true;
          } else {
            this.state = MenuItemState.ROLL;
            return true;
          }
        }

        // release
        if (isHover == false && isSelect == false) {
          if (this.entry.group != null) {
            // open submenu popup
            if (this.state != MenuItemState.OPEN) {
              ((OptionView) this.owner).styles.fonts.play();
              this.state = MenuItemState.OPEN;
              this.openSubmenu(this.entry.group);
            }
          } else {
            ((OptionView) this.owner).styles.fonts.play();
            this.state = MenuItemState.NORM;
            this.entry.performAction();
          }
        }
      } else if (this.state == MenuItemState.PUSH) {
        this.state = MenuItemState.NORM;
      }

    return true;
  }

  /**
   * Resets PUSH and ROLL to NORM but keeps OPEN, so the cell whose submenu is showing stays OPEN
   * after the pointer moves away.
   */
  @Override public void detach() {
    if (this.state != MenuItemState.OPEN) {
      this.state = MenuItemState.NORM;
    }
  }

  /**
   * Deactivate every other item in the parent list that currently has its
   * submenu open (roll-over semantics).
   */
  public final void closeSiblings() {
    final MenuItemList parent = this.list;
    final int n = parent.visibleCount();
    for (int i = 0; i < n; i++) {
      final MenuItem sibling = (MenuItem) parent.getChild(i);
      if (sibling != this && sibling.state == MenuItemState.OPEN) {
        sibling.state = MenuItemState.NORM;
      }
    }
  }

  /** Whether any sibling item currently has its submenu open. */
  public final boolean hasOpenSibling() {
    final MenuItemList parent = this.list;
    final int n = parent.visibleCount();
    for (int i = 0; i < n; i++) {
      final MenuItem sibling = (MenuItem) parent.getChild(i);
      if (sibling != this && sibling.state == MenuItemState.OPEN) {
        return true;
      }
    }
    return false;
  }

  /**
   * Opens the given group in the menu's shared popup, placed below this item.
   */
  public final void openSubmenu(final ItemGroup model) {
    final DropdownMenu2 dropdown = this.list.menu;
    dropdown.popup.dismiss();
    dropdown.popup.setItems(model);
    // Example: a cell at screen (40, 10) with height 20 places the popup at (39, 27), overlapping
    // the cell's bottom edge by three units.
    this.list.placeChild(dropdown.popup, this.getScreenX() - 1, this.getScreenY() + this.height - 3);
  }

  @Override public PairPredicate getContent() {
    return (OptionView) this.owner;
  }

  @Override public void update(final Clock clock) {
    if (null != this.entry) {
      // Example: an entry whose isEnabled is false disables the cell, and the dispatch methods
      // then reset its state to NORM.
      this.onStateChanged(this.entry.isEnabled() ? ButtonState.ENABLED : ButtonState.DISABLED);
    } else {
      this.onStateChanged(ButtonState.DISABLED);
    }
  }

  @Override public Listener getSpec() {
    return (OptionView) this.owner;
  }
}
