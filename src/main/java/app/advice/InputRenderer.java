/*
 * Draws a button-like widget and reports its preferred size. Once handleNode has bound a Button,
 * the measure methods add up padding, icon, gap and text extents. They then take the largest of
 * that sum, the first background canvas and the style minimum. render picks a background, font,
 * colour and per-state offset from the enabled state and press mode, then places the icon and text
 * by the alignment ordinal. Between frames it keeps cache fields (last text, room, font and layout
 * source) and a timestamp of the last state change, which drives the timed drawing.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.graphics.Batch;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.text.BidiProcessor;
import app.text.BidiSequence;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.Button;
import app.ui8.PressState2;
import audio.volume.AudioSource;
import widget.Widget;

/**
 * Generic over the Button subtype so that setState can hand callers a typed state; T is erased, so
 * a Button of another subtype passes the cast and only fails where a caller uses it as T.
 */
public class InputRenderer<T extends Button> implements PairPredicate {

	public static final MultiCallback TYPE = new MultiCallback(26);

	/**
	 * Last enabled and press states seen by render; both start null, so the first render sees a
	 * change and stamps lastTime unless the widget's own value is also null.
	 */
	public ButtonState enabledState;
	public PressState2 mode;
	/**
	 * Bound widget; it stays null until handleNode or setState is called, and every measure, test
	 * and render call reads it.
	 */
	public T state;

	public FontMetrics font;

	/**
	 * showText is the text actually drawn, possibly ellipsized; lastText, lastWidth, lastHeight
	 * and lastFont are the inputs it was computed from, and each render compares them to decide
	 * whether to recompute.
	 */
	public CharSequence showText;
	public CharSequence lastText;
	public int lastWidth;
	public int lastHeight;
	private FontMetrics lastFont;
	public FontMetrics highlightFont;
	public app.geometry.Alignment alignment;
	public final Canvas disabledElement;
	public final AudioSource context;
	/**
	 * Backgrounds are indexed by press-mode ordinal, so the mode ordinal must be below 3;
	 * highlightElements holds the focused counterparts in the same order.
	 */
	public final Canvas[] elements;
	public final Canvas[] highlightElements;
	public final Insets padding;
	public final Size minimumSize;
	public final Gapping gapping;
	/**
	 * textLayout is the bidi analysis of showText and is redone only when showText changes by
	 * reference; the factory is created once and reused.
	 */
	public BidiSequence textLayout;
	public BidiProcessor textLayoutFactory;
	/**
	 * Text colours by slot: 0 normal, 1 focus, 2 ready, 3 ready-focus, 4 pressed, 5 pressed-focus,
	 * 6 disabled; paddings holds per-state content offsets in the same slots.
	 */
	public final int[] sizes;
	public final Size[] paddings;
	/**
	 * Time of the last press or enabled change; render passes the time elapsed since then to the
	 * timed draw calls.
	 */
	public long lastTime;
	public CharSequence lastSource;

	public InputRenderer(final ButtonStyle style) {
		this.elements = new Canvas[3];
		this.highlightElements = new Canvas[3];
		this.sizes = new int[7];
		this.paddings = new Size[7];

		this.showText = null;
		this.lastText = null;
		// MIN_VALUE can match no computed room or height, so the first render always builds
		// showText, even when the text is null.
		this.lastWidth = Integer.MIN_VALUE;
		this.lastHeight = Integer.MIN_VALUE;

		this.padding = style.padding;
		this.minimumSize = style.minimumSize;
		this.gapping = style.gapping;
		this.context = style.graphics;
		this.font = style.normalFont;
		this.highlightFont = style.focusFont;
		this.alignment = style.alignment;
		// Plain and focused slots must stay interleaved per press mode, because render indexes
		// them as 2*mode and 2*mode+1.
		this.sizes[0] = style.normalColor;
		this.sizes[1] = style.focusColor;
		this.sizes[2] = style.readyColor;
		this.sizes[3] = style.readyFocusColor;
		this.sizes[4] = style.pressedColor;
		this.sizes[5] = style.pressedFocusColor;
		this.sizes[6] = style.disabledColor;
		this.paddings[0] = style.normalOffset;
		this.paddings[1] = style.focusOffset;
		this.paddings[2] = style.readyOffset;
		this.paddings[3] = style.readyFocusOffset;
		this.paddings[4] = style.pressedOffset;
		this.paddings[5] = style.pressedFocusOffset;
		this.paddings[6] = style.disabledOffset;
		// Element order follows the press-mode ordinal, matching the elements[mode.ordinal()]
		// lookup in render.
		this.elements[0] = style.normalView;
		this.elements[1] = style.readyView;
		this.elements[2] = style.pressedView;
		this.highlightElements[0] = style.focusView;
		this.highlightElements[1] = style.readyFocusView;
		this.highlightElements[2] = style.pressedFocusView;
		this.disabledElement = style.disabledView;
	}

