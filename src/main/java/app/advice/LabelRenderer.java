/*
 * Measures and draws a clickable label that can carry an icon, a text, or both, using per-row
 * style tables held in a shared KnobGroupLayout. handleNode must run first: it stores the widget
 * as a MenuItem2, and every other method reads that item's index to pick its row of insets,
 * alignment, gap, background cells and minimum size. The two measuring methods start from the size
 * of the row's first normal background cell, grow it to fit the content, then apply the row's side
 * minimum. render copies the item's visual state, restarts the animation clock on any change,
 * draws the background cell, then places the icon and the ellipsized text by alignment ordinal.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.TextUtils2;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui8.ButtonState2;
import app.ui8.ClickState;
import app.ui8.MenuItem2;
import app.error2.ArenaException;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Widget;

public final class LabelRenderer implements PairPredicate {
	/**
	 * Item being drawn, set only by handleNode; it is null until then, so measuring or rendering
	 * before handleNode throws NullPointerException.
	 */
	public MenuItem2 layout;

	/**
	 * Last-seen copies of the item's state, pressed flag and enabled state; render compares the
	 * item against them to decide whether to restart lastUpdate.
	 */
	public ButtonState2 state;
	public boolean checked;
	public ButtonState enabledState;

	/**
	 * Batch time of the most recent visual change; render passes the batch time minus this to
	 * every timed draw as the elapsed time.
	 */
	public long lastUpdate;

	/**
	 * Per-row style tables; each array is indexed by the item's index.
	 */
	public final KnobGroupLayout cells;

	/**
	 * Ellipsis cache: renderedText is the ellipsized form of lastText at lastWidth.
	 */
	public CharSequence renderedText;
	public CharSequence lastText;
	public int lastWidth;

	public LabelRenderer(KnobGroupLayout cells) {
		this.cells = cells;
		renderedText = null;
		lastText = null;
		// Integer.MIN_VALUE matches no ordinary text width, so the first render computes
		// renderedText.
		lastWidth = Integer.MIN_VALUE;
	}

	/**
	 * The cast throws ClassCastException for any widget that is not a MenuItem2.
	 */
	@Override
	public void handleNode(Widget widget) {
		this.layout = (MenuItem2) widget;
	}

	/**
	 * The argument is ignored; the width comes from getMaxWidth alone.
	 */
	@Override
	public int measurePreferredWidth(int i) {
		return getMaxWidth();
	}

	/**
	 * Computes the preferred height: starts from the height of the row's first normal background
	 * cell and only ever grows it.
	 */
	@Override
	public int getMarginLeft() {
		int gridItemRow = layout.index;

		int uiHeight = cells.leftCells[gridItemRow][0].getHeight();

		Canvas icon = layout.onPress;
		Insets sizes = cells.sizes[gridItemRow];
		CharSequence mainText = layout.text;

		if (icon != null && mainText != null) {
			app.geometry.Alignment alignment = cells.alignments[gridItemRow];
			// ordinals 0-5 place the icon beside the text, 6 and 7 above or below it
			switch (alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					// Side by side, the taller of icon and text sets the content height; top 4,
					// icon 16, text 12 and bottom 4 give 24, used only if above the cell height.
					int gc = Math.max(icon.getHeight(), cells.layoutDirection.measureAdvance(mainText));
					int newControlLength = sizes.top + gc + sizes.bottom;
					if (newControlLength > uiHeight) {
						uiHeight = newControlLength;
					}
					break;
				}
				// Icon and text are stacked here, so their heights and the gap add up.
				case 6:
				case 7: {
					// For example top 4 + icon 16 + gap 3 + text 12 + bottom 4 = 39.
					int stacked = sizes.top + icon.getHeight() + cells.borders[gridItemRow].gap
						+ cells.layoutDirection.measureAdvance(mainText) + sizes.bottom;
					if (stacked > uiHeight) {
						uiHeight = stacked;
					}
					break;
				}
				// Ordinals above 7 are rejected with ArenaException instead of being measured.
				default:
					throw new ArenaException("Alignment not implemented: " + alignment, 0);
			}
		} else if (icon != null) {
			int newImageHeight = sizes.top + icon.getHeight() + sizes.bottom;
			if (newImageHeight > uiHeight) {
				uiHeight = newImageHeight;
			}
		} else if (mainText != null) {
			int newTextHeight = sizes.top + cells.layoutDirection.measureAdvance(mainText) + sizes.bottom;
			if (newTextHeight > uiHeight) {
				uiHeight = newTextHeight;
			}
		}

		// The row's side height is a final floor, applied whether or not there is any content.
		if (cells.sides[gridItemRow].height > uiHeight) {
			uiHeight = cells.sides[gridItemRow].height;
		}
		return uiHeight;
	}

	/**
	 * Hit test in item-local coordinates: edges at 0 count as inside, edges at width and height as
	 * outside.
	 */
	@Override
	public boolean test(int relX, int relY) {
		return relX >= 0
			&& relY >= 0
			&& (relX < layout.width && relY < layout.height);
	}

	/**
	 * Ignores its argument and returns the same height as getMarginLeft.
	 */
	@Override
	public int measurePreferredHeight(int i) {
		return getMarginLeft();
	}

	/**
	 * Computes the preferred width the same way getMarginLeft computes height, starting from the
	 * width of the row's first normal background cell.
	 */
	@Override
	public int getMaxWidth() {
		int gridItemRow = layout.index;
		int uiWidth = cells.leftCells[gridItemRow][0].getWidth();

		Canvas icon = layout.onPress;
		Insets sizes = cells.sizes[gridItemRow];
		CharSequence mainText = layout.text;

		if (icon != null && mainText != null) {
			app.geometry.Alignment alignment = cells.alignments[gridItemRow];
			switch (alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// Icon, gap and text sit in one row, so all widths add: left 5 + icon 16 + gap
					// 4 + text 40 + right 5 = 70.
					int aw =
						sizes.left + icon.getWidth() +
						cells.borders[gridItemRow].gap +
						cells.layoutDirection.measureText(mainText) + sizes.right;
					if (aw > uiWidth) {
						uiWidth = aw;
					}
					break;
				// Stacked layouts need the wider of the icon and the text.
				case 6:
				case 7: {
					int sw =
						sizes.left + Math.max(icon.getWidth(), cells.layoutDirection.measureText(mainText)) + sizes.right;
					if (sw > uiWidth) {
						uiWidth = sw;
					}
					break;
				}
				default:
					throw new ArenaException("Alignment not implemented: " + alignment, 0);
			}
		} else if (icon != null) {
			int aw =
				sizes.left + icon.getWidth() + sizes.right;
			if (aw > uiWidth) {
				uiWidth = aw;
			}
		} else if (mainText != null) {
			int aw =
				sizes.left + cells.layoutDirection.measureText(mainText) + sizes.right;
			if (aw > uiWidth) {
				uiWidth = aw;
			}
		}
		// The row's side width is a final floor, as in the height calculation.
		if (cells.sides[gridItemRow].width > uiWidth) {
			uiWidth = cells.sides[gridItemRow].width;
		}
		return uiWidth;
	}

	@Override
	public void render(Batch batch) {
		// restart the timed animation whenever any visual state changes
		if (layout.state != this.state) {
			this.state = layout.state;
			this.lastUpdate = batch.getTime();
		}
		if (layout.pressed != checked) {
			this.checked = layout.pressed;
			this.lastUpdate = batch.getTime();
		}
		if (layout.enabledState != this.enabledState) {
			this.enabledState = layout.enabledState;
			this.lastUpdate = batch.getTime();
		}
		int gridItemRow = layout.index;
		// Background column is the state ordinal, shifted past every ClickState value when
		// pressed; with ordinal 1 and three ClickState values, a pressed label uses column 4.
		int columnIndex = state.ordinal();
		if (checked) {
			columnIndex += ClickState.VALUES.length;
		}

		int w = layout.width;
		int h = layout.height;
		int fontColor;
		int xPadFontPress = 0;
		int yPadFontPress = 0;
		// Computed after the sync above, so the frame of a change draws with elapsed 0.
		long elapsed = batch.getTime() - lastUpdate;

		// Disabled labels draw from rightCells, column 1 if pressed else 0, and take colour and
		// press offset from slot 9 or 8; otherwise slot columnIndex*2 is read for normal and
		// columnIndex*2+1 for highlighted, so column 2 reads slots 4 and 5.
		if (enabledState == ButtonState.DISABLED) {
			this.cells.rightCells[gridItemRow][checked ? 1 : 0].drawRegionTimed(batch, 0, 0, w, h, elapsed);
			fontColor = this.cells.widths[checked ? 9 : 8];
			Size pad = this.cells.paddings[checked ? 9 : 8];
			xPadFontPress = pad.width;
			yPadFontPress = pad.height;
		} else if (enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
			this.cells.midCells[gridItemRow][columnIndex].drawRegionTimed(batch, 0, 0, w, h, elapsed);
			fontColor = this.cells.widths[columnIndex * 2 + 1];
			Size pad = this.cells.paddings[columnIndex * 2 + 1];
			xPadFontPress = pad.width;
			yPadFontPress = pad.height;
		} else {
			this.cells.leftCells[gridItemRow][columnIndex].drawRegionTimed(batch, 0, 0, w, h, elapsed);
			fontColor = this.cells.widths[columnIndex * 2];
			Size pad = this.cells.paddings[columnIndex * 2];
			xPadFontPress = pad.width;
			yPadFontPress = pad.height;
		}

		// Disabled labels show onRelease as the icon; all others show onPress.
		Canvas icon = enabledState != ButtonState.DISABLED ? layout.onPress : layout.onRelease;

		Insets sizes = cells.sizes[gridItemRow];
		CharSequence mainText = layout.text;
		// Content box inside the insets; a width of 120 with left 10 and right 10 leaves 100.
		int availableWidth = w - (sizes.left + sizes.right);
		int availableHeight = h - (sizes.top + sizes.bottom);

		// Text beside the icon only gets the width left after the icon and gap.
		int textWidth = availableWidth;
		if (icon != null && mainText != null && cells.alignments[gridItemRow].ordinal() <= 5) {
			// For example 100 available, icon 16 and gap 4 leave 80 for the text.
			textWidth = availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap;
		}

		// Ellipsize again only when the text reference or the text width changes. The check is by
		// identity, so a new but equal CharSequence also triggers it.
		if (lastText != mainText || lastWidth != textWidth) {
			lastText = mainText;
			lastWidth = textWidth;
			renderedText = TextUtils2.ellipsize(cells.layoutDirection, mainText, textWidth);
		}

		app.geometry.Alignment alignment = this.cells.alignments[gridItemRow];

		// Text positions below use the ellipsized string, cut to the width it is drawn in.
		if (icon != null && renderedText != null) {
			// Ordinals 0 to 5 centre the icon vertically: with availableHeight 30 and icon 16, its
			// top sits 7 below sizes.top plus the press offset.
			switch (alignment.ordinal()) {
				case 0:
					// icon on the left, text after it
					icon.drawTimedAt(batch, xPadFontPress + sizes.left,
						(availableHeight - icon.getHeight()) / 2 + (sizes.top + yPadFontPress), elapsed);
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						icon.getWidth() + xPadFontPress + sizes.left + cells.borders[gridItemRow].gap,
						yPadFontPress + sizes.top,
						availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap,
						availableHeight,
						Alignment.POPULAR,
						Alignment.CENTRED);
					break;
				// Ordinals 0, 1 and 2 differ only in horizontal text alignment: POPULAR, CENTRED,
				// POPULAR_OPPOSITE; ordinals 3, 4 and 5 repeat that pattern with the icon on the
				// right.
				case 1:
					icon.drawTimedAt(batch, xPadFontPress + sizes.left,
						(availableHeight - icon.getHeight()) / 2 + (sizes.top + yPadFontPress), elapsed);
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						icon.getWidth() + xPadFontPress + sizes.left + cells.borders[gridItemRow].gap,
						yPadFontPress + sizes.top,
						availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap,
						availableHeight,
						Alignment.CENTRED,
						Alignment.CENTRED);
					break;
				case 2:
					icon.drawTimedAt(batch, xPadFontPress + sizes.left,
						(availableHeight - icon.getHeight()) / 2 + (sizes.top + yPadFontPress), elapsed);
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						icon.getWidth() + xPadFontPress + sizes.left + cells.borders[gridItemRow].gap,
						yPadFontPress + sizes.top,
						availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap,
						availableHeight,
						Alignment.POPULAR_OPPOSITE,
						Alignment.CENTRED);
					break;
				case 3:
					// icon on the right, text before it
					icon.drawTimedAt(batch,
						sizes.left + xPadFontPress + availableWidth - icon.getWidth(),
						(availableHeight - icon.getHeight()) / 2 + (sizes.top + yPadFontPress), elapsed);
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap,
						availableHeight,
						Alignment.POPULAR,
						Alignment.CENTRED);
					break;
				case 4:
					icon.drawTimedAt(batch,
						sizes.left + xPadFontPress + availableWidth - icon.getWidth(),
						(availableHeight - icon.getHeight()) / 2 + (sizes.top + yPadFontPress), elapsed);
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap,
						availableHeight,
						Alignment.CENTRED,
						Alignment.CENTRED);
					break;
				case 5:
					icon.drawTimedAt(batch,
						sizes.left + xPadFontPress + availableWidth - icon.getWidth(),
						(availableHeight - icon.getHeight()) / 2 + (sizes.top + yPadFontPress), elapsed);
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth - icon.getWidth() - cells.borders[gridItemRow].gap,
						availableHeight,
						Alignment.POPULAR_OPPOSITE,
						Alignment.CENTRED);
					break;
				case 6:
					// icon centred above the text
					icon.drawTimedAt(batch,
						(availableWidth - icon.getWidth()) / 2 + sizes.left + xPadFontPress,
						yPadFontPress + sizes.top, elapsed);
					// Text starts below the icon and gap and gets the height left over.
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						icon.getHeight() + yPadFontPress + sizes.top + cells.borders[gridItemRow].gap,
						availableWidth,
						availableHeight - icon.getHeight() - cells.borders[gridItemRow].gap,
						Alignment.CENTRED,
						Alignment.CENTRED);
					break;
				case 7:
					// icon centred below the text
					icon.drawTimedAt(batch,
						(availableWidth - icon.getWidth()) / 2 + sizes.left + xPadFontPress,
						sizes.top + yPadFontPress + availableHeight - icon.getHeight(), elapsed);
					// Text keeps the top of the box and loses the icon and gap from its height, so
					// the icon sits in the freed space at the bottom.
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth,
						availableHeight - icon.getHeight() - cells.borders[gridItemRow].gap,
						Alignment.CENTRED,
						Alignment.CENTRED);
					break;
				default:
					// Unknown ordinals are logged and nothing more is drawn, whereas the measuring
					// methods throw.
					Diagnostics.logDebug("Alignment not implemented: " + alignment);
			}
		} else if (icon != null) {
			// With no text the icon is centred on both axes, whatever the alignment.
			icon.drawTimedAt(batch,
				(availableWidth - icon.getWidth()) / 2 + xPadFontPress + sizes.left,
				(availableHeight - icon.getHeight()) / 2 + (yPadFontPress + sizes.top), elapsed);
		} else if (renderedText != null) {
			// Text alone uses the same horizontal alignment as when an icon is present: ordinals 0
			// and 3 POPULAR, 2 and 5 POPULAR_OPPOSITE, the rest CENTRED.
			switch (alignment.ordinal()) {
				case 0:
				case 3:
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth,
						availableHeight,
						Alignment.POPULAR,
						Alignment.CENTRED);
					break;
				case 1:
				case 4:
				case 6:
				case 7:
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth,
						availableHeight,
						Alignment.CENTRED,
						Alignment.CENTRED);
					break;
				case 2:
				case 5:
					cells.layoutDirection.drawAligned(batch,
						renderedText,
						fontColor,
						xPadFontPress + sizes.left,
						yPadFontPress + sizes.top,
						availableWidth,
						availableHeight,
						Alignment.POPULAR_OPPOSITE,
						Alignment.CENTRED);
					break;
				default:
					Diagnostics.logDebug("Alignment not implemented: " + alignment);
			}
		}
	}

	/**
	 * Draws nothing; all drawing happens in render.
	 */
	@Override
	public void renderContent(Batch batch) {
		// no-op
	}
}
