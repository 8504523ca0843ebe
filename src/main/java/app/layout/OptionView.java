/*
 * Measures and draws one menu item using the shared StyleResources. handleNode must bind the
 * MenuItem first, because the hit test, both measurements and render all read that field. Each
 * measurement starts from the first view's size, using the disabled set while the menu is
 * pendingOpen and the enabled set otherwise. It grows that size to fit the padding plus the icon
 * and/or the text, then raises it to the style minimum. render restarts the animation clock on a
 * change of state and paints the state's background. It then places the icon and text by the
 * alignment ordinal.
 */
package app.layout;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.effects.FixedSizeWrapper;
import app.effects.WrapperNode;
import app.graphics.Batch;
import app.menu2.MenuItem;
import app.menu2.MenuItemBase;
import app.menu2.MenuItemState;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.error2.ArenaException;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Widget;

public final class OptionView implements PairPredicate {

	public MenuItem state;
	/**
	 * The last style and enabled state seen by render, kept only to spot changes; startTime is the
	 * moment of the latest change.
	 */
	public MenuItemState lastStyle;
	public ButtonState lastEnabledState;
	public long startTime;

	public final StyleResources styles;

	public OptionView(final StyleResources styles) {
		super();
		this.styles = styles;
	}

	@Override
	public void handleNode(final Widget state) {
		// The cast requires the bound widget to be a MenuItem.
		this.state = (MenuItem)state;
	}

	@Override
	public boolean test(final int x, final int y) {

		final MenuItem state = this.state;

		return x >= 0
				&& y >= 0
				&& x < state.width
				&& y < state.height;
	}

	@Override
	public int measurePreferredWidth(final int x) {
		// The argument is ignored, and the width does not depend on any proposed size.
		return getMaxWidth();
	}

	@Override
	public int getMaxWidth() {

		final MenuItem owner = this.state;
		final MenuItemBase data = owner.entry;
		final StyleResources styles = this.styles;

		int width;
		if (data != null) {

			final Canvas view = (owner.list.menu.pendingOpen) ?styles.disabledViews[0] :styles.enabledViews[0];
			width = view.getWidth();

			final FixedSizeWrapper icon = data.icon;
			final CharSequence text = data.text;

			if (icon != null && text != null) {
				// Ordinals 0 to 5 lay the icon and text side by side. Ordinals 6 and 7 stack them.
				switch (styles.alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					final Insets padding = styles.padding;
					final Gapping gapping = styles.gaps;
					// Example: a view width of 80, padding of 4 on each side, an icon of 16, a gap
					// of 3 and text of 50 give 77, so the width stays 80 unless the minimum is
					// larger.
					final int innerWidth = padding.left + icon.fixedWidth + gapping.horizontal + styles.textLayout.measureText(text) + padding.right;
					if (innerWidth > width) {
						width = innerWidth;
					}
				} break;

				case 6:
				case 7: {
					// Stacked content is as wide as the wider of the icon and the text.
					final Insets padding = styles.padding;
					final int innerWidth = padding.left + Math.max(icon.fixedWidth, styles.textLayout.measureText(text)) + padding.right;
					if (innerWidth > width) {
						width = innerWidth;
					}
				} break;

				// Measurement fails hard on any other ordinal, while render only logs it.
				default: throw new ArenaException("Alignment not implemented: " + styles.alignment, 0);
				}
			}
			else if (icon != null) {
				final Insets padding = styles.padding;
				final int innerWidth = padding.left + icon.fixedWidth + padding.right;
				if (innerWidth > width) {
					width = innerWidth;
				}
			}
			else if (text != null) {
				final Insets padding = styles.padding;
				final int innerWidth = padding.left + styles.textLayout.measureText(text) + padding.right;
				if (innerWidth > width) {
					width = innerWidth;
				}
			}

			// The style minimum is applied last, so it wins over both the view size and the
			// content size.
			final Size minimum = styles.minimumSize;
			if (minimum.width > width) {
				width = minimum.width;
			}
		}
		else {
			// With no entry bound, the size is just the fallback view's size.
			width = styles.fallbackView.getWidth();
		}

