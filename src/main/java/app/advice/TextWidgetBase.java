/*
 * Draws and measures an editable text field bound to an EditorBase host, which handleNode sets and
 * which must be present before any other method runs. render first compares the host's focus,
 * pointer mode, enabled state, selection end and text length with cached copies, and restarts a
 * timer on any change. That timer drives the background animation and the caret blink. The shown
 * text comes from getDisplayText, which may swap in a mask string or a selection adapter. render
 * and both seek methods share the lines layout buffer; the seek methods scan pixels through
 * getOffsetAt to move the caret sideways or between lines.
 */
package app.advice;

import java.util.Arrays;
import app.holder.TextWidget;
import app.ui8.EditorBase;
import app.ui8.ButtonState;
import app.ui8.ImageButton;
import app.collect.TextBuilder;
import app.input.MouseDevice;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.board.BoardSolver;
import app.font.FontMetrics;
import app.font.Alignment;
import app.font.TextUtils2;
import app.pixel.Canvas;
import app.graphics.Batch;
import app.crash.Diagnostics;
import app.text.TextDirection;
import app.effects.EmptyNode;
import text.markup2.StyledText;
import gradient.ConstantValue;
import app.geometry.Insets;
import app.geometry2.Size;
import app.ui.state.EnabledState;
import widget.Widget;

/**
 * Renderer for an editable text widget.
 * Draws a background per state, the text or its masked form, a hint
 * when the text is empty, and the blinking cursor. Also maps positions
 * to text offsets for cursor movement.
 */
public abstract class TextWidgetBase implements TextWidget {

	/**
	 * Cursor object handed to the mouse handler's applyCursor and popCursor as the pointer mode
	 * leaves or returns to NORM.
	 */
	public final AnimatedCursor owner;

	public final Canvas placeholderLayer;

	public final Canvas ltrLayer;

	public final Canvas rtlLayer;

	public final FontMetrics textPainter;

	/**
	 * Tint colors passed to drawAligned and pushColor; in enabled, unfocused states they are
	 * indexed by the pointer mode ordinal.
	 */
	public final int[] offsets = new int[5];

	/**
	 * Backgrounds, indexed like offsets; mode.ordinal() must be below 4 for render's index to be
	 * valid.
	 */
	public final Canvas[] layers = new Canvas[4];

	public final ConstantValue fontInfo;

	public final int maxLines;

	public final FontMetrics hintPainter;

	public final int hintColor;

	public EditorBase host;

	/**
	 * Mouse handler that currently has owner applied, or null; it keeps the cursor from being
	 * applied or popped twice.
	 */
	public MouseDevice hintAccessor = null;

	public Alignment alignment = Alignment.NATURAL;

	/**
	 * Last seen selection end and text length; a change restarts the timer, so the caret shows
	 * again at once.
	 */
	public int cursorPos;

	public int textLength;

	/**
	 * Raw text stored when the host has a selection, with isSpanned telling whether it is
	 * StyledText; getDisplayText then returns refreshAction instead.
	 */
	public CharSequence pendingText;

	public boolean isSpanned;

	public Size size;

	public Insets padding;

	/**
	 * Last seen pointer mode; it is null before the first render, so that first change swaps no
	 * cursor.
	 */
	public ButtonState mode;

	public app.ui.state.ButtonState spellCheck;

	public TextBuilder textBuffer;

	/**
	 * Copy of host.focused; when true, render uses the focused background and tint and blinks the
	 * caret.
	 */
	public boolean caretVisible;

	/**
	 * Batch time of the last state change; animation and blink are measured from it.
	 */
	public long lastChangeTime;

	public final ColorBand clearAction = new ColorBand(this);

	public final TextAdapter refreshAction = new TextAdapter(this, 0);

	/**
	 * Layout result reused by render and the seek methods; after layoutInto, step gives the caret
	 * x and cursor its y within the text area.
	 */
	public final BoardSolver lines = new BoardSolver(3);

	/**
	 * Set by handleNode for ImageButton hosts; measurement then uses one line of height and a
	 * width based on the host's maximum length.
	 */
	public boolean isCentred;

	public Canvas emptyLayer;

