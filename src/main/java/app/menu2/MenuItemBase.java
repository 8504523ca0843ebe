package app.menu2;

import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor6.BoolSettingItem;
import app.effects.AlignedWrapper;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.IndexedWrapper;
import app.events.Startable;
import app.geometry.PathBase;
import app.shortcuts.Shortcut;

/**
 * The base class for a menu item in the application.
 * This class implements the Startable interface to handle lifecycle events.
 */
public class MenuItemBase implements Startable {

    public final CharSequence text;
    public final FixedSizeWrapper icon; // nullable
    public final IndexedWrapper pressOverlay;
    public int pressCount;
    public ItemGroup group;
    public ActionCallback action;
    public Shortcut skin;

    public boolean isClickable() {
        // Every item can be clicked except BoolSettingItem. Clicking a clickable item dismisses
        // the menu.
        return !(this instanceof BoolSettingItem);
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Triggers the 'run' event to handle menu item startup.
     */
    @Override
    public final void run() {
        // Counted like ItemGroup: the icon and overlay start only on the first run and stop only
        // when the count returns to zero.
        if (this.pressCount == 0) {
            if (null != this.icon) {
                this.icon.run();
            }
            if (null != this.pressOverlay) {
                this.pressOverlay.run();
            }
        }
        ++this.pressCount;
    }

    /**
     * Pauses any ongoing processes for the menu item, stopping them.
     */
    @Override
    public final void pause() {
        if (--this.pressCount == 0) {
            if (null != this.icon) {
                this.icon.pause();
            }
            if (null != this.pressOverlay) {
                this.pressOverlay.pause();
            }
        }
    }

    /**
     * Perform the designated action for this menu item.
     */
    public final void performAction() {
        if (action != null) {
            action.onAction();
        } else {
            Diagnostics.logWarnMessage("No action defined for " + this);
        }
    }

    /**
     * Retrieves the checked state of the menu item, if applicable.
     *
     * @return A Boolean value indicating the checked state, or null if not applicable.
     */
    public Boolean getCheckedState() {
        return null;
    }

    /**
     * Binding an action drops any submenu group, and setGroup drops any action. An item has either
     * an action or a submenu, never both.
     */
    public final void bind(ActionCallback action, Shortcut style) {
        this.action = action;
        this.skin = style;
        this.group = null;
    }

    public final void setGroup(ItemGroup items) {
        // Setting the same group again is ignored, so the bound action and shortcut stay.
        if (items != group) {
            this.action = null;
            this.skin = null;
            this.group = items;
        }
    }

    @Override
    public final String toString() {
        if (this.text != null) {
            return this.text.toString();
        } else {
            return "<null>";
        }
    }

    public static FixedSizeWrapper createIcon(char codepoint32) {
        // char is unsigned, so this check is true only for a zero codepoint, which gives no icon.
        if (codepoint32 <= 0) {
            return null;
        }
        PathBase path = Diagnostics.glyph(codepoint32, 16.0F, 16.0F);
        ColoredImage colored = new ColoredImage(path, -4144960);
        // Apply highlight for 'active' or 'play' glyph:
        colored.tint = codepoint32 == '★' || codepoint32 == '⏵';
        AlignedWrapper wrapper = AbstractFontRenderer.alignCenter(
                AbstractFontRenderer.createTopOffsetLayer(colored, (codepoint32 == '✓') ? -2 : 0));
        return new FixedSizeWrapper(16, 16, wrapper);
    }

    public MenuItemBase(CharSequence text, char iconFont32) {
        this(text, createIcon(iconFont32));
    }

    public MenuItemBase(CharSequence text, FixedSizeWrapper icon) {
        this.pressCount = 0;
        this.text = text;
        this.icon = icon;
        // The overlay is built even when the icon is null, so pressOverlay is never null after
        // construction.
        this.pressOverlay = new IndexedWrapper(-2139062144, icon);
        this.action = null;
        this.skin = null;
        this.group = null;
    }
}