	/**
	 * Sets the text colour of every enabled press state, focused or not; the disabled colour
	 * (index 6) stays, so a disabled button still looks disabled.
	 */
	public final void setColor(final int color) {
		for (int i = 0; i < 6; i++) {
			this.sizes[i] = color;
		}
	}

	@Override
	public final int measurePreferredWidth(final int i) {
		// Ignores the argument; the width comes from the content and the background alone.
		return getMaxWidth();
	}

	@Override
	public final int getMarginLeft() {
		// Preferred height starts from the normal background's height, so the result is never
		// below it; content height and the style minimum can only raise it.
		int localMax = this.elements[0].getHeight();
		Button localView = this.state;
		PressState2 localMode = PressState2.NORM;
		Canvas localIcon = localView.icons[0];
		CharSequence localText = localView.text;
		Insets localPadding = this.padding;
		int localSize = Integer.MIN_VALUE;
		// Only icons[0] and the text are measured, whatever the current press mode, so the size
		// does not change while the button is pressed.
		if (localIcon != null && localText != null) {
			// ordinals 0-5 put icon and text side by side, 6-7 stack them
			switch (this.alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					int localHeight = localIcon.getHeight();
					int localHeight2 = this.font.measureAdvance(localText);
					if (localHeight > localHeight2) {
						localHeight2 = localHeight;
					}

					// Side by side, the taller of icon and text decides: with padding 4+4, icon 16
					// and text 12 the result is 24.
					localSize = localPadding.top + localHeight2 + localPadding.bottom;
					break;
				}
				case 6:
				case 7: {
					// Stacked, the heights add with the gap between them: with padding 4+4, icon
					// 16, gap 2 and text 12 the result is 38.
					localSize = localPadding.top + localIcon.getHeight() + this.gapping.gap
							+ this.font.measureAdvance(localText) + localPadding.bottom;
					break;
				}
				// An unknown ordinal only logs; localSize stays MIN_VALUE, so the background
				// height wins.
				default: {
					Diagnostics.logDebug("Alignment not implemented: " + this.alignment);
				}
			}
		} else if (localIcon != null) {
			localSize = localPadding.top + localIcon.getHeight() + localPadding.bottom;
		} else if (localText != null) {
			localSize = localPadding.top + this.font.measureAdvance(localText) + localPadding.bottom;
		}

		// With neither icon nor text, localSize is still MIN_VALUE and the background height is
		// kept.
		if (localSize > localMax) {
			localMax = localSize;
		}