	/**
	 * Hint cache: displayText holds the possibly ellipsized hint for lastRaw at lastWidth by
	 * lastHeight; MIN_VALUE makes the first comparison miss.
	 */
	public CharSequence displayText = null;

	public CharSequence lastRaw = null;

	public int lastWidth = Integer.MIN_VALUE, lastHeight = Integer.MIN_VALUE;

	/**
	 * offsets and layers are indexed by state in render: index 3 is used while focused,
	 * offsets[4] with emptyLayer while disabled.
	 */
	public TextWidgetBase(ElementSpec spec) {
		// Font accessor, insets
		padding = spec.padding;
		size = spec.minimum;
		owner = spec.font;
		placeholderLayer = spec.normalIcon;
		ltrLayer = spec.hoverIcon;
		rtlLayer = spec.pressedIcon;
		textPainter = spec.textFont;
		// These ints serve as tint colors in render.
		offsets[0] = spec.textSize;
		offsets[1] = spec.dimmedSize;
		offsets[2] = spec.checkedSize;
		offsets[3] = spec.disabledSize;
		offsets[4] = spec.focusSize;
		fontInfo = ConstantValue.of(spec.errorSize);
		maxLines = spec.spacing;
		layers[0] = spec.dimmedIcon;
		layers[1] = spec.checkedIcon;
		layers[2] = spec.disabledIcon;
		layers[3] = spec.focusIcon;
		emptyLayer = spec.errorIcon;
		hintPainter = spec.labelFont;
		hintColor = spec.labelSpacing;
	}

	/**
	 * Non-centred width is the largest of size.width, the first background's width and the padded
	 * result of textPainter.indexAt for the reduced width. Centred fields use getMaxWidth instead.
	 */
	@Override
	public int measurePreferredWidth(int forWidth) {
		if (isCentred)
			return getMaxWidth();
		else {
			CharSequence string = getDisplayText();
			int height = layers[0].getWidth();
			// The vertical padding is taken from the width and the horizontal padding added to the
			// measured height, the reverse of measurePreferredHeight.
			forWidth -= padding.top + padding.bottom;
			height = Math.max(height, padding.left + textPainter.indexAt(forWidth, string) + padding.right);
			return Math.max(size.width, height);
		}
	}

	@Override
	public int getMarginLeft() {
		int height = layers[0].getHeight();
		height = Math.max(height, padding.top + textPainter.lineHeight() + padding.bottom);
		return Math.max(size.height, height);
	}

	/**
	 * Half-open bounds: x equal to host.width or y equal to host.height is outside.
	 */
	@Override public boolean test(int x, int y) {
		return x >= 0 && y >= 0 && x < host.width && y < host.height;
	}

	@Override
	public int measurePreferredHeight(int forWidth) {
		if (isCentred)
			return getMarginLeft();
		// Get displayed text
		CharSequence text = getDisplayText();

		int minHeight = layers[0].getHeight();
		forWidth -= padding.left + padding.right;
		// Example: padding 3 and 3 with offsetFor 24 gives 30; a trailing newline and line height
		// 12 make it 42, which is then raised to the layer height and size.height.
		int result = padding.top + textPainter.offsetFor(forWidth, text) + padding.bottom;

		// Extra line for a trailing line break
		if (text != null && text.length() >= 1) if (text.charAt(text.length() - 1) == '\n') result += textPainter.lineHeight();

		minHeight = Math.max(minHeight, result);
		return Math.max(size.height, minHeight);
	}

	/**
	 * Centred: padding plus the width of host.getMaxLength() glyphs. Otherwise only the padding
	 * counts toward the width, next to the layer and minimum width.
	 */
	@Override
	public int getMaxWidth() {
		if (isCentred) {
			int forWidth = layers[0].getWidth();
			forWidth = Math.max(forWidth, padding.left + textPainter.glyphWidth(host.getMaxLength()) + padding.right);
			return Math.max(size.width, forWidth);
		} else {
			int width = layers[0].getWidth();
			width = Math.max(width, padding.left + padding.right);
			return Math.max(size.width, width);
		}
	}

