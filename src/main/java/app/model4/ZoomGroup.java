/*
 * Single-child container that shows its child magnified by one uniform scale, held between
 * minScale and maxScale by setScale. The child is laid out at the group's size divided by the
 * scale and drawn with the scale pushed on the batch. Point conversions divide or multiply by the
 * scale, so the child works in unscaled coordinates. The scale changes through pinch gestures and
 * double taps in dispatchMotion, zoom shortcuts in dispatchEvent, and scroll input; onScroll turns
 * scrolling into a velocity that update decays frame by frame. Every change passes through
 * setScaleClamped, which requests a layout only when the value actually changes.
 */
package app.model4;

import app.context.MultiContextBase;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor3.MultiHandler;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.render3.ZoomGroupHandler;
import app.render3.SlabTypeProvider;
import app.shortcuts.KeyCode;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.math.MathUtil;
import ui.widget.SingleChildGroup;
import widget.Element;

public class ZoomGroup extends SingleChildGroup {
	/**
	 * Shared by every instance as stepTable and built once in the static initializer.
	 */
	public static final MultiHandler STEPS;
	public final MultiHandler stepTable;
	/**
	 * Frame count from the previous update, used to count how many deceleration steps are owed.
	 */
	public long lastUpdateTime;
	/**
	 * Set when a pinch starts and cleared by detach; while set, dispatchMotion scales relative to
	 * gestureStartScale.
	 */
	public boolean gestureActive;
	public float gestureStartScale;
	/**
	 * Signed zoom speed per frame: positive grows the scale, negative shrinks it. onScroll builds
	 * it up and update decays it.
	 */
	public double velocity;
	public boolean decelerating;
	/**
	 * Used for both axes; getScaleX and getScaleY return this same value.
	 */
	public float scale;
	public final float defaultScale;
	public float minScale;
	public float maxScale;

	public ZoomGroup(ZoomGroupHandler layoutContext, Element child, float minScale, float maxScale) {
		super(layoutContext);

		this.gestureActive = false;
		this.gestureStartScale = 0.0f;
		this.velocity = 0.0d;
		this.decelerating = false;
		this.scale = 1.0f;
		this.defaultScale = 1.0f;

		this.minScale = minScale;
		this.maxScale = maxScale;
		this.stepTable = STEPS;

		super.setSingleChild(child);
	}

	public ZoomGroup(Element child, float minScale, float maxScale) {
		MultiContextBase globalContext = (MultiContextBase) Diagnostics.currentGame;
		SlabTypeProvider provider = (SlabTypeProvider) globalContext.lookup(ZoomGroupHandler.TYPE);
		this(new ZoomGroupHandler(), child, minScale, maxScale);
	}

	@Override
	public final ZoomGroupHandler getContentModel() {
		return (ZoomGroupHandler) this.owner;
	}

	public final float getScaleX() {
		MultiHandler table = this.stepTable;

		table.getClass();
		return this.scale;
	}

	public final float getScaleY() {
		MultiHandler table = this.stepTable;

		table.getClass();
		return this.scale;
	}

	public final void setScale(float value) {
		setScaleClamped(value, this.minScale, this.maxScale);
	}

	public void setScaleClamped(float scale, float minScale, float maxScale) {
		// Clamps into the given bounds, which may differ from minScale and maxScale: min 0.5 and
		// max 4 turn 5 into 4. An unchanged value skips requestLayout.
		if (scale < minScale) {
			scale = minScale;
		} else if (scale > maxScale) {
			scale = maxScale;
		}

		if (scale != this.scale) {
			this.scale = scale;
			requestLayout();
		}
	}

	@Override
	public final void attachTo(EventSink context) {
		MultiContextBase multiCtx = (MultiContextBase) context;
		SlabTypeProvider layout = (SlabTypeProvider) multiCtx.lookup(ZoomGroupHandler.TYPE);

		ZoomGroupHandler newLayout = new ZoomGroupHandler();
		replaceModel(multiCtx, newLayout);
	}

