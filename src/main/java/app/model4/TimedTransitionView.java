/*
 * Shows one child through two Timeline animations, picking forwardAnimation or reverseAnimation by
 * the forward flag. startForward and startReverse record the app time in transitionStart; update
 * compares the elapsed time with the active animation's duration and, once it is reached, sets
 * transitionStart to that direction's finished sentinel. While a transition runs, only
 * renderContent draws, giving the timeline the elapsed time; otherwise every drawing and
 * hit-mapping call passes the sentinel instead. setSingleChild and setContentWithDirection reset
 * the state to finished for the chosen direction.
 */
package app.model4;

import app.config.ConfigReport;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.math.MathUtil;
import app.render3.CactusTypeProvider;
import app.render3.TimedTransitionViewHandler;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import timeline.Timeline;
import ui.widget.SingleChildGroup;
import widget.AbstractContainer;
import widget.Element;

/**
 * Shows a single child through a forward or a reverse timeline animation.
 * transitionStart is Long.MIN_VALUE when the forward animation has finished,
 * Long.MAX_VALUE when the reverse one has, and the start time otherwise.
 */
public class TimedTransitionView extends SingleChildGroup {

  public Timeline forwardAnimation;
  public Timeline reverseAnimation;
  public long transitionStart;
  public boolean forward;
  /**
   * When true together with forward, the finished view hides its child: childAt returns null and
   * both render paths skip the child.
   */
  public boolean keepAfterEnd;

  public TimedTransitionView(TimedTransitionViewHandler model, Timeline animation) {
    super(model);
    this.reverseAnimation = animation;
    // Both directions share one timeline until a field is reassigned.
    this.forwardAnimation = animation;
    // Starts in the finished forward state, so rendering takes the sentinel path from the first
    // frame.
    transitionStart = Long.MIN_VALUE;
    forward = true;
    keepAfterEnd = false;
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    CactusTypeProvider cactus = (CactusTypeProvider) parser.lookup(TimedTransitionViewHandler.TYPE);
    this.replaceModel(parser, new TimedTransitionViewHandler());
  }

  @Override
  public final Element childAt(int x, int y) {
    // A finished forward view with keepAfterEnd reports no child under any point.
    if (forward && keepAfterEnd) {
      return null;
    }
    AbstractContainer bounds = getPanel();
    int contentW = bounds.width;
    int contentH = bounds.height;

    // Map the position through the timeline before looking up the child:
    int centerX = computeAbsoluteX(0, 0);
    int centerY = computeAbsoluteY(0, 0);
    int width = this.width;
    int height = this.height;
    if (forward) {
      return super.childAt(
          MathUtil.roundToInt(this.forwardAnimation.transformX(x, y, Long.MIN_VALUE,
              contentW, contentH, centerX, centerY, width, height, 0)),
          MathUtil.roundToInt(this.forwardAnimation.transformY(x, y, Long.MIN_VALUE,
              contentW, contentH, centerX, centerY, width, height, 0)));
    }
    return super.childAt(
        MathUtil.roundToInt(this.reverseAnimation.transformX(x, y, Long.MAX_VALUE,
            contentW, contentH, centerX, centerY, width, height, 0)),
        MathUtil.roundToInt(this.reverseAnimation.transformY(x, y, Long.MAX_VALUE,
            contentW, contentH, centerX, centerY, width, height, 0)));
  }

  @Override
  public final int measurePreferredWidth(int containerWidth) {
    Element child = this.child;
    // A missing or gone child measures as 0; other values are clamped at zero, e.g. -3 becomes 0,
    // and the three methods below follow the same rule.
    if (child == null || child.getVisibility() == Visibility.INVISIBLE_GONE) {
      return 0;
    } else {
      int contentW = child.measurePreferredWidth(containerWidth);
      return Math.max(contentW, 0);
    }
  }

  @Override
  public final int measurePreferredHeight(int containerWidth) {
    Element child = this.child;
    if (child == null || child.getVisibility() == Visibility.INVISIBLE_GONE) {
      return 0;
    } else {
      int contentH = child.measurePreferredHeight(containerWidth);
      return Math.max(contentH, 0);
    }
  }