		// The style's minimum height acts as a floor.
		int localMin = this.minimumSize.height;
		return localMin > localMax ? localMin : localMax;
	}

	@Override
	public final boolean test(final int aX, final int aY) {
		// Hit test in widget-local coordinates: x must lie in [0, width) and y in [0, height), so
		// points on the right or bottom edge miss.
		return ((aX >= 0) && (aY >= 0) && (aX < this.state.width) && (aY < this.state.height));
	}

	@Override
	public final int measurePreferredHeight(final int i) {
		// Ignores the argument, like the width measure.
		return getMarginLeft();
	}

	@Override
	public final int getMaxWidth() {
		// Preferred width starts from the normal background's width and is raised only by content
		// width or the style minimum.
		int localMax = this.elements[0].getWidth();

		Button localView = this.state;
		PressState2 localMode = PressState2.NORM;

		Canvas localIcon = localView.icons[0];
		CharSequence localText = localView.text;
		Insets localPadding = this.padding;
		int localSize = Integer.MIN_VALUE;
		if ((localIcon != null) && (localText != null)) {
			// ordinals 0-5 put icon and text side by side, 6-7 stack them
			switch (this.alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// Side by side, the widths add: with padding 5+5, icon 16, gap 4 and text 40
					// the result is 70.
					localSize = localIcon.getWidth() + localPadding.left + this.gapping.gap
							+ this.font.measureText(localText) + localPadding.right;
					break;
				case 6:
				case 7:
					// Stacked, the wider of text and icon counts: with text 40, icon 16 and
					// padding 5+5 the result is 50.
					int localWidth = this.font.measureText(localText);
					int localWidth2 = localIcon.getWidth();
					if (localWidth > localWidth2) {
						localWidth2 = localWidth;
					}

					localSize = localPadding.left + localWidth2 + localPadding.right;
					break;
				// An unknown ordinal logs and leaves MIN_VALUE, so the background width wins.
				default:
					Diagnostics.logDebug("Alignment not implemented: " + this.alignment);
			}
		} else if (localIcon != null) {
			localSize = localPadding.left + localIcon.getWidth() + localPadding.right;
		} else if (localText != null) {
			localSize = localPadding.left + this.font.measureText(localText) + localPadding.right;
		}

		if (localSize > localMax) {
			localMax = localSize;
		}

		// The style's minimum width acts as a floor.
		int localMin = this.minimumSize.width;
		return (localMin > localMax) ? localMin : localMax;
	}

	@Override
	public void render(final Batch b) {
		// detect change in pressed-state and update the counter if needed
		if (this.state.pressState != this.mode) {
			this.mode = this.state.pressState;
			this.lastTime = b.getTime();
		}
		// adjust counter when enabled-state changes
		if (this.state.enabledState != this.enabledState) {
			this.enabledState = this.state.enabledState;
			this.lastTime = b.getTime();
		}
		// retrieve current state
		int localIdx = this.mode.ordinal();
		int localWidth = this.state.width;
		int localHeight = this.state.height;

		int localFontColor;
		Size localPadding;
		FontMetrics localFont;

		// Computed after both change checks, so dt is 0 on a frame where a state has just changed.
		long dt = b.getTime() - this.lastTime;

		// get correct rendering parameters
		if (this.enabledState == ButtonState.DISABLED) {
			this.disabledElement.drawRegionTimed(b, 0, 0, localWidth, localHeight, dt);

			localFont = this.font;
			localFontColor = this.sizes[6];
			localPadding = this.paddings[6];
		} else if (this.enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
			// Highlighted uses the focus font and the odd slots: mode ordinal 2 gives slot 1+2*2 =
			// 5, pressed-focus.
			this.highlightElements[localIdx].drawRegionTimed(b, 0, 0, localWidth, localHeight, dt);

			localFont = this.highlightFont;
			localFontColor = this.sizes[1 + (localIdx * 2)];
			localPadding = this.paddings[1 + (localIdx * 2)];
		} else {
			// Plain uses the even slots: mode ordinal 1 gives slot 2, ready.
			this.elements[localIdx].drawRegionTimed(b, 0, 0, localWidth, localHeight, dt);

			localFont = this.font;
			localFontColor = this.sizes[(localIdx * 2)];
			localPadding = this.paddings[(localIdx * 2)];
		}

		// get icon
		Canvas localIcon;
		if (this.enabledState != ButtonState.DISABLED) {
			// Enabled icons are also indexed by press mode; a disabled button shows the widget's
			// popup canvas instead.
			localIcon = this.state.icons[this.mode.ordinal()];
		} else {
			localIcon = this.state.popup;
		}

		// From here localWidth and localHeight describe the inner content box inside the style
		// padding.
		localWidth -= this.padding.left + this.padding.right;
		localHeight -= this.padding.top + this.padding.bottom;
		final CharSequence localText = this.lastText;
		final CharSequence newText = this.state.text;
		final int localOffset = this.gapping.gap;
		// Room for the text is the inner width, minus icon and gap only when these sit beside the
		// text (ordinals below 6): inner 80, icon 16 and gap 4 give 60.
		final int textRoom = localWidth - ((localIcon != null && this.alignment.ordinal() < 6
				? localIcon.getWidth() + localOffset : 0));

		// Texts are compared by reference, so the ellipsized text is recomputed only when a new
		// text object is set, the font changes or the room for the text changes.
		if ((localText != newText) || (this.lastWidth != textRoom) || (this.lastHeight != localHeight)
				|| (this.lastFont != localFont)) {
			this.lastText = newText;
			this.lastWidth = textRoom;
			this.lastHeight = localHeight;
			this.lastFont = localFont;

			// determine text to show for this state
			if (localFont != null && localHeight < 2 * localFont.lineHeight()) {
				this.showText = TextUtils2.ellipsize(localFont, this.lastText, textRoom);
			} else {
				this.showText = this.lastText;
			}
		}
		// The layout is rebuilt only when showText is a different object, so a frame that kept the
		// cache also keeps the previous layout.
		final CharSequence paramSource = this.showText;
		if (paramSource != this.lastSource) {
			this.lastSource = paramSource;

			if (this.textLayoutFactory == null) {
				// The factory is sized from the first text seen and is reused for all later texts.
				this.textLayoutFactory = BidiProcessor.create(paramSource.length(), true);
			}
			this.textLayout = this.textLayoutFactory.analyze(this.showText, null);
		}

		// render correct text and icon
		// ordinals 0-2: icon left of text, 3-5: icon right of text, 6: icon above text, 7: icon below text
		if (localIcon != null && this.textLayout != null) {
			switch (this.alignment.ordinal()) {
				case 0: {
					// The icon sits at the left of the content box, plus the state offset, and is
					// centred vertically: inner height 30 and icon 16 put it 7 below the top. The
					// text box starts after the icon and gap and is narrowed by both.
					localIcon.drawTimedAt(b, localPadding.width + this.padding.left,
							(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
					localFont.drawAligned(b, this.textLayout, localFontColor,
							this.padding.left + localPadding.width + localOffset + localIcon.getWidth(),
							this.padding.top + localPadding.height, localWidth - localIcon.getWidth() - localOffset,
							localHeight, Alignment.POPULAR, Alignment.CENTRED);
					break;
				}
				case 1: {
					localIcon.drawTimedAt(b, localPadding.width + this.padding.left,
							(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
					// Same placement as ordinal 0; only the text's horizontal alignment differs.
					localFont.drawAligned(b, this.textLayout, localFontColor,
							this.padding.left + localPadding.width + localOffset + localIcon.getWidth(),
							this.padding.top + localPadding.height, localWidth - localIcon.getWidth() - localOffset,
							localHeight, Alignment.CENTRED, Alignment.CENTRED);
					break;
				}
				case 2: {
					localIcon.drawTimedAt(b, localPadding.width + this.padding.left,
							(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
					// Same placement as ordinals 0 and 1, with the third horizontal text
					// alignment.
					localFont.drawAligned(b, this.textLayout, localFontColor,
							this.padding.left + localPadding.width + localOffset + localIcon.getWidth(),
							this.padding.top + localPadding.height, localWidth - localIcon.getWidth() - localOffset,
							localHeight, Alignment.POPULAR_OPPOSITE, Alignment.CENTRED);
					break;
				}
				case 3: {
					// The icon is flush with the right inner edge (x = left padding + offset +
					// inner width − icon width); the text box starts at the left and is narrowed
					// by icon and gap.
					localIcon.drawTimedAt(b,
							this.padding.left + localPadding.width + localWidth - localIcon.getWidth(),
							(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth - localIcon.getWidth() - localOffset,
							localHeight, Alignment.POPULAR, Alignment.CENTRED);
					break;
				}
				case 4: {
					localIcon.drawTimedAt(b,
							this.padding.left + localPadding.width + localWidth - localIcon.getWidth(),
							(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth - localIcon.getWidth() - localOffset,
							localHeight, Alignment.CENTRED, Alignment.CENTRED);
					break;
				}
				case 5: {
					localIcon.drawTimedAt(b,
							this.padding.left + localPadding.width + localWidth - localIcon.getWidth(),
							(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth - localIcon.getWidth() - localOffset,
							localHeight, Alignment.POPULAR_OPPOSITE, Alignment.CENTRED);
					break;
				}
				case 6: {
					// The icon is centred horizontally at the top; the text box starts one icon
					// height plus gap lower and is shorter by that amount.
					localIcon.drawTimedAt(b,
							(this.padding.left + localPadding.width) + (localWidth - localIcon.getWidth()) / 2,
							this.padding.top + localPadding.height, dt);
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height + (localIcon.getHeight() + localOffset), localWidth,
							localHeight - (localIcon.getHeight() + localOffset), Alignment.CENTRED,
							Alignment.CENTRED);
					break;
				}
				case 7: {
					// The icon sits at the bottom of the inner box; the text box keeps the top and
					// is shortened by icon and gap.
					localIcon.drawTimedAt(b,
							(this.padding.left + localPadding.width) + (localWidth - localIcon.getWidth()) / 2,
							this.padding.top + localPadding.height + localHeight - localIcon.getHeight(), dt);
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth,
							localHeight - localIcon.getHeight() - localOffset, Alignment.CENTRED, Alignment.CENTRED);
					break;
				}
				default: {
					// An unknown ordinal logs and draws neither icon nor text, though the
					// background has already been drawn.
					Diagnostics.logDebug("Alignment not implemented: " + this.alignment);
				}
			}
		} else if (localIcon != null) {

			// An icon alone is centred both ways in the inner box and shifted by the state offset.
			localIcon.drawTimedAt(b, (this.padding.left + localPadding.width) + (localWidth - localIcon.getWidth()) / 2,
					(localHeight - localIcon.getHeight()) / 2 + localPadding.height + this.padding.top, dt);
		} else if (this.textLayout != null) {

			// Text alone takes the whole inner box, so ordinals are grouped only by the text's
			// horizontal alignment.
			switch (this.alignment.ordinal()) {
				case 0:
				case 3: {
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth, localHeight, Alignment.POPULAR,
							Alignment.CENTRED);
					break;
				}
				case 1:
				case 4:
				case 6:
				case 7: {
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth, localHeight, Alignment.CENTRED,
							Alignment.CENTRED);
					break;
				}
				case 2:
				case 5: {
					localFont.drawAligned(b, this.textLayout, localFontColor, this.padding.left + localPadding.width,
							this.padding.top + localPadding.height, localWidth, localHeight, Alignment.POPULAR_OPPOSITE,
							Alignment.CENTRED);
					break;
				}
				default: {
					Diagnostics.logDebug("Alignment not implemented: " + this.alignment);
				}
			}
		}
	}

	@Override
	public final void renderContent(final Batch graphics) {

	}

	@SuppressWarnings("unchecked")
	public void setState(final Button view) {
		// The cast is unchecked, because T is erased; no check against T happens here.
		this.state = (T) view;
	}

	@Override
	public final void handleNode(final Widget view) {
		// Binds the widget for measuring and drawing; a widget that is not a Button throws
		// ClassCastException here.
		setState((Button) view);
	}

}