		return width;
	}

	@Override
	public int measurePreferredHeight(final int x) {
		// The argument is ignored; the height comes from the method below.
		return getMarginLeft();
	}

	@Override
	public int getMarginLeft() {

		final MenuItem owner = this.state;
		final MenuItemBase data = owner.entry;
		final StyleResources styles = this.styles;

		int height;
		if (data != null) {

			final Canvas view = (owner.list.menu.pendingOpen) ?styles.disabledViews[0] :styles.enabledViews[0];
			height = view.getHeight();

			final FixedSizeWrapper icon = data.icon;
			final CharSequence text = data.text;

			if (icon != null && text != null) {
				switch (styles.alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					final int iconHeight = icon.fixedHeight;
					final int textHeight = styles.textLayout.measureAdvance(text);
					// The side-by-side layouts need the taller of the icon and the text. Example:
					// an icon of 20, a text advance of 14 and padding of 2 at top and bottom give
					// 24.
					final int contentHeight = iconHeight <= textHeight ?textHeight :iconHeight;
					final Insets padding = styles.padding;
					final int innerHeight = padding.top + contentHeight + padding.bottom;
					if (innerHeight > height) {
						height = innerHeight;
					}
				} break;

				case 6:
				case 7: {
					// Stacked content adds the icon, the gap render leaves below or above it and the text.
					final Insets padding = styles.padding;
					final int innerHeight = padding.top + icon.fixedHeight + styles.gaps.horizontal + styles.textLayout.measureAdvance(text) + padding.bottom;
					if (innerHeight > height) {
						height = innerHeight;
					}
				} break;

				default: throw new ArenaException("Alignment not implemented: " + styles.alignment, 0);
				}
			}
			else if (icon != null) {
				final Insets padding = styles.padding;
				final int innerHeight = padding.top + icon.fixedHeight + padding.bottom;
				if (innerHeight > height) {
					height = innerHeight;
				}
			}
			else if (text != null) {
				final Insets padding = styles.padding;
				final int innerHeight = padding.top + styles.textLayout.measureAdvance(text) + padding.bottom;
				if (innerHeight > height) {
					height = innerHeight;
				}
			}

			final Size minimum = styles.minimumSize;
			if (minimum.height > height) {
				height = minimum.height;
			}
		}
		else {
			height = styles.fallbackView.getHeight();
		}

		return height;
	}

	@Override
	public void renderContent(final Batch context) {
	}

	@Override
	public void render(final Batch context) {

		final MenuItem owner = this.state;
		// restart the animation whenever the item's style or enabled state changes
		if (owner.state != lastStyle) {
			this.lastStyle = owner.state;
			// The tick below is therefore the time since the last change, so state animations
			// start from their first frame.
			this.startTime = context.getTime();
		}

		if (owner.enabledState != lastEnabledState) {
			this.lastEnabledState = owner.enabledState;
			this.startTime = context.getTime();
		}

		final long tick = context.getTime() - startTime;
		final int width = owner.width;
		final int height = owner.height;
		final MenuItemBase data = owner.entry;
		final StyleResources styles = this.styles;

		if (data != null) {
			// The style ordinal indexes the five-slot arrays in StyleResources, so it must stay
			// below 5.
			final int ordinal = lastStyle.ordinal();
			final Canvas[] views = (owner.list.menu.pendingOpen) ?styles.disabledViews :styles.enabledViews;

			final int intrinsicWidth;
			final int intrinsicHeight;
			final int baseline;
			// A disabled item always uses slot 4 for its view, baseline and offset, whatever its
			// style.
			if (lastEnabledState != ButtonState.DISABLED) {
				final Canvas view = views[ordinal];
				view.drawRegionTimed(context, 0, 0, width, height, tick);

				baseline = styles.baselines[ordinal];
				final Size padding = styles.paddings[ordinal];
				// The slot's Size is not added to the measured size; it shifts every icon and text
				// position by its width and height.
				intrinsicWidth = padding.width;
				intrinsicHeight = padding.height;
			}
			else {
				final Canvas view = views[4];
				view.drawRegionTimed(context, 0, 0, width, height, tick);

				baseline = styles.baselines[4];
				final Size padding = styles.paddings[4];
				intrinsicWidth = padding.width;
				intrinsicHeight = padding.height;
			}

			// A disabled item draws pressOverlay in place of its icon.
			final WrapperNode icon = (lastEnabledState != ButtonState.DISABLED) ?data.icon :data.pressOverlay;
			final CharSequence text = data.text;

			if (icon != null && text != null) {
				final int alignment = styles.alignment.ordinal();
				final Gapping gapping = styles.gaps;
				final Insets padding = styles.padding;
				switch (alignment) {
				// Cases 0 to 2 put the icon at the left and the text to its right, after the gap,
				// aligned POPULAR, CENTRED or POPULAR_OPPOSITE. The icon is centred vertically;
				// for example a height of 30 and an icon of 16 give a y of 7.
				case 0: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left, intrinsicHeight + padding.top + (height - icon.getHeight()) / 2, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left + icon.getWidth() + gapping.horizontal, intrinsicHeight + padding.top, width - icon.getWidth() - gapping.horizontal, height, app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
				} break;

				case 1: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left, intrinsicHeight + padding.top + (height - icon.getHeight()) / 2, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left + icon.getWidth() + gapping.horizontal, intrinsicHeight + padding.top, width - icon.getWidth() - gapping.horizontal, height, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				} break;

				case 2: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left, intrinsicHeight + padding.top + (height - icon.getHeight()) / 2, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left + icon.getWidth() + gapping.horizontal, intrinsicHeight + padding.top, width - icon.getWidth() - gapping.horizontal, height, app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
				} break;

				// Cases 3 to 5 put the icon against the right edge at width minus icon width, and
				// start the text at the left padding.
				case 3: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left + width - icon.getWidth(), intrinsicHeight + padding.top + (height - icon.getHeight()) / 2, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width - icon.getWidth() - gapping.horizontal, height, app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
				} break;

				case 4: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left + width - icon.getWidth(), intrinsicHeight + padding.top + (height - icon.getHeight()) / 2, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width - icon.getWidth() - gapping.horizontal, height, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				} break;

				case 5: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left + width - icon.getWidth(), intrinsicHeight + padding.top + (height - icon.getHeight()) / 2, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width - icon.getWidth() - gapping.horizontal, height, app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
				} break;

				// Case 6 centres the icon at the top with the text below it. Case 7 puts the icon
				// at the bottom and fits the text into the height above it.
				case 6: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left + (width - icon.getWidth()) / 2, intrinsicHeight + padding.top, tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top + icon.getHeight() + gapping.horizontal, width, height - icon.getHeight() - gapping.horizontal, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				} break;

				case 7: {
					icon.drawTimedAt(context, intrinsicWidth + padding.left + (width - icon.getWidth()) / 2, intrinsicHeight + padding.top + height - icon.getHeight(), tick);
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width, height - icon.getHeight() - gapping.horizontal, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				} break;

				default: {
					// An unknown ordinal only skips the content; the background above is already
					// drawn.
					Diagnostics.logDebug("Alignment not implemented: " + styles.alignment);
				}
				}

			}
			else if (icon != null) {
				// With only an icon, the alignment is ignored and the icon is centred on both
				// axes.
				icon.drawTimedAt(context, intrinsicWidth + styles.padding.left + (width - icon.getWidth()) / 2, intrinsicHeight + styles.padding.top + (height - icon.getHeight()) / 2, tick);
			}
			else if (text != null) {

				final int alignment = styles.alignment.ordinal();
				final Insets padding = styles.padding;
				switch (alignment) {

				case 0:
				case 3: {
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width, height, app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
				} break;

				case 1:
				case 4:
				case 6:
				case 7: {
					// Only the centred cases narrow the text box by the left and right padding.
					// The other cases pass the full width even though the box starts at the left
					// padding.
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width - padding.left - padding.right, height, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				} break;

				case 2:
				case 5: {
					styles.textLayout.drawAligned(context, text, baseline, intrinsicWidth + padding.left, intrinsicHeight + padding.top, width, height, app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
				} break;

				default: {
					Diagnostics.logDebug("Alignment not implemented: " + styles.alignment);
				}

				}
			}

		}
		else {
			// With no entry, only the fallback view is drawn, animated by the same tick.
			styles.fallbackView.drawRegionTimed(context, 0, 0, width, height, tick);
		}

	}

}