	@Override
	public final boolean dispatchMotion(int pointer, boolean pressed, float scrollX, int x, int y, PointerTracker tracker) {
		// a double tap toggles between the maximum and the minimum scale
		if (!tracker.idle || tracker.tapCount != 2) {
			// With no pointer down the motion is not handled.
			if (tracker.pointerCount < 1) {
				return false;
			}

			if (this.gestureActive) {
				if (tracker.rotating) {
					// The pinch factor applies to the scale captured when the gesture began, not
					// the current one, so repeated events do not compound.
					float scale = this.gestureStartScale;
					setScale(scale * tracker.scale);
					return true;
				}

				return false;
			}

			if (!tracker.rotating) {
				if (tracker.primaryMoved) {
					return false;
				}
			} else if (tracker.scrollLocked) {
				// Starts a pinch and records the current scale as its base.
				this.gestureActive = true;
				this.gestureStartScale = this.scale;
				return true;
			} else if (tracker.swiped) {
				return false;
			}

			// Other motions are reported as handled without changing the scale.
			return true;
		}

		float middle = this.scale;
		float max = this.maxScale;
		// Example with min 0.5 and max 4: a scale of 1 jumps to 4, and a second double tap drops
		// it to 0.5.
		if (middle == max) {
			float min = this.minScale;
			setScale(min);
			return true;
		}

		setScale(max);
		return true;
	}

	@Override
	public final void layoutChildren(int parentWidth, int parentHeight) {
		this.width = parentWidth;
		this.height = parentHeight;

		Element child = this.child;
		if (child != null) {
			float scaleX = getScaleX();
			// The child gets the group's size divided by the scale and truncated, so after scaled
			// drawing it fills the group: 400 by 300 at scale 2 gives 200 by 150.
			int childWidth = MathUtil.truncate(((float) parentWidth) / scaleX);

			float scaleY = getScaleY();
			int childHeight = MathUtil.truncate(((float) parentHeight) / scaleY);

			child.setBounds(0, 0, childWidth, childHeight);
		}
	}

	@Override
	public final Element getSingleChild() {
		return this.child;
	}

	@Override
	public void render(Batch batch) {
		// The scale is pushed around the parent's drawing and popped afterwards so it does not
		// leak to siblings.
		batch.scale(getScaleX(), getScaleY());
		super.render(batch);
		batch.popScale();
	}

	@Override
	public final void renderContent(Batch batch) {
		batch.scale(getScaleX(), getScaleY());
		super.renderContent(batch);
		batch.popScale();
	}

	@Override
	public void update(Clock clock) {
		long frameCount = clock.getFrameCount();

		if (this.decelerating) {
			long steps = frameCount - this.lastUpdateTime;
			// Limited to 500 so a long gap between updates cannot run an unbounded number of
			// steps.
			steps = MathUtil.clampLong(steps, 0L, 500L);

			float previousScale = this.scale;
			double velocity = this.velocity;

			// with shift held, or while moving towards a bound, that bound is stretched by a factor of two
			boolean localZoomAcc = !AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown() && !(velocity > 0.0);

			float minScale = this.minScale;
			// The lower bound is halved when shift is down or velocity is positive, and the upper
			// bound below is doubled when shift is down or velocity is negative. Coasting can
			// therefore carry the scale past minScale or maxScale by up to a factor of two.
			float checkedMin = minScale / (localZoomAcc ? 1 : 2);

			boolean localCondition2Acc = !AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown() && !(velocity < 0.0);

			float maxScale = this.maxScale;
			float checkedMax = maxScale * (localCondition2Acc ? 1 : 2);

			// one deceleration step per elapsed tick
			int iter = 0;
			while (iter < steps) {
				double absVel = (velocity >= 0.0) ? velocity : -velocity;
				// Each step takes 7.5e-6 off the speed's magnitude and multiplies the scale by 1 +
				// velocity, with positive speeds weighted by 1.5. Example: velocity 0.003 becomes
				// 0.0029925 and the scale grows by about 0.45%. Coasting ends after roughly 400
				// steps, when the speed falls to the threshold.
				if (absVel > 7.5E-6d) {
					double decay = (velocity * 7.5E-6d) / absVel;
					velocity -= decay;

					double scaleFactor = (velocity > 0.0) ? 1.5d : 1.0d;
					previousScale *= (float) (scaleFactor * (float) velocity + 1.0d);

					// Reaching a stretched bound pins the scale there and stops coasting at once.
					if (previousScale < checkedMin || previousScale > checkedMax) {
						previousScale = MathUtil.clampFloat(previousScale, checkedMin, checkedMax);
						velocity = 0.0d;
						this.decelerating = false;
						break;
					}
				} else {
					velocity = 0.0d;
					this.decelerating = false;
					break;
				}
				iter++;
			}
			this.velocity = velocity;
			// Uses the stretched bounds, so the result can lie outside minScale and maxScale until
			// the next setScale.
			setScaleClamped(previousScale, checkedMin, checkedMax);
		}

		// Recorded on every frame, coasting or not, so the step count covers only frames since the
		// last update.
		this.lastUpdateTime = frameCount;
		super.update(clock);
	}

