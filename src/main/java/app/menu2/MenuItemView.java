/*
 * Implements one row of a MenuContainer that shows a MenuItemBase and tracks pointer state through
 * NORM, ROLL, PUSH and OPEN. Hover and motion events move the state. A release inside a row in
 * PUSH or OPEN state either opens the item's submenu or performs its action. After the action, the
 * whole menu is dismissed unless the item is not clickable. Submenus go through the one
 * MenuDispatcher stored on the owning MenuButton, which is dismissed and reused for each submenu.
 * update disables the row when it has no item or the item reports itself disabled, and both
 * dispatch methods then decline input.
 */
package app.menu2;

import widget.EventSink;
import app.events2.Listener;
import app.menu2.RenderContext;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.layout.ButtonMeasurer;
import app.layout.ComponentBase;
import app.ui.state.ButtonState;
import app.widgetmodel.ButtonModel;
import ui.widget.Widget;

public final class MenuItemView extends Widget {
    public ItemState state;
    public MenuItemBase item;
    public final MenuContainer parent4;

    @Override
    public final void attachTo(EventSink context) {
        ComponentBase baker = (ComponentBase) this.parent4.owner52.button.getView();
        baker.getClass();
        this.setContent(new ButtonMeasurer(baker));
    }

    @Override
    public final ButtonModel getContent() {
        return (ButtonMeasurer) owner;
    }

    @Override
    public final void detach() {
        // An OPEN row keeps its state, so the row whose submenu is showing stays marked.
        if (state != ItemState.OPEN) {
            state = ItemState.NORM;
        }
    }


    public final void openSubmenu(ItemGroup group) {
        MenuContainer menu = this.parent4;
        MenuTrigger owner = menu.owner52;
        MenuButton basket = owner.button;
        // An existing dispatcher is dismissed and reused; otherwise one is created once and kept
        // on the button.
        if (basket.dispatcher != null) {
            MenuDispatcher.dismissDirect(basket.dispatcher);
        } else {
            basket.dispatcher = new MenuDispatcher(basket);
        }
        MenuDispatcher dispatcher = owner.button.dispatcher;
        dispatcher.setItems(group);
        // Open the submenu next to this item
        int x = this.getScreenX() + this.width - 1;
        int y = this.getScreenY() - 2;
        menu.placeChild(owner.button.dispatcher, x, y);
    }

    @Override
    public final boolean dispatchHover(boolean isOver, boolean pressed, int x, int y, PointerTracker tracker) {
        // A disabled row resets to NORM and declines the event.
        if (this.enabledState == ButtonState.DISABLED) {
            this.state = ItemState.NORM;
            return false;
        }
        if (this.containsPoint(x, y)) {
            if ((this.state == ItemState.PUSH) || (this.state == ItemState.OPEN)) {
                // A release is a hover with neither flag set. If the row has a group and is
                // already OPEN, nothing happens.
                if (!isOver && !pressed) {
                    if (null != item.group) {
                        if (this.state != ItemState.OPEN) {
                            ((ButtonMeasurer) this.owner).owner.animation.play();
                            this.state = ItemState.OPEN;
                            openSubmenu(item.group);
                        }
                    } else {
                        ((ButtonMeasurer) this.owner).owner.animation.play();
                        this.state = ItemState.NORM;
                        item.performAction();
                        // isClickable is false for BoolSettingItem, so toggling such an item
                        // leaves the menu open.
                        if (item.isClickable()) {
                            parent4.owner52.button.dismiss();
                        }
                    }
                }
            } else {
                // On entering a row that is not pressed or open, every other row resets to NORM
                // and any open submenu is dismissed. The row's own group then opens at once on
                // hover; without a group the row becomes PUSH when over or pressed, and ROLL
                // otherwise.
                int jj = 0;
                int sz = this.parent4.children.size;
                for (; jj < sz; ++jj) {
                    MenuItemView it = this.parent4.getItemAt(jj);
                    if (it != this) {
                        it.state = ItemState.NORM;
                    }
                }
                MenuDispatcher owner = this.parent4.owner52.button.dispatcher;
                if (null != owner) {
                    MenuDispatcher.dismissDirect(owner);
                }
                if (item.group != null) {
                    this.state = ItemState.OPEN;
                    openSubmenu(item.group);
                } else if (isOver || pressed) {
                    this.state = ItemState.PUSH;
                } else {
                    this.state = ItemState.ROLL;
                }
            }
            return true;
        } else {
            // Leaving a pressed row cancels the press and returns false; leaving a row in any
            // other state still returns true.
            if (this.state == ItemState.PUSH) {
                this.state = ItemState.NORM;
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean dispatchMotion(int pid, boolean isDown, float pressure, int mouseX, int mouseY, PointerTracker tracker) {
        if (this.enabledState == ButtonState.DISABLED) {
            this.state = ItemState.NORM;
            return false;
        }
        if (this.containsPoint(mouseX, mouseY)) {
            if ((this.state == ItemState.PUSH) || (this.state == ItemState.OPEN)) {
                // A pointer count of zero marks the release.
                if (tracker.pointerCount == 0) {
                    if (null != item.group) {
                        if (this.state != ItemState.OPEN) {
                            ((ButtonMeasurer) this.owner).owner.animation.play();
                            this.state = ItemState.OPEN;
                            openSubmenu(item.group);
                        }
                    } else {
                        ((ButtonMeasurer) this.owner).owner.animation.play();
                        this.state = ItemState.NORM;
                        item.performAction();
                        if (item.isClickable()) {
                            parent4.owner52.button.dismiss();
                        }
                    }
                }
            } else if (tracker.pointerCount > 0) {
                this.state = ItemState.PUSH;
            } else {
                this.state = ItemState.NORM;
            }
            return true;
        } else {
            if (this.state == ItemState.PUSH) {
                this.state = ItemState.NORM;
                return false;
            }
            return true;
        }
    }

    @Override
    public final void update(Clock tpf) {
        if (this.item != null) {
            // A row without an item is disabled, so both dispatch methods ignore input on it.
            this.onStateChanged(this.item.isEnabled() ? ButtonState.ENABLED : ButtonState.DISABLED);
        } else {
            this.onStateChanged(ButtonState.DISABLED);
        }
    }

    @Override
    public final Listener getSpec() {
        return (ButtonMeasurer) this.owner;
    }

    public MenuItemView(MenuContainer parent) {
        // The owner button's view must be a ComponentBase, or construction throws
        // ClassCastException.
        super(new ButtonMeasurer((ComponentBase) parent.owner52.button.getView()));

        this.state = ItemState.NORM;
        this.item = null;
        this.parent4 = parent;
    }
}
