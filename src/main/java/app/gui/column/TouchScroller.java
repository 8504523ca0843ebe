/*
 * Vertical scroll container driven by pointer drags, scrollbar drags, wheel input, key presses and
 * fling momentum. All movement goes through setOffset, which clamps the content position and moves
 * the child. dispatchHover runs the press, drag and release state machine held in mode. While
 * dragging it records pointer samples into a 16-slot ring buffer, and on release it turns them
 * into a velocity. update runs each frame: it decays that velocity with friction, applies it,
 * stores lastTime as the timestamp for later samples, and then lets the base class run any pending
 * layout. layoutChildren sizes the child to its measured height and restores the previous scroll
 * position against the new size.
 */
package app.gui.column;

import app.callback5.ChainedPairPredicate;
import app.client.GameSettings;
import app.counter.Counter;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.layout2.Orientation;
import app.render.OrientedScrollView;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import app.ui13.GameBase;
import app.math.MathUtil;
import widget.Element;

/**
 * Scroll container with pointer dragging, scrollbar dragging, fling momentum,
 * wheel scrolling and keyboard scrolling.
 */
public class TouchScroller extends ScrollerBase {
	/**
	 * NORM when idle or when the pointer is outside, DRAG from a press inside until release, ROLL
	 * after release or while hovering unpressed.
	 */
	public ScrollMode mode = ScrollMode.NORM;
	/**
	 * Child position along the scroll axis: 0 at the start and negative as the content scrolls,
	 * never below the viewport size minus the content size.
	 */
	public float offset = 0.f;
	/**
	 * Set when the last requested offset went past the end; layoutChildren then pins the content
	 * to the end again.
	 */
	public boolean overscrolling = false;
	/**
	 * Ring buffer of drag samples, where a time and a pointer position share slot sampleIndex and
	 * older slots are overwritten in turn.
	 */
	public int sampleIndex = 0;
	public final double timeSamples[] = new double[16];
	public final float positionSamples[] = new float[16];
	/**
	 * True when the press began outside the viewport insets. The drag then sets the position from
	 * the thumb location instead of following pointer deltas, and no fling follows.
	 */
	public boolean scrollbarDrag = false;
	/**
	 * Scroll speed in pixels per second, added to offset by update while flinging.
	 */
	public float velocity = 0.f;
	public boolean flinging = false;
	/**
	 * Selects the lower friction used after a drag release, as opposed to the higher friction
	 * after wheel input.
	 */
	public boolean fastFling;
	/**
	 * Clock seconds at the last update; also the timestamp given to drag samples.
	 */
	public double lastTime;
	/**
	 * Previous pointer coordinate on the scroll axis, used for drag deltas.
	 */
	public float lastPointer;

	public final Orientation orientation;