	@Override
	public final int toRelativeY(Element child, int x, int y) {
		int baseResult = super.toRelativeY(child, x, y);
		float scaleY = getScaleY();
		// Converts into the child's unscaled space: at scale 2 a value of 101 becomes 50 after
		// truncation.
		float scaledY = baseResult / scaleY;

		return MathUtil.truncate(scaledY);
	}

	@Override
	public final int toRelativeX(Element child, int x, int y) {
		int baseResult = super.toRelativeX(child, x, y);
		float scaleX = getScaleX();
		float scaledX = baseResult / scaleX;

		return MathUtil.truncate(scaledX);
	}

	@Override
	public final int fromRelativeY(Element child, int x, int y) {
		float scaleX = getScaleX();
		// Reverse of the toRelative conversions: both coordinates are multiplied by the scale and
		// rounded before the parent handles them.
		int scaledX = MathUtil.roundInt(x * scaleX);

		float scaleY = getScaleY();
		int scaledY = MathUtil.roundInt(y * scaleY);
		return super.fromRelativeY(child, scaledX, scaledY);
	}

	@Override
	public final boolean onScroll(float deltaY) {
		// Scrolling adds to the velocity instead of setting the scale directly: a deltaY of -3
		// adds 0.003. When minScale equals maxScale nothing changes, yet the scroll is still
		// consumed.
		if (this.minScale != this.maxScale) {
			this.decelerating = true;
			double additional = (-0.001d * deltaY);
			this.velocity += additional;
		}
		return true;
	}

	@Override
	public final void detach() {
		// Ends any pinch so the next one captures a fresh base scale.
		this.gestureActive = false;
	}

	@Override
	public final int measurePreferredHeight(int widgetWidth) {
		float scaleX = getScaleX();
		// The child is measured against the width it will get after scaling, and its answer is
		// scaled back. Width 300 at scale 1.5 gives the child 200, and a child height of 120
		// yields 180. A missing or INVISIBLE_GONE child, or a negative result, gives 0.
		int scaledWidth = MathUtil.truncate(widgetWidth / scaleX);

		Element child = this.child;
		ZoomGroupHandler layoutContext = getContentModel();

		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			layoutContext.getClass();
			float childHeight = child.measurePreferredHeight(scaledWidth);

			float scaleY = getScaleY();
			int roundedHeight = MathUtil.roundInt(scaleY * childHeight);
			int local07 = (roundedHeight > 0) ? roundedHeight : 0;
			return local07;
		}

