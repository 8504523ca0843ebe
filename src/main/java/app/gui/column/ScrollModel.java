package app.gui.column;

import app.callback5.ChainedPairPredicate;
import app.counter.Counter;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.ui.state.ButtonState;
import widget.Element;

/**
 * Scroller that moves its content along both axes: pointer drags, wheel steps and flings move it,
 * and a centring animation glides the viewport centre from one content point to another. The
 * content offset is zero or negative on each axis; with overscroll off it stays within the
 * content's extent.
 */
public class ScrollModel extends ScrollerBase {
	/** Seconds that an animated centring takes. */
	public static final double ANIMATION_SECONDS = 0.5;
	/** Fraction of the fling velocity that is kept after one second. */
	public static final double FLING_FRICTION = 0.05;

	/** The scrolled element; the same as the single child. */
	public Element content;
	/** Pointer state of the scroller, which the bars are drawn for. */
	public ScrollPhase phase = ScrollPhase.NORM;
	/** No pointer or wheel scrolling, and no bars. */
	public boolean scrollDisabled;
	public boolean overscrollX = true;
	public boolean overscrollY = true;
	/** The content offset, as last placed: zero or negative. */
	public int x;
	public int y;
	public boolean flinging;
	public float velocityX;
	public float velocityY;
	public boolean scrollAnimating;
	public int fromCenterX;
	public int fromCenterY;
	public int toCenterX;
	public int toCenterY;
	/** Start of the centring animation in seconds; negative until the next frame takes it. */
	public double scrollStartTime;
	public double lastTime = -1.0;
	public int lastPointerX;
	public int lastPointerY;

	public ScrollModel(Counter scroller, Element content) {
		super(scroller);
		this.setContent(content);
	}

	public final void setContent(Element content) {
		this.content = content;
		this.setSingleChild(content);
	}

	@Override
	public final ChainedPairPredicate getContentModel() {
		return this.getScroller();
	}

	/** The scroller keeps its bars; the content is attached to the new sink. */
	@Override
	public void attachTo(EventSink sink) {
		if (this.content != null) {
			this.content.attachTo(sink);
		}
	}

	@Override
	public final Listener getSpec() {
		return this.getScroller();
	}

	@Override
	public final boolean isVerticalScroll() {
		return true;
	}

	@Override
	public final boolean isHorizontalScroll() {
		return true;
	}

	/**
	 * Moves the content to the offset x, y; a centred axis adds half the viewport, so the point
	 * -x, -y of the content comes to the middle. Clamps unless overscroll is on for that axis.
	 */
	public final void scrollBy(float x, float y, boolean centerX, boolean centerY) {
		Element content = this.content;
		if (content == null) {
			return;
		}
		int visibleWidth = this.width - this.getScroller().getCount2() - this.getScroller().getSize();
		int visibleHeight = this.height - this.getScroller().getUsed() - this.getScroller().getLimit();
		float offsetX = centerX ? x + visibleWidth / 2 : x;
		float offsetY = centerY ? y + visibleHeight / 2 : y;
		if (!this.overscrollX) {
			offsetX = clamp(offsetX, visibleWidth - content.getWidth());
		}
		if (!this.overscrollY) {
			offsetY = clamp(offsetY, visibleHeight - content.getHeight());
		}
		this.x = (int) offsetX;
		this.y = (int) offsetY;
		content.setPosition(this.getScroller().getCount2() + this.x, this.getScroller().getUsed() + this.y);
	}

	/** Holds an offset between the lowest one (the visible length less the content's) and 0. */
	public static float clamp(float offset, int lowest) {
		if (lowest > 0 || offset > 0) {
			return 0;
		}
		return offset < lowest ? lowest : offset;
	}

	/** The screen x of the point x, y of this scroller. */
	public final int screenX(int x, int y) {
		return this.computeAbsoluteX(x, y);
	}

	/** The screen y of the point x, y of this scroller. */
	public final int screenY(int x, int y) {
		return this.computeAbsoluteY(x, y);
	}

