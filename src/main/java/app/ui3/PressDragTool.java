/*
 * Wraps one child and turns pointer input on it into calls to onTap, running two independent
 * trackers. Touch events through dispatchMotion use the pending fields. A press is consumed, and
 * onTap fires either on a near release after 500 ms or from update once 500 ms pass. In the update
 * case a release-waiting overlay is then shown. Mouse events through dispatchHover use the
 * dragging fields and fire onTap on a near release with no time limit. Events that are not
 * consumed go to the child.
 */
package app.ui3;

import app.animation.ScaleEffect;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.effects.EmptyNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Clock;
import app.gui.column.ScrollerBase;
import app.input.PointerTracker;
import app.layout.HeaderSection;
import app.layout.SummarySection;
import app.math.MathUtil;
import app.model4.AlignedWidget;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.LinkWidget;
import app.ui8.ToggleButton;
import timeline.EmptyTimeline;
import timeline.Timeline;
import widget.Element;
import widget.Widget;

public abstract class PressDragTool extends AlignedWidget {

	public boolean dragging;

	/**
	 * The child's hashCode at press time; a different hashCode at release means the child changed,
	 * and no tap fires. -1 means unset.
	 */
	public int dragTarget;

	public int dragStartX;

	public int dragStartY;

	public boolean pending;

	public int pendingTarget;

	public int pendingX;

	public int pendingY;

	/**
	 * Monotonic milliseconds at the touch press; Long.MIN_VALUE until the first press.
	 */
	public long pendingTime;

	public PressDragTool(Element content){
		super(content);
		this.dragging = false;
		this.dragTarget = -1;
		this.dragStartX = -1;
		this.dragStartY = -1;
		this.pending = false;
		this.pendingTarget = -1;
		this.pendingX = -1;
		this.pendingY = -1;
		this.pendingTime = Long.MIN_VALUE;
	}

	@Override
	public final Element childAt(int x, int y){
		// Claims every point inside this widget's own bounds, so input reaches the tool before the
		// child.
		return x >= 0 && x < this.width && y >= 0 && y < this.height ? this : null;
	}

	@Override
	public final void detach(){
		this.dragging = false;
		this.pending = false;
		{
			Element target = this.child;
			if(target != null){
				target.detach();
			}
		}
	}

	// a touch that stays within 13 pixels and is held for 500 or more counts as a tap
	@Override
	public final boolean dispatchMotion(int pointer, boolean pressed, float pressure, int x, int y, PointerTracker tracker){
		Element target = this.child;
		if(target != null){
			// Touch is tracked only at hit-testable points, and only if the child is disabled or
			// is neither a Button nor a ToggleButton. An enabled button gets its events directly,
			// with pending cleared below.
			if(this.hitTestable(x, y) && (target.getEnabledState() == ButtonState.DISABLED || !(target instanceof Button) && !(target instanceof ToggleButton))){
				target.detach();
				if(pressed){
					// A press on a different child drops the old pending press, so the branch
					// below starts a fresh one.
					if(this.pendingTarget != target.hashCode()){
						this.pending = false;
					}
					{
						if(!this.pending){
							this.pending = true;
							this.pendingTarget = target.hashCode();
							this.pendingX = x;
							this.pendingY = y;
							this.pendingTime = ConfigReport.getApp().getMonotonicMillis();
							return true;
						}else{
							// Presses after the first stay consumed while within 13 of the start.
							// From (100,100), a move to (108,109) gives about 12.04 and is
							// consumed. A move to (110,110) gives about 14.1 and goes to the
							// child, while pending stays set.
							if(this.pendingTarget == target.hashCode() && MathUtil.sqrt((x - this.pendingX) * (x - this.pendingX) + (y - this.pendingY) * (y - this.pendingY)) <= 13){
								return true;
							}
						}
					}
				}else if(this.pending){
					this.pending = false;
					// A press at 1000 released at 1400 is only 400 ms old, so no tap fires and the
					// release goes to the child. Once 500 ms have passed, update usually fires the
					// tap and clears pending first, so this branch only taps if update has not run
					// since then.
					if(this.pendingTarget != target.hashCode() || MathUtil.sqrt((x - this.pendingX) * (x - this.pendingX) + (y - this.pendingY) * (y - this.pendingY)) > 13 || ConfigReport.getApp().getMonotonicMillis() - this.pendingTime < 500){
						;
					}else{
						this.onTap(target, x, y);
						return true;
					}
				}
			}else{
				this.pending = false;
			}
			// Everything not consumed above, including releases that are not taps, reaches the
			// child unchanged.
			return target.dispatchMotion(pointer, pressed, pressure, x, y, tracker);
		}else{
			this.pending = false;
			return false;
		}
	}