	/**
	 * Creates a new scroll container.
	 *
	 * @param content the content to display
	 */
	public TouchScroller(Element content) {
		this((ResettableCounter) Strings.scrollView((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), content);
	}

	public TouchScroller(Boolean forceResize, Element content) {
		this(Strings.scrollView((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), forceResize, content);
	}

	public TouchScroller(ResettableCounter contentModel, Element content) {
		this(contentModel, null, content);
	}

	public TouchScroller(OrientedScrollView contentModel, Element content) {
		this(contentModel, Boolean.TRUE, content);
	}

	public Boolean flagValue;

	/**
	 * Every constructor ends here, so orientation is always VERTICAL; forceResize is only stored
	 * in flagValue.
	 */
	public TouchScroller(ResettableCounter contentModel, Boolean forceResize, Element content) {
		super(contentModel);

		this.orientation = Orientation.VERTICAL;
		this.flagValue = forceResize;

		if (content != null) {
			setSingleChild(content);
		}
	}

	/**
	 * Content is at its end when its far edge meets the viewport's far edge: height 200, no insets
	 * and child height 500 require y == -300. With no child, the view counts as snapped.
	 */
	public final boolean isSnapped() {
		if (child == null) {
			return true;
		} else {
			if (orientation == Orientation.HORIZONTAL) {
				return child.getX() == width - getScroller().getCount2() - getScroller().getSize() - child.getWidth();
			} else {
				return child.getY() == height - getScroller().getUsed() - getScroller().getLimit() - child.getHeight();
			}
		}
	}

	public final void setOffset(float newOffset) {
		final int visibleWidth = width - getScroller().getCount2() - getScroller().getSize();
		final int visibleHeight = height - getScroller().getUsed() - getScroller().getLimit();
		float finalX = 0;
		float finalY = 0;

		if (orientation == Orientation.HORIZONTAL) {
			// The position on the other axis is kept as it is
			float currentTotalOffset = (child != null ? child.getY() : 0.f);

			if (newOffset >= 0) {
				velocity = 0;
				overscrolling = false;
				newOffset = 0;
			} else {
				final float minOffset = visibleWidth - child.getWidth();
				overscrolling = (newOffset < minOffset);

				final boolean exceedsHeight = (minOffset > 0);
				if (exceedsHeight) {
					velocity = 0;
					newOffset = 0;
				} else {
					if (newOffset < minOffset) {
						velocity = 0;
						newOffset = minOffset;
					}
				}
			}
			this.offset = newOffset;
			finalX = newOffset;
			finalY = currentTotalOffset;
		} else { // VERTICAL
			float currentTotalOffset = (child != null ? child.getX() : 0.f);
			if (newOffset >= 0) {
				velocity = 0;
				overscrolling = false;
				newOffset = 0;
			} else {
				// Example: a viewport 200 high with a child 500 high gives minOffset -300. Asking
				// for -350 sets overscrolling and stores -300, and any positive request stores 0.
				// A child shorter than the viewport makes minOffset positive and forces 0. Each
				// clamp zeroes velocity, which ends a fling.
				final float minOffset = visibleHeight - (child != null ? child.getHeight() : 0);
				overscrolling = (newOffset < minOffset);

				final boolean exceedsHeight = (minOffset > 0);
				if (exceedsHeight) {
					velocity = 0;
					newOffset = 0;
				} else {
					if (newOffset < minOffset) {
						velocity = 0;
						newOffset = minOffset;
					}
				}
			}
			this.offset = newOffset;
			finalX = currentTotalOffset;
			finalY = newOffset;
		}

		// Move the child to the clamped offset.
		if (child != null) {
			child.setPosition((int) finalX, (int) finalY);
		}
	}

	/**
	 * Scrolls the content to the given pixel position along the scroll axis.
	 *
	 * @param offsetDelta pixel position
	 */
	public final void scrollBy(int offsetDelta) {
		// The argument is negated, so scrollBy(120) requests offset -120, that is, 120 pixels into
		// the content, still clamped by setOffset.
		setOffset(-offsetDelta);
	}

	/**
	 * After the content changed: lays it out again on the next update and clamps the offset to the
	 * content's current size.
	 */
	public final void refresh() {
		needsLayout = true;
		setOffset(offset);
	}

	public final void scrollToEnd() {
		if (child != null) {
			if (orientation == Orientation.HORIZONTAL) {
				// setOffset(-Integer.MAX_VALUE) is always clamped, to the end position or to 0
				// when the content fits.
				scrollBy(Integer.MAX_VALUE);
			} else {
				scrollBy(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	public void attachTo(EventSink resources) {
		final AbstractStyleParser coreResources = (AbstractStyleParser) resources;
		// A new OrientedScrollView becomes the model that supplies the insets and the scrollbar
		// drawing.
		replaceModel(resources, new OrientedScrollView(coreResources));
	}

	@Override
	public final void detach() {
		// Drops any drag in progress so the next pointer event starts over.
		mode = ScrollMode.NORM;
	}

	@Override
	public final boolean dispatchEvent(MultiListener triggerType, KeyCode event, boolean down) {
		// Only events the superclass leaves unhandled scroll the view. Without Ctrl, the remapped
		// W and S keys act as the up and down arrows.
		if (!super.dispatchEvent(triggerType, event, down)) {
			if (!triggerType.isCtrlDown()) {
				if (event == GameBase.remapKey(KeyCode.W)) {
					event = KeyCode.ARROW_UP;
				} else if (event == GameBase.remapKey(KeyCode.S)) {
					event = KeyCode.ARROW_DOWN;
				}
			}

			// Ordinals 89 and 90 scroll by 20 pixels, 116 and 117 by the full height.
			switch (event.ordinal()) {
				// Positive steps move the offset toward 0, and the full-height steps use the
				// current height, for example 300 at height 300. Releases of these keys are
				// consumed without scrolling, and any other key returns false.
				case 89:
					if (down) {
						setOffset(offset + 20);
					}
					break;
				case 90:
					if (down) {
						setOffset(offset + -20);
					}
					break;
				case 116:
					if (down) {
						setOffset(offset + (-(-height)));
					}
					break;
				case 117:
					if (down) {
						setOffset(offset + (-height));
					}
					break;
				default:
					return false;
			}
		}
		return true;
	}

	/**
	 * Adds a scroll amount to the fling velocity.
	 *
	 * @param amount scroll amount
	 */
	@Override
	public final boolean onScroll(float amount) {
		// Wheel input feeds momentum rather than moving the view directly: amount 1 from rest
		// gives a velocity of -650 px/s, which the higher friction in update then decays. Repeated
		// input adds up.
		flinging = true;
		fastFling = false;
		velocity = amount * -650 + velocity;
		return true;
	}

	@Override
	public final boolean dispatchMotion(int action, boolean cancelled, float rotation, int x, int y, PointerTracker pointerTracker) {
		// Any pointer down counts as pressed, so motion goes through the same hover path.
		return dispatchHover(pointerTracker.pointerCount > 0, false, x, y, pointerTracker);
	}

	@Override
	public final void layoutChildren(int w, int h) {
		this.width = w;
		this.height = h;

		if (child != null) {
			if (orientation == Orientation.HORIZONTAL) {
				final int y = h - getScroller().getUsed() - getScroller().getLimit();

				final int targetWidth = child.measurePreferredWidth(y);

				if (getScrollModel().isFull() && targetWidth <= w && y <= h) {
					child.setBounds(0, 0, w, h);
					setOffset(0);
				} else {
					final int w0 = child.getX();
					child.setBounds(0, getScroller().getUsed(), Math.max(targetWidth, w), y);

					if (overscrolling) {
						// Negating Integer.MIN_VALUE wraps back to itself, so this requests a far
						// negative offset that clamps to the end.
						scrollBy(Integer.MIN_VALUE);
					} else {
						scrollBy(-w0);
					}
				}
			} else {
				// This is the viewport width left after the side insets, and the child's preferred
				// height is measured for that width.
				final int x = w - getScroller().getCount2() - getScroller().getSize();

				final int targetHeight = child.measurePreferredHeight(x);

				// When the model reports isFull and the content fits, the child fills the whole
				// scroller and the offset resets to 0.
				if (getScrollModel().isFull() && x <= w && targetHeight <= h) {
					child.setBounds(0, 0, w, h);
					setOffset(0);
				} else {
					// Otherwise the child is at least as tall as the scroller, and its old y is
					// restored against the new size: y -120 becomes scrollBy(120), that is
					// setOffset(-120), clamped. An overscrolled view is pinned to the end instead.
					final int h0 = child.getY();
					child.setBounds(getScroller().getCount2(), 0, x, Math.max(targetHeight, h));

					if (overscrolling) {
						scrollBy(Integer.MIN_VALUE);
					} else {
						scrollBy(-h0);
					}
				}
			}
		}

		// Runs after the child has its final size and position.
		updateOverflow();
	}

	@Override
	public final boolean dispatchHover(boolean hovered, boolean handled, int x, int y, PointerTracker pointerTracker) {
		// A disabled scroller resets to NORM and declines the event.
		if (enabledState != ButtonState.DISABLED && touchable) {
			if (mode != ScrollMode.DRAG) {
				// Before a drag starts, events outside the hit range reset the mode to NORM and
				// are not consumed.
				final boolean inBounds = containsPoint(x, y);
				if (!inBounds) {
					mode = ScrollMode.NORM;
					return false;
				}

				if (hovered || handled) {
					mode = ScrollMode.DRAG;
					flinging = false;

					if (orientation == Orientation.HORIZONTAL) {
						lastPointer = x;
						scrollbarDrag = (y < getScroller().getUsed() || y > height - getScroller().getUsed() - getScroller().getLimit());

						if (scrollbarDrag && (child != null)) {
							final int totalWidth = width;
							final int contentWidth = child.getWidth();
							final int scrollWidth = totalWidth * totalWidth / contentWidth;
							final int scrollWidth1 = scrollWidth > totalWidth ? totalWidth : scrollWidth;
							final int scrollX = x - scrollWidth1 / 2;
							final int context1 = totalWidth;
							final int context2 = scrollWidth1;

							if (contentWidth > context1 && context1 > context2) {
								final int scrollSize = contentWidth - context1;
								scrollBy(scrollSize * scrollX / (context1 - context2));
							} else {
								scrollBy(0);
							}
						}
					} else {
						lastPointer = y;
						// A press left of the left inset, or right of the width minus both side
						// insets, counts as a scrollbar press.
						scrollbarDrag = (x < getScroller().getCount2() || x > width - getScroller().getCount2() - getScroller().getSize());

						if (scrollbarDrag && (child != null)) {
							final int totalHeight = height;
							final int contentHeight = child.getHeight();
							// The thumb is height² / content tall, capped at height, and centred
							// on the pointer. With height 200 and content 800 the thumb is 50; at
							// y 100, scrollY is 75 and scrollBy(600 * 75 / 150) gives
							// scrollBy(300), so offset becomes -300.
							final int scrollHeight = totalHeight * totalHeight / contentHeight;
							final int scrollHeight1 = scrollHeight > totalHeight ? totalHeight : scrollHeight;
							final int scrollY = y - scrollHeight1 / 2;
							final int context1 = totalHeight;
							final int context2 = scrollHeight1;

							if (contentHeight > context1 && context1 > context2) {
								final int scrollSize = contentHeight - context1;
								scrollBy(scrollSize * scrollY / (context1 - context2));
							} else {
								// Content that does not overflow, or a thumb as tall as the view,
								// scrolls to 0.
								scrollBy(0);
							}
						}
					}
				} else {
					mode = ScrollMode.ROLL;
				}
			} else {
				// During a drag the pointer is tracked even outside the bounds. The settings
				// scroll factor is a percentage, so 150 makes each pixel of movement scroll 1.5
				// pixels.
				final ComponentProvider provider = GameRegistry.context;
				final float f_scrollFactor = provider != null ? ((GameSettings) provider.settingsProvider).scrollFactor / 100.f : 1.f;

				final double[] sampleTimes = timeSamples;
				final float[] samplePositions = positionSamples;

				if (hovered || handled) {
					// Each move advances the ring buffer and stamps the sample with lastTime, so
					// samples carry the time of the last frame update rather than the event time.
					sampleIndex = (sampleIndex + 1) % sampleTimes.length;
					sampleTimes[sampleIndex] = lastTime;

					if (orientation == Orientation.HORIZONTAL) {
						samplePositions[sampleIndex] = x;

						if (scrollbarDrag && (child != null)) {
							final int context0 = width;
							final int context0Size = child.getWidth();

							// Thumb size follows the visible part of the content.
							final int scrollWidth = context0 * context0 / context0Size;
							final int scrollWidth1 = scrollWidth > context0 ? context0 : scrollWidth;

							final int scrollX = x - scrollWidth1 / 2;

							final int context1 = context0;
							final int context2 = scrollWidth1;

							if (context0Size > context1 && context1 > context2) {
								final int scrollSize = context0Size - context1;
								scrollBy(scrollSize * scrollX / (context1 - context2));
							} else {
								scrollBy(0);
							}
						} else {
							final float deltaX = (x - lastPointer) * f_scrollFactor;
							setOffset(offset + deltaX);
						}
						lastPointer = x;

					} else {
						samplePositions[sampleIndex] = y;

						if (scrollbarDrag && (child != null)) {
							final int context0 = height;
							final int context0Size = child.getHeight();

							final int scrollHeight = context0 * context0 / context0Size;
							final int scrollHeight1 = scrollHeight > context0 ? context0 : scrollHeight;

							final int scrollY = y - scrollHeight1 / 2;

							final int context1 = context0;
							final int context2 = scrollHeight1;

							if (context0Size > context1 && context1 > context2) {
								final int scrollSize = context0Size - context1;
								scrollBy(scrollSize * scrollY / (context1 - context2));
							} else {
								scrollBy(0);
							}
						} else {
							// Content follows the pointer: moving from 300 to 280 with factor 1
							// lowers the offset by 20.
							final float deltaY = (y - lastPointer) * f_scrollFactor;
							setOffset(offset + deltaY);
						}
						lastPointer = y;
					}
				} else {
					// On release, a scrollbar drag stops without momentum, while a content drag
					// starts a fast fling.
					mode = ScrollMode.ROLL;

					/*
					 * Estimate the fling velocity from the sample closest to 0.16 s before the last update.
					 */
					if (scrollbarDrag) {
						flinging = false;
						fastFling = false;
					} else {
						flinging = true;
						fastFling = true;
						// Of the 16 samples, picks the one whose time is nearest to 0.16 s before
						// lastTime; the starting distance is larger than any real gap.
						final double targetTime = lastTime - 0.16;
						int bestIndex = sampleIndex;
						double bestDistance = 1000f * 10000f;

						for (int n = 0; n < sampleTimes.length; n++) {
							final int i = (sampleTimes.length + sampleIndex - n) % sampleTimes.length;
							final double sampleAge = targetTime - sampleTimes[i];
							final double distance = sampleAge >= 0 ? sampleAge : -sampleAge;

							if (distance < bestDistance) {
								bestDistance = distance;
								bestIndex = i;
							}
						}

						// Avoid dividing by zero!
						final float frameDiff = Math.max((float) (lastTime - sampleTimes[bestIndex]), 0.001f);
						// Example: release at y 100 with the chosen sample at 180, taken 0.16 s
						// earlier, and factor 1 gives (100 - 180) / 0.16 = -500 px/s.
						if (orientation == Orientation.HORIZONTAL) {
							velocity = (x - samplePositions[bestIndex]) * f_scrollFactor / frameDiff;
						} else {
							velocity = (y - samplePositions[bestIndex]) * f_scrollFactor / frameDiff;
						}
						if (scrollbarDrag) {
							velocity = -velocity;
						}
					}
				}
			}
			return true;
		} else {
			mode = ScrollMode.NORM;
			return false;
		}
	}

	@Override
	public final ChainedPairPredicate getContentModel() {
		return (ResettableCounter) super.getScroller();
	}

	/**
	 * Scrolls along the orientation's axis by an amount scaled with the elapsed time and the view size.
	 *
	 * @param amount elapsed time factor
	 */
	@Override
	public final void fling(double amount, int dx, int dy) {
		// Below 0.001 nothing moves. The step grows faster than linearly with |dy|: dy 10, amount
		// 1 and height 200 give 10^1.15 ≈ 14.1, times 0.03 times 200 ≈ 85, so the offset drops by
		// about 85. A positive dy moves further into the content.
		if (amount >= 0.001) {
			final float sign = MathUtil.sign(dx);
			final float sign1 = MathUtil.sign(dy);

			if (orientation == Orientation.HORIZONTAL) {
				if (dx != 0) {
					final float distDx = dx < 0 ? -dx : dx;
					final float actualDx = -MathUtil.round(
							MathUtil.pow(distDx, 1.15f) * sign * 3.f / 100.f * ((float) amount) * width);
					setOffset(offset + actualDx);
				}
			} else {
				if (dy != 0) {
					final float distDy = dy < 0 ? -dy : dy;
					final float actualDy = -MathUtil.round(
							MathUtil.pow(distDy, 1.15f) * sign1 * 3.f / 100.f * ((float) amount) * height);
					setOffset(offset + actualDy);
				}
			}
		}
	}

	@Override
	public final boolean isHorizontalScroll() {
		// Both axes report scrolling, so the base hit test checks the insets on every side.
		return true;
	}

	@Override
	public final boolean isVerticalScroll() {
		return true;
	}

	@Override
	public final void update(Clock clock) {
		// Apply fling momentum with friction
		if (flinging) {
			// Each frame, friction lowers the speed by maxStep toward zero, and the fling ends
			// once the speed is no more than maxStep. At deltaTime 0.016 a wheel fling loses 120
			// px/s per frame, so -650 becomes -530 and the offset moves by about -8.5; a drag
			// fling loses only 4.8.
			final float deltaTime = (float) (clock.getSeconds() - lastTime);

			final float maxStep = deltaTime * 30 * (fastFling ? 10 : 250);
			final float speed = MathUtil.abs(velocity);
			if (speed > maxStep) {
				velocity = velocity - maxStep * velocity / speed;

				final float step = deltaTime * velocity;
				setOffset(offset + step);
			} else {
				flinging = false;
			}
		}

		// Stored after the fling step, which measured the elapsed time from the previous value.
		lastTime = clock.getSeconds();

		// Pending layout runs last, after this frame's scroll movement.
		super.update(clock);
	}

	@Override
	public final Counter getScroller() {
		return (ResettableCounter) super.getScroller();
	}

	@Override
	public final Listener getSpec() {
		return (ResettableCounter) super.getScroller();
	}

	/**
	 * getScroller, getSpec, getContentModel and getScrollModel all return the same owner model as
	 * a ResettableCounter.
	 */
	public final ResettableCounter getScrollModel() {
		return (ResettableCounter) super.getScroller();
	}
}