	@Override public void render(Batch batch) {
		// Update timer
		if (host.focused != caretVisible) {
			caretVisible = host.focused;
			lastChangeTime = batch.getTime();
		}
		if (host.pointerMode != mode) {
			if (mode != null) {
				MouseDevice acc = host.getOwner().gameWorld;
				// Returning to NORM pops the cursor if one was applied; leaving NORM applies it
				// once and records the handler. Without a gameWorld nothing is swapped, but mode
				// still updates.
				if (acc != null) {
					if (host.pointerMode == ButtonState.NORM) {
						if (hintAccessor != null) {
							((MouseHandler) acc).popCursor(owner);
							hintAccessor = null;
						}
					} else if (mode == ButtonState.NORM)
						if (hintAccessor == null) {
							((MouseHandler) acc).applyCursor(owner);
							hintAccessor = acc;
						}
				}
			}
			mode = host.pointerMode;
			lastChangeTime = batch.getTime();
		}
		if (host.enabledState != spellCheck) {
			spellCheck = host.enabledState;
			lastChangeTime = batch.getTime();
		}
		if (host.getSelectionEnd() != cursorPos) {
			cursorPos = host.getSelectionEnd();
			lastChangeTime = batch.getTime();
		}
		// Null host text leaves textLength unchanged.
		if (host.getText() != null) if (host.getText().length() != textLength) {
			textLength = host.getText().length();
			lastChangeTime = batch.getTime();
		}

		// Compute tint
		int index = mode.ordinal();
		int backdropWidth = host.width, backdropHeight = host.height;
		// Time since the last change. The caret is drawn while (time / 500 & 1) is 0, so times 0
		// to 499 show it and 500 to 999 hide it. Any state change therefore restarts it visible.
		long time = batch.getTime() - lastChangeTime;
		int tint;
		// Focus is checked before the enabled state, so a focused but disabled field still gets
		// the focused background and tint.
		if (caretVisible) {
			layers[3].drawRegionTimed(batch, 0, 0, backdropWidth, backdropHeight, time);
			tint = offsets[3];
		} else if (spellCheck != EnabledState.DISABLED) {
			layers[index].drawRegionTimed(batch, 0, 0, backdropWidth, backdropHeight, time);
			tint = offsets[index];
		} else {
			emptyLayer.drawRegionTimed(batch, 0, 0, backdropWidth, backdropHeight, time);
			tint = offsets[4];
		}
		CharSequence string = getDisplayText();
		if (string != null) {
			// Text area is the host size minus padding; getOffsetAt and the seek methods use the
			// same formula, so hits and caret positions agree.
			int forWidth = backdropWidth - padding.left - padding.right;
			int height = backdropHeight - padding.top - padding.bottom;
			// No hint -> write text
			if (string.length() > 0) textPainter.drawAligned(batch, string, tint, padding.left, padding.top, forWidth, height, host.getDirection(), alignment);
			// Display hint
			else {
				CharSequence text = host.getHint();
				// The hint is skipped while disabled. It is rebuilt only when the hint object,
				// compared by reference, or the text area changes; a height under two hint lines
				// makes it ellipsized to forWidth.
				if (text != null) if (spellCheck != EnabledState.DISABLED) {
					// Reuse the cached hint
					if (lastRaw != text || lastWidth != forWidth || lastHeight != height) {
						lastRaw = text;
						lastWidth = forWidth;
						lastHeight = height;
						// Ellipsize if height is too small
						if (hintPainter != null && height < hintPainter.lineHeight() * 2) text = TextUtils2.ellipsize(hintPainter, lastRaw, forWidth);
						else
							text = lastRaw;
						displayText = text;
					} else
						text = displayText;
					// Draw
					hintPainter.drawAligned(batch, text, hintColor, padding.left, padding.top, forWidth, height, host.getDirection(), alignment);
				}
			}
			// Draw cursor
			if (caretVisible && (time / 500 & 1) == 0) {
				// A null hasCrashed counts as true. In that case cursorPos is halved to index the
				// string (7 gives offset 3), and an offset at or past the end uses the layout's
				// base direction; otherwise placeholderLayer is drawn.
				Canvas cur;
				// Pick the cursor image
				if (Diagnostics.hasCrashed == null ? true : Diagnostics.hasCrashed) {
					int offset = cursorPos / 2;
					// Right-to-left cursor for unmasked right-to-left text
					if (offset >= string.length()) cur = host.getMaskChar() == '\0' && host.getLayout().getBaseDirection() != TextDirection.L2R ? rtlLayer : ltrLayer;
					else
						cur = host.getMaskChar() == '\0' && host.getLayout().getDirectionAt(offset) != TextDirection.L2R ? rtlLayer : ltrLayer;
				} else {
					cur = placeholderLayer;
				}

				// Get cursor pos
				textPainter.layoutInto(lines, cursorPos, string, forWidth, height, host.getDirection(), alignment);
				// The caret image is centered on lines.step and drawn from 2 above lines.cursor,
				// lineHeight + 2 tall and tinted like the text; pushColor and popColor must stay
				// paired.
				int x = padding.left + lines.step - cur.getWidth() / 2, y = padding.top + lines.cursor;
				// Draw cursor
				batch.pushColor(tint);
				cur.drawRegion(batch, x, y - 2, cur.getWidth(), textPainter.lineHeight() + 2);
				batch.popColor();
			}
		}
	}