		layoutContext.getClass();
		return 0;
	}

	@Override
	public final int measurePreferredWidth(int widgetHeight) {
		float scaleY = getScaleY();
		int scaledHeight = MathUtil.truncate(widgetHeight / scaleY);

		Element child = this.child;
		ZoomGroupHandler layoutContext = getContentModel();
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			layoutContext.getClass();
			// Mirror of measurePreferredHeight with the axes swapped.
			float childWidth = child.measurePreferredWidth(scaledHeight);

			float scaleX = getScaleX();
			int roundedWidth = MathUtil.roundInt(scaleX * childWidth);
			return (roundedWidth > 0) ? roundedWidth : 0;
		}

		layoutContext.getClass();
		return 0;
	}

	@Override
	public final int getMarginLeft() {
		Element child = this.child;
		ZoomGroupHandler layoutContext = getContentModel();

		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			layoutContext.getClass();
			float childLeft = child.getMarginLeft();

			float scaleY = getScaleY();
			// The child's value is multiplied by the vertical scale, rounded and floored at 0.
			int roundedLeft = MathUtil.roundInt(scaleY * childLeft);
			return (roundedLeft > 0) ? roundedLeft : 0;
		}

		layoutContext.getClass();
		return 0;
	}

	@Override
	public final int getMaxWidth() {
		Element child = this.child;
		ZoomGroupHandler layoutContext = getContentModel();

		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			layoutContext.getClass();
			float childMaxWidth = child.getMaxWidth();

			float scaleX = getScaleX();
			int roundedWidth = MathUtil.roundInt(scaleX * childMaxWidth);
			return (roundedWidth > 0) ? roundedWidth : 0;
		}

		layoutContext.getClass();
		return 0;
	}

	@Override
	public final boolean dispatchEvent(MultiListener input, KeyCode shortcut, boolean checkOnly) {
		// Shortcuts the parent handles win; zoom keys are checked only after it declines.
		if (!super.dispatchEvent(input, shortcut, checkOnly)) {
			boolean handled = false;

			// Keys are matched by reference against the current binding for each zoom action; with
			// checkOnly a match is reported without changing the scale.
			KeyCode zoomIn = GameBase.keyFor(KeyCode.ZOOM_IN);
			if (shortcut == zoomIn) {
				if (!checkOnly) {
					setScale(this.scale * 1.05f);
					setScale(this.scale * 1.05f);
				}

				handled = true;
			}

			boolean zoomOutHandled = false;
			KeyCode zoomOut = GameBase.keyFor(KeyCode.ZOOM_OUT);
			if (shortcut == zoomOut) {
				if (!checkOnly) {
					setScale(this.scale / 1.05f);
					setScale(this.scale / 1.05f);
				}

				zoomOutHandled = true;
			}

			boolean zoomDefaultHandled = false;
			KeyCode defaultKey = GameBase.keyFor(KeyCode.ZOOM_DEFAULT);
			if (shortcut == defaultKey) {
				if (!checkOnly) {
					// The default of 1.0 is still clamped to minScale and maxScale.
					setScale(this.defaultScale);
				}

				zoomDefaultHandled = true;
			}

			boolean zoomMinHandled = false;
			KeyCode minKey = GameBase.keyFor(KeyCode.ZOOM_MIN);
			if (shortcut == minKey) {
				if (!checkOnly) {
					float localMin = this.minScale;
					boolean shiftDown = input.isShiftDown();
					float divisor = shiftDown ? 2.0f : 1.0f;
					// Shift halves the target, and because the target is also the lower bound, the
					// scale can drop below minScale: minScale 0.5 with shift gives 0.25.
					float targetMin = localMin / divisor;

					setScaleClamped(targetMin, targetMin, this.maxScale);
				}

				zoomMinHandled = true;
			}

			boolean zoomMaxHandled = false;
			KeyCode maxKey = GameBase.keyFor(KeyCode.ZOOM_MAX);
			if (shortcut == maxKey) {
				if (!checkOnly) {
					float localMax = this.maxScale;
					boolean shiftDown = input.isShiftDown();
					float multiplier = shiftDown ? 2.0f : 1.0f;
					// Shift doubles the target, which also serves as the upper bound, so maxScale
					// 4 with shift gives 8.
					float targetMax = localMax * multiplier;

					setScaleClamped(targetMax, this.minScale, targetMax);
				}

				zoomMaxHandled = true;
			}

			// Non-short-circuit OR, so every key check runs and any match reports handled.
			return handled | zoomOutHandled | zoomDefaultHandled | zoomMinHandled | zoomMaxHandled;
		}

		return true;
	}

	@Override
	public final int fromRelativeX(Element child, int x, int y) {
		float scaleX = getScaleX();
		int scaledX = MathUtil.roundInt(x * scaleX);

		float scaleY = getScaleY();
		int scaledY = MathUtil.roundInt(y * scaleY);

		return super.fromRelativeX(child, scaledX, scaledY);
	}

	@Override
	public final Element childAt(int x, int y) {
		// The point is mapped into the child's unscaled space before hit testing.
		int scaledX = MathUtil.truncate(x / getScaleX());
		int scaledY = MathUtil.truncate(y / getScaleY());

		Element childResult = super.childAt(scaledX, scaledY);
		Element result = childResult;

		if (childResult == null) {
			// A miss returns the group itself, so points over empty zoomed space still land here.
			result = this;
		}

		return result;
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

	static {
		STEPS = new MultiHandler(26);
	}
}