	// a click that stays within 10 pixels counts as a tap
	@Override
	public final boolean dispatchHover(boolean cancel, boolean pressed, int x, int y, PointerTracker tracker){
		Element target = this.child;
		if(target != null){
			// Mouse tracking also needs tracker.hasClick(false) to return false; otherwise
			// dragging is cleared and the child handles the event.
			if(this.hitTestable(x, y) && !tracker.hasClick(false)){
				target.detach();
				// A cancel drops the drag but still passes the event to the child.
				if(cancel){
					this.dragging = false;
				}else if(pressed){
					if(!this.dragging){
						this.dragging = true;
						this.dragTarget = target.hashCode();
						this.dragStartX = x;
						this.dragStartY = y;
						return true;
					}else{
						// Unlike touch there is no time rule; only distance counts. From (0,0), a
						// move to (6,8) is exactly 10 and is consumed. A move to (7,8) gives about
						// 10.6 and goes to the child.
						if(this.dragTarget == target.hashCode() && MathUtil.sqrt((x - this.dragStartX) * (x - this.dragStartX) + (y - this.dragStartY) * (y - this.dragStartY)) <= 10){
							return true;
						}
					}
				}else if(this.dragging){
					this.dragging = false;
					if(this.dragTarget != target.hashCode() || MathUtil.sqrt((x - this.dragStartX) * (x - this.dragStartX) + (y - this.dragStartY) * (y - this.dragStartY)) > 10){
						;
					}else{
						this.onTap(target, x, y);
						return true;
					}
				}
			}else{
				this.dragging = false;
			}
			return target.dispatchHover(cancel, pressed, x, y, tracker);
		}else{
			this.dragging = false;
			return false;
		}
	}

	@Override
	public final void update(Clock clock){
		super.update(clock);
		// This is the long-press path. It fires at most once per press, because pending is cleared
		// before onTap runs.
		if(this.pending && ConfigReport.getApp().getMonotonicMillis() - this.pendingTime >= 500){
			this.pending = false;
			Element target = this.child;
			if(target != null){
				// The tap is reported at the press position, not at the current pointer position.
				this.onTap(target, this.pendingX, this.pendingY);
				Object headerType = HeaderSection.HEADER_TYPE;
				ScaleEffect transition = AbstractStyleParser.linearTransition;
				EmptyTimeline timeline = Timeline.EMPTY;
				EmptyNode node = EmptyNode.INSTANCE;
				Insets insets = Insets.of(0, 0, 0, 0);
				Size size = Size.of(0, 0);
				Size zero = Size.ZERO;
				SummarySection summary = new SummarySection(timeline, timeline, node, insets, size, zero);
				HeaderSection header = new HeaderSection(summary);
				// invisible overlay that waits for the pointer to be released
				ReleaseButton releaseButton = new ReleaseButton(header, null);
				// The overlay is shown after onTap returns, so the tap handler runs before the
				// overlay appears on the root screen.
				GameBase.rootScreen.show(releaseButton);
			}else{
				;
			}
		}else{
			;
		}
	}

	/**
	 * Receives the current child and the tap position in this widget's coordinates. For a long
	 * press that position is where the press began.
	 */
	public abstract void onTap(Element target, int x, int y);

	/**
	 * Reads this.child without a null check, so callers must confirm the child exists first, as
	 * both dispatch methods do.
	 */
	public final boolean hitTestable(int x, int y){
		Widget content = this.child;
		if(x < 0 || y < 0 || x >= content.getWidth() || y >= content.getHeight()){
			return false;
		}
		if(content instanceof LinkWidget){
			// Over a LinkWidget, tracking applies only where containsPoint is false; points where
			// it is true are left to the child.
			return !((LinkWidget) content).containsPoint(x, y);
		}
		if(content instanceof ScrollerBase){
			Diagnostics.logWarnMessage("Copy Wrapper: we should not wrap in viewport (wrap text-component directly)!");
			// A ScrollerBase child is never tracked: a warning is logged on each call and the
			// child handles all input.
			return false;
		}
		return true;
	}

}
