/*
 * Draws, measures and hit-tests one menu item widget using the look held by the owning
 * ComponentBase. handleNode must store the MenuItemView first, because render, test and the
 * measure methods all read this.layout. render picks a per-state background, icon and labels from
 * the owner's five-slot arrays and passes them a time counted from the last state change.
 * getMaxWidth and getMarginLeft compute the width and height from the same insets, font and icon
 * size. Views without a MenuItemBase use owner.fallbackView for both drawing and measuring.
 */
package app.layout;

import app.callback5.PairPredicate;
import app.font.Alignment;
import app.geometry2.Size;
import app.graphics.Batch;
import app.menu2.ItemState;
import app.menu2.MenuItemBase;
import app.menu2.MenuItemView;
import app.pixel.Canvas;
import app.shortcuts.Shortcut;
import app.ui.state.ButtonState;
import widget.Widget;

public final class ButtonMeasurer implements PairPredicate, app.widgetmodel.ButtonModel
{

	/**
	 * Set by handleNode; every other method dereferences it.
	 */
	public MenuItemView layout;
	/**
	 * lastState and visualState remember what render last saw, so a change to either one restarts
	 * stateStartTime.
	 */
	public ItemState lastState;
	public long stateStartTime;
	public ButtonState visualState;
	public final ComponentBase owner;

	public ButtonMeasurer(ComponentBase owner)
	{
		this.owner = owner;
	}

	@Override
	public final void render(Batch renderer)
	{
		if (this.layout.state != this.lastState) {
			this.lastState = this.layout.state;
			this.stateStartTime = renderer.getTime();
		}
		if (this.layout.enabledState != this.visualState) {
			this.visualState = this.layout.enabledState;
			this.stateStartTime = renderer.getTime();
		}
		// Elapsed time since the latest state change, so timed views restart their animation on
		// each change: a renderer time of 1500 with a change at 1200 gives 300.
		long render_time = renderer.getTime() - this.stateStartTime;
		int lw = this.layout.width;
		int lh = this.layout.height;
		MenuItemBase item = this.layout.item;
		if (item != null) {
			// The ItemState ordinal indexes the owner's arrays, which have 5 slots, so it must be
			// below 5.
			int it = this.lastState.ordinal();
			int offs;
			Size size;
			int h;
			int w;
			// A disabled button ignores lastState and always uses slot 4.
			if (this.visualState != ButtonState.DISABLED) {
				this.owner.stateViews[it].drawRegionTimed(renderer, 0, 0, lw, lh, render_time);
				offs = this.owner.stateOffsets[it];
				size = this.owner.stateSizes[it];
			}
			else {
				// the last slot holds the disabled look
				this.owner.stateViews[4].drawRegionTimed(renderer, 0, 0, lw, lh, render_time);
				offs = this.owner.stateOffsets[4];
				size = this.owner.stateSizes[4];
			}
			// The state's size is not a drawing size here: w and h are added below as an extra x
			// and y shift for the icon and all labels.
			w = size.width;
			h = size.height;
			Canvas rep;
			// Items with a non-null checked state use the owner's check icons, and others use
			// their own icon. The comparison is by reference, so only the Boolean.TRUE instance
			// counts as checked.
			if (this.visualState != ButtonState.DISABLED) {
				if (item.getCheckedState() != null) {
					if (item.getCheckedState() == Boolean.TRUE) {
						rep = this.owner.checkedIcon;
					}
					else {
						rep = this.owner.uncheckedIcon;
					}
				}
				else {
					rep = item.icon;
				}
			}
			else {
				if (item.getCheckedState() != null) {
					if (item.getCheckedState() == Boolean.TRUE) {
						rep = this.owner.checkedDisabledIcon;
					}
					else {
						rep = this.owner.uncheckedDisabledIcon;
					}
				}
				else {
					// A disabled item without a checked state takes its pressOverlay as its icon.
					rep = item.pressOverlay;
				}
			}
			// The label pane is the item minus the label insets: lw = 120 with left and right
			// insets of 8 each gives 104.
			int label_pane_w = lw - (this.owner.labelInsets.right + this.owner.labelInsets.left);
			int label_pane_h = lh - (this.owner.labelInsets.top + this.owner.labelInsets.bottom);
			if (rep != null) {
				// placed left of the label pane, vertically centred
				int rep_x = this.owner.labelInsets.left + w - rep.getWidth()
					- this.owner.labelGapping.gap;
				int rep_y = this.owner.labelInsets.top + h;
				rep.drawTimedAt(renderer, rep_x, (label_pane_h - rep.getHeight()) / 2 + rep_y,
					render_time);
			}
			// The text, arrow and shortcut share the same pane and state offset and differ only in
			// their horizontal alignment.
			if (item.text != null) {
				this.owner.labelFont.drawAligned(renderer, item.text, offs, w
					+ this.owner.labelInsets.left, h + this.owner.labelInsets.top, label_pane_w,
					label_pane_h, Alignment.POPULAR, Alignment.CENTRED);
			}
			// An item with a group draws the arrow and returns, so its shortcut is never drawn;
			// getMaxWidth likewise reserves room for one or the other, not both.
			if (item.group != null) {
				this.owner.labelFont.drawAligned(renderer, ComponentBase.ARROW_TEXT, offs, w
					+ this.owner.labelInsets.left, h + this.owner.labelInsets.top, label_pane_w,
					label_pane_h, Alignment.POPULAR_OPPOSITE, Alignment.CENTRED);
				return;
			}
			if (item.skin != null) {
				// pushColor and popColor run under the same condition, and nothing in between
				// changes visualState, so the colour stack stays balanced.
				if (this.visualState == ButtonState.DISABLED) {
					// semi-transparent grey for disabled shortcuts
					renderer.pushColor(-2139062144);
				}
				CharSequence shortcut_label = item.skin.getCachedLabel();
				this.owner.labelFont.drawAligned(renderer, shortcut_label, offs, w
					+ this.owner.labelInsets.left, h + this.owner.labelInsets.top, label_pane_w,
					label_pane_h, Alignment.POPULAR_OPPOSITE, Alignment.CENTRED);
				if (this.visualState == ButtonState.DISABLED) {
					renderer.popColor();
				}
			}
			return;
		}
		// A view without a menu item gets only the fallback view stretched to its bounds.
		this.owner.fallbackView.drawRegionTimed(renderer, 0, 0, lw, lh, render_time);
	}