	@Override
	public final void fling(double magnitude, int dx, int dy) {
		double length = Math.sqrt((double) dx * dx + (double) dy * dy);
		if (length == 0) {
			return;
		}
		this.scrollAnimating = false;
		this.flinging = true;
		this.velocityX = (float) (magnitude * dx / length);
		this.velocityY = (float) (magnitude * dy / length);
	}

	@Override
	public boolean onScroll(float amount) {
		if (this.scrollDisabled) {
			return false;
		}
		this.scrollBy(this.x, this.y - amount * 40, false, false);
		return true;
	}

	@Override
	public boolean dispatchMotion(int pointer, boolean pressed, float amount, int x, int y, PointerTracker tracker) {
		if (this.scrollDisabled || this.enabledState == ButtonState.DISABLED) {
			this.phase = ScrollPhase.NORM;
			return false;
		}
		if (this.phase == ScrollPhase.DRAG) {
			if (!pressed) {
				this.phase = this.containsPoint(x, y) ? ScrollPhase.ROLL : ScrollPhase.NORM;
				return true;
			}
			this.scrollBy(this.x + x - this.lastPointerX, this.y + y - this.lastPointerY, false, false);
		} else if (!this.containsPoint(x, y)) {
			this.phase = ScrollPhase.NORM;
			return false;
		} else if (pressed) {
			this.phase = ScrollPhase.DRAG;
			this.flinging = false;
			this.scrollAnimating = false;
		} else {
			this.phase = ScrollPhase.ROLL;
		}
		this.lastPointerX = x;
		this.lastPointerY = y;
		return true;
	}

	@Override
	public void layoutChildren(int width, int height) {
		this.width = width;
		this.height = height;
		Element content = this.content;
		if (content != null) {
			int visibleWidth = width - this.getScroller().getCount2() - this.getScroller().getSize();
			int visibleHeight = height - this.getScroller().getUsed() - this.getScroller().getLimit();
			int contentWidth = Math.max(content.measurePreferredWidth(visibleHeight), visibleWidth);
			int contentHeight = Math.max(content.measurePreferredHeight(contentWidth), visibleHeight);
			content.setBounds(this.getScroller().getCount2() + this.x, this.getScroller().getUsed() + this.y, contentWidth, contentHeight);
			this.scrollBy(this.x, this.y, false, false);
		}
		this.updateOverflow();
	}

	@Override
	public void update(Clock clock) {
		super.update(clock);
		double now = clock.getSeconds();
		double elapsed = this.lastTime < 0 ? 0 : now - this.lastTime;
		this.lastTime = now;
		Element content = this.content;
		if (content == null) {
			return;
		}
		if (this.scrollAnimating) {
			if (this.scrollStartTime < 0) {
				this.scrollStartTime = now;
			}
			double t = (now - this.scrollStartTime) / ANIMATION_SECONDS;
			if (t >= 1) {
				t = 1;
				this.scrollAnimating = false;
			}
			// Eases out: fast at the start, slowing into the target.
			double eased = 1 - (1 - t) * (1 - t);
			double centerX = this.fromCenterX + (this.toCenterX - this.fromCenterX) * eased;
			double centerY = this.fromCenterY + (this.toCenterY - this.fromCenterY) * eased;
			this.scrollBy(-(float) centerX, -(float) centerY, true, true);
		} else if (this.flinging && this.phase != ScrollPhase.DRAG) {
			this.scrollBy(this.x + (float) (this.velocityX * elapsed), this.y + (float) (this.velocityY * elapsed), false, false);
			double keep = Math.pow(FLING_FRICTION, elapsed);
			this.velocityX *= keep;
			this.velocityY *= keep;
			if (Math.abs(this.velocityX) < 1 && Math.abs(this.velocityY) < 1) {
				this.flinging = false;
			}
		}
	}

	@Override
	public void render(Batch batch) {
		this.draw(batch);
	}

	/** Draws the bars and the content clipped to the viewport; subclasses add their own layers. */
	public void draw(Batch batch) {
		super.render(batch);
	}
}