	@Override
	public void renderContent(Batch batch) {

	}

	/**
	 * Shrinks the height by the vertical padding and 2 and zeroes the width. Example: height 30
	 * with padding 4 and 4 gives 20. It then drops all padding and sets every background,
	 * including the disabled one, to EmptyNode.
	 */
	public void resetLayout() {
		size = Size.of(0, size.height - padding.top - padding.bottom - 2);
		padding = Insets.of(0, 0, 0, 0);
		EmptyNode empty = EmptyNode.INSTANCE;
		Arrays.fill(layers, empty);
		emptyLayer = empty;
	}

	/**
	 * ImageButton hosts switch to centred mode with centred alignment. Other hosts clear the flag
	 * but keep the current alignment.
	 */
	@Override
	public void handleNode(Widget template) {
		host = (EditorBase) template;
		if (host instanceof ImageButton) {
			isCentred = true;
			alignment = Alignment.CENTRED;
			return;
		}
		isCentred = false;
	}

	/**
	 * Shifts widget coordinates into the padded area before the hit test; returns 0 when there is
	 * no display text.
	 */
	public int getOffsetAt(int x, int y) {
		CharSequence str = getDisplayText();
		if (str != null) {
			int forWidth = host.width - padding.left - padding.right;
			int height = host.height - padding.top - padding.bottom;
			return textPainter.hitTest(x - padding.left, y - padding.top, str, forWidth, height, host.getDirection(), alignment);
		} else
			return 0;
	}