  @Override
  public final int getMaxWidth() {
    Element child = this.child;
    if (child == null || child.getVisibility() == Visibility.INVISIBLE_GONE) {
      return 0;
    } else {
      int contentW = child.getMaxWidth();
      return Math.max(contentW, 0);
    }
  }

  @Override
  public final int getMarginLeft() {
    Element child = this.child;
    if (child == null || child.getVisibility() == Visibility.INVISIBLE_GONE) {
      return 0;
    } else {
      int contentW = child.getMarginLeft();
      return Math.max(contentW, 0);
    }
  }

  @Override
  public final int fromRelativeX(Element ancestor, int x, int y) {
    AbstractContainer bounds = getPanel();
    int contentW = bounds.width;
    int contentH = bounds.height;

    // Compute the offset and then reverse it:
    int centerX = computeAbsoluteX(0, 0);
    int centerY = computeAbsoluteY(0, 0);
    // The coordinates are negated before transforming, and the rounded result is subtracted from
    // the absolute origin; e.g. an origin x of 100 and a transformed value of -20 give 120.
    int x2 = -x;
    int y2 = -y;
    int width = this.width;
    int height = this.height;
    float factorX;
    if (forward) {
      factorX = this.forwardAnimation.transformX(x2, y2, Long.MIN_VALUE,
              contentW, contentH, centerX, centerY, width, height, 0);
    } else {
      factorX = this.reverseAnimation.transformX(x2, y2, Long.MAX_VALUE,
              contentW, contentH, centerX, centerY, width, height, 0);
    }
    int dx = MathUtil.roundToInt(factorX);

    return centerX - dx;
  }

  @Override
  public final int fromRelativeY(Element ancestor, int x, int y) {
    AbstractContainer bounds = getPanel();
    int contentW = bounds.width;
    int contentH = bounds.height;

    // Compute the offset and then reverse it:
    int centerX = computeAbsoluteX(0, 0);
    int centerY = computeAbsoluteY(0, 0);
    // Same negate, transform and subtract steps as fromRelativeX, on the y axis with transformY.
    int x2 = -x;
    int y2 = -y;
    int width = this.width;
    int height = this.height;
    float factorY;
    if (forward) {
      factorY = this.forwardAnimation.transformY(x2, y2, Long.MIN_VALUE,
              contentW, contentH, centerX, centerY, width, height, 0);
    } else {
      factorY = this.reverseAnimation.transformY(x2, y2, Long.MAX_VALUE,
              contentW, contentH, centerX, centerY, width, height, 0);
    }

    int dy = MathUtil.roundToInt(factorY);
    return centerY - dy;
  }

  @Override
  public final void layoutChildren(int nw, int nh) {
    // Resize if required:
    if (nw != this.width || nh != this.height) {
      this.width = nw;
      this.height = nh;
    }

    // Position right:
    Element singleChild = child;
    if (singleChild != null) {
      singleChild.setBounds(0, 0, nw, nh);
    }
  }

  @Override
  public final Element getSingleChild() {
    return child;
  }

  @Override
  public final void setSingleChild(Element content) {
    // Keeps the current direction, so swapping the child also resets transitionStart to that
    // direction's finished sentinel.
    setContentWithDirection(content, forward);
  }

  @Override
  public final TimedTransitionViewHandler getContentModel() {
    return (TimedTransitionViewHandler) owner;
  }

  @Override
  public final Listener getSpec() {
    return getContentModel();
  }

  public final void startReverse() {
    // Any value other than the two sentinels marks a transition in progress, which routes drawing
    // through the elapsed-time branch of renderContent.
    this.transitionStart = ConfigReport.getApp().getTime();
    forward = false;
  }

  public final void startForward() {
    this.transitionStart = ConfigReport.getApp().getTime();
    forward = true;
  }

  public final void setContentWithDirection(Element content, boolean forward) {
    super.setSingleChild(content);
    this.forward = forward;
    // forward true maps to Long.MIN_VALUE and false to Long.MAX_VALUE, matching the times the
    // drawing code passes to each timeline.
    if (forward) {
      this.transitionStart = Long.MIN_VALUE;
    } else {
      this.transitionStart = Long.MAX_VALUE;
    }
  }