	@Override
	public final boolean test(int x, int y)
	{
		// The bounds are half-open: x must lie in [0, width) and y in [0, height).
		if (x >= 0 && y >= 0) {
			if (x < this.layout.width && y < this.layout.height) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int measurePreferredHeight(int idx)
	{
		// The index is ignored; the height is what getMarginLeft computes.
		return this.getMarginLeft();
	}

	@Override
	public final int measurePreferredWidth(int index)
	{
		// The index is ignored; the width comes from getMaxWidth.
		return this.getMaxWidth();
	}

	@Override
	public final int getMaxWidth()
	{
		int length;

		// Example: a normal view 60 wide, insets of 8 and 8 and text 50 wide give 66; a shortcut
		// 30 wide with a gap of 6 brings this to 102; an iconSize width of 24 leaves 102.
		MenuItemBase item = this.layout.item;
		if (item != null) {
			ComponentBase componentBase = this.owner;
			// Only slot 0 (the normal view) is measured, so the width does not change with hover
			// or press.
			Canvas canvas = componentBase.stateViews[0];
			length = canvas.getWidth();
			if (item.text != null) {
				length = Math.max(componentBase.labelInsets.left
					+ componentBase.labelInsets.right
					+ componentBase.labelFont.measureText(item.text), length);
			}
			else {
				length = Math.max(
					componentBase.labelInsets.left + componentBase.labelInsets.right, length);
			}
			if (item.group != null) {
				length += componentBase.iconGapping.gap
					+ componentBase.labelFont.measureText(ComponentBase.ARROW_TEXT);
			}
			else {
				if (item.skin != null) {
					Shortcut skin = item.skin;
					length += componentBase.iconGapping.gap
						+ componentBase.labelFont.measureText(skin.getCachedLabel());
				}
			}
			return Math.max(componentBase.iconSize.width, length);
		}
		else {
			return this.owner.fallbackView.getWidth();
		}
	}

	@Override
	public final int getMarginLeft()
	{
		int height;

		// Example: top and bottom insets of 4, an icon 16 high and a text advance of 18 give 26;
		// that beats a normal view 24 high, and iconSize.height then sets the minimum.
		MenuItemBase menu_item = this.layout.item;
		if (menu_item != null) {
			height = this.owner.stateViews[0].getHeight();
			Canvas icon;
			if (menu_item.getCheckedState() != null) {
				// Check items are measured with uncheckedIcon, which wraps the same base icon as
				// the checked one.
				icon = this.owner.uncheckedIcon;
			}
			else {
				icon = menu_item.icon;
			}
			if ((icon != null) && (menu_item.text != null)) {
				height = Math.max(this.owner.labelInsets.top
					+ Math.max(icon.getHeight(), this.owner.labelFont.measureAdvance(menu_item.text))
					+ this.owner.labelInsets.bottom, height);
			}
			else if (icon != null) {
				height = Math.max(this.owner.labelInsets.top + icon.getHeight()
					+ this.owner.labelInsets.bottom, height);
			}
			else if (menu_item.text != null) {
				height = Math.max(this.owner.labelInsets.top
					+ this.owner.labelFont.measureAdvance(menu_item.text)
					+ this.owner.labelInsets.bottom, height);
			}
			return Math.max(this.owner.iconSize.height, height);
		}
		return this.owner.fallbackView.getHeight();
	}

	@Override
	public final void renderContent(Batch renderer)
	{
	}

	@Override
	public final void handleNode(Widget w)
	{
		// The widget must be a MenuItemView, otherwise the cast throws ClassCastException.
		this.layout = (MenuItemView) w;
	}

}