	/**
	 * Finds the next caret offset sideways. It lays out the caret, then steps one pixel at a time
	 * from its x toward the padded edge, hit-testing on the same y. If the line holds no further
	 * offset, it tries the neighbouring line as chosen by text direction; if that fails it returns
	 * cursor unchanged. Null or empty text gives 0.
	 */
	public int seekWordBoundary(int cursor, boolean toLeft) {
		CharSequence text = getDisplayText();

		if (text != null) {
			if (text.length() > 0) {
				int forWidth = host.width - padding.left - padding.right;
				int height = host.height - padding.top - padding.bottom;
				textPainter.layoutInto(lines, cursor, text, forWidth, height, host.getDirection(), alignment);
				int step = lines.step;
				int x = step + padding.left;
				int y = lines.cursor + padding.top;
				Boolean superCrash = Diagnostics.hasCrashed;
				boolean crashed = superCrash == null ? true : superCrash;
				if (toLeft) {
					// Step left pixel by pixel until the offset changes
					for (int i = x - 1; i >= padding.left; i--) {
						int idx = getOffsetAt(i, y);
						if (crashed && idx != cursor) return idx;
						if (!crashed) {
							// Accept only when the rounded offset lies further left
							if ((idx + 1) / 2 * 2 != cursor) {
								textPainter.layoutInto(lines, (idx + 1) / 2 * 2, text, forWidth, height, host.getDirection(), alignment);
								if (lines.step < step) return idx;
							}
						}
					}
					// Line wrapping
					if (TextDirection.detectDirection(text, null) == TextDirection.L2R) {
						// Probes half a line above lines.cursor at the right edge, and only if
						// that point is not above the text area.
						int top = y - padding.top;
						top += textPainter.lineHeight() / 2 - textPainter.lineHeight();
						if (top >= 0)
							return getOffsetAt(host.width - padding.right - 1, top + padding.top);
					} else {
						int top = y - padding.top;
						top += textPainter.lineHeight() / 2;
						if (top + textPainter.lineHeight() < measurePreferredHeight(host.width) - padding.top - padding.bottom) return getOffsetAt(host.width - padding.right - 1,
							top + textPainter.lineHeight() + padding.top);
					}
				} else {
					// Step right pixel by pixel until the offset changes
					for (int i = x + 1; i <= host.width - padding.right - 1; i++) {
						int idx = getOffsetAt(i, y);
						if (crashed && idx != cursor) return idx;
						if (!crashed) {
							// Accept only when the rounded offset lies further right
							if ((idx + 1) / 2 * 2 != cursor) {
								textPainter.layoutInto(lines, (idx + 1) / 2 * 2, text, forWidth, height, host.getDirection(), alignment);
								if (lines.step > step) return idx;
							}
						}
					}
					// Line wrapping
					if (TextDirection.detectDirection(text, null) == TextDirection.L2R) {
						// Probes half a line below lines.cursor at the left edge, and only if a
						// further line fits within measurePreferredHeight less padding.
						int top = y - padding.top;
						top += textPainter.lineHeight() / 2;
						if (top + textPainter.lineHeight() < measurePreferredHeight(host.width) - padding.top - padding.bottom) return getOffsetAt(padding.left, top + textPainter.lineHeight() + padding.top);
					} else {
						int top = y - padding.top;
						top += textPainter.lineHeight() / 2 - textPainter.lineHeight();
						if (top >= 0) return getOffsetAt(padding.left, top + padding.top);
					}
				}
				return cursor;
			}
		}
		return 0;
	}

	/**
	 * Moves one line up or down at the caret's x. Example: lines.cursor 12 and line height 12
	 * probe y 6 going up and 30 going down. A probe outside the laid-out height returns cursor
	 * unchanged; null or empty text gives 0.
	 */
	public int seekLineBoundary(int cursor, boolean toUpper) {
		CharSequence text = getDisplayText();

		if (text != null) {
			if (text.length() > 0) {
				int forWidth = host.width - padding.left - padding.right;
				int height = host.height - padding.top - padding.bottom;
				textPainter.layoutInto(lines, cursor, text, forWidth, height, host.getDirection(), alignment);
				int y = lines.cursor + textPainter.lineHeight() / 2 + (toUpper ? -textPainter.lineHeight() : textPainter.lineHeight());
				// Outside widget
				if (y < 0 || y >= measurePreferredHeight(host.width) - padding.top - padding.bottom)
					return cursor;
				else
					return getOffsetAt(lines.step + padding.left, y + padding.top);
			}
		}
		return 0;

	}

	/**
	 * Returns the host layout when no mask char is set, or else a buffer of mask chars as long as
	 * the host text. Either result is replaced by refreshAction while a selection exists.
	 */
	public CharSequence getDisplayText() {
		CharSequence raw;
		if (host.getMaskChar() == '\0')
			raw = host.getLayout();
		else {
			// Recycle builder
			if (textBuffer == null) textBuffer = new TextBuilder(Math.min(64, host.getMaxLength()));
			// The buffer is rebuilt only when its length or first char no longer matches. Example:
			// text "abc" with mask '*' gives "***", which is kept until the length or the mask
			// changes.
			if (textBuffer.length != host.getText().length() || (textBuffer.length > 0 && textBuffer.chars[0] != host.getMaskChar())) {
				textBuffer.clear();
				char mask = host.getMaskChar();
				for (int i = 0; i < host.getText().length(); i++)
					textBuffer.append(mask);
			}
			raw = textBuffer;
		}
		// With a selection the text is wrapped by the adapter
		if (host.hasSelection()) {
			pendingText = raw;
			isSpanned = raw instanceof StyledText;
			raw = refreshAction;
		}
		return raw;
	}

}