  @Override
  public final void render(Batch b) {
    // During a running transition render draws nothing; renderContent draws that state.
    if (transitionStart != Long.MIN_VALUE && transitionStart != Long.MAX_VALUE) {
      return;
    }

    AbstractContainer bounds = getPanel();
    int contentW = bounds.width;
    int contentH = bounds.height;

    int centerX = computeAbsoluteX(0, 0);
    int centerY = computeAbsoluteY(0, 0);
    int width = this.width;
    int height = this.height;
    // Draws the timeline's part beneath the child, then the child unless keepAfterEnd hides it,
    // then drawAt on top, all at the finished time.
    if (forward) {
      this.forwardAnimation.draw(b, Long.MIN_VALUE, contentW, contentH,
              centerX, centerY, width, height, 0, 0);
    } else {
      this.reverseAnimation.draw(b, Long.MAX_VALUE, contentW, contentH,
              centerX, centerY, width, height, 0, 0);
    }

    if (!forward || !keepAfterEnd) {
      super.render(b);
    }
    if (forward) {
      forwardAnimation.drawAt(b, Long.MIN_VALUE);
    } else {
      reverseAnimation.drawAt(b, Long.MAX_VALUE);
    }
  }

  @Override
  public final void renderContent(Batch b) {
    if (transitionStart == Long.MIN_VALUE || transitionStart == Long.MAX_VALUE) {
      AbstractContainer bounds = getPanel();
      int contentW = bounds.width;
      int contentH = bounds.height;

      int centerX = computeAbsoluteX(0, 0);
      int centerY = computeAbsoluteY(0, 0);
      int width = this.width;
      int height = this.height;

      if (forward) {
        this.forwardAnimation.draw(b, Long.MIN_VALUE, contentW, contentH,
                centerX, centerY, width, height, 0, 0);
      } else {
        this.reverseAnimation.draw(b, Long.MAX_VALUE, contentW, contentH,
                centerX, centerY, width, height, 0, 0);
      }

      if (!forward || !keepAfterEnd) {
        super.renderContent(b);
      }
      if (forward) {
        forwardAnimation.drawAt(b, Long.MIN_VALUE);
      } else {
        reverseAnimation.drawAt(b, Long.MAX_VALUE);
      }
    } else {
      AbstractContainer bounds = getPanel();
      // Elapsed time since the start; e.g. a forward timeline of duration 500 started 200 ago
      // gives time 200 and revTime 300. The forward timeline is drawn at revTime and the reverse
      // one at time.
      long time = ConfigReport.getApp().getTime() - transitionStart;
      long revTime = this.forwardAnimation.getDuration() - time;
      int contentW = bounds.width;
      int contentH = bounds.height;

      int centerX = computeAbsoluteX(0, 0);
      int centerY = computeAbsoluteY(0, 0);
      int width = this.width;
      int height = this.height;
      // Without a child nothing is drawn during the transition.
      if (child != null) {
        if (forward) {
          this.forwardAnimation.draw(b, revTime, contentW, contentH,
                  centerX, centerY, width, height, 0, 0);
        } else {
          this.reverseAnimation.draw(b, time, contentW, contentH,
                  centerX, centerY, width, height, 0, 0);
        }

        // Mid-transition both the child's render and renderContent run, between the timeline's
        // draw and drawAt.
        super.render(b);
        super.renderContent(b);
        if (forward) {
          forwardAnimation.drawAt(b, revTime);
        } else {
          reverseAnimation.drawAt(b, time);
        }
      }
    }
  }

  @Override
  public void update(Clock d) {
    // Children update first; the transition check follows.
    super.update(d);

    if (transitionStart != Long.MIN_VALUE && transitionStart != Long.MAX_VALUE) {
      long time = ConfigReport.getApp().getTime() - transitionStart;
      if (forward) {
        // E.g. with duration 500, an elapsed time of 500 or more ends the forward transition;
        // until then transitionStart keeps the start time.
        if (time >= forwardAnimation.getDuration()) {
          transitionStart = Long.MIN_VALUE;
        }
      } else {
        if (time >= reverseAnimation.getDuration()) {
          transitionStart = Long.MAX_VALUE;
        }
      }
    }
  }

}
