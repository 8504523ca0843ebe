/*
 * A tooltip-style pane that wraps one child element, draws through a TooltipRenderer and asks its
 * panel to show it as a popup. A press held inside the bounds starts a clock, and the pane arms
 * once the press has lasted more than 500 ms. That check runs in both dispatchMotion and update,
 * so a pointer held still also arms it. A hover inside arms it at once. While armed, the pane
 * takes every motion event for itself and detaches the child it was routing to. While not armed,
 * events go to that active child, or a search finds a new one. On render, the pane registers as
 * the panel's pending popup when sticky, or when armed and not pinned.
 */
package app.ui8;

import app.advice.TooltipRenderer;
import app.atlas.RenderContext;
import app.callback5.ChainedPairPredicate;
import app.callback5.FinalPairPredicate;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.gui.column.Strings;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import java.util.Objects;
import ui.widget.ContentWrapper;
import widget.AbstractContainer;
import widget.Element;

public class DelayedHoverPane extends ContentWrapper implements ValueTarget {
    /**
     * Clock reading taken when a press was first seen inside. Long.MAX_VALUE means no timing is
     * running, and update tests for it before doing the 500 ms comparison.
     */
    public long hoverStart = Long.MAX_VALUE;
    /**
     * Last position inside the bounds, recorded on each pressed motion and on each hover inside.
     */
    public int lastX;
    public int lastY;
    /**
     * Child that last handled an event. Later events go straight to it until it declines one. It
     * is detached and cleared when the pane arms or is detached.
     */
    public Element activeChild = null;
    /**
     * While true, every render registers the pane as the popup, whatever the armed and pinned
     * flags say.
     */
    public boolean sticky = false;

    /**
     * Keeps an armed pane from registering as the popup, unless sticky is set.
     */
    public boolean pinned = false;
    public boolean armed;
    public CharSequence text;

    public DelayedHoverPane(Element element) {
        // Builds the renderer from the current game, cast to a style parser, and leaves the text
        // null.
        this(Strings.newTooltipRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), element, null);
    }

    public DelayedHoverPane(Element element, CharSequence charSequence) {
        this(Strings.newTooltipRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), element, charSequence);
    }

    public DelayedHoverPane(TooltipRenderer tooltipRenderer, Element element, CharSequence charSequence) {
        // The child is set only when one is given, and the text may be null.
        super(tooltipRenderer);
        this.text = charSequence;
        if (element != null) {
            setSingleChild(element);
        }
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        // The cast throws if the context is not a style parser, and requireNonNull throws on null.
        // Otherwise the renderer is replaced by one built from the new context.
        AbstractStyleParser abstractStyleParser = (AbstractStyleParser) styleContext;
        Objects.requireNonNull(abstractStyleParser);
        replaceModel(styleContext, new TooltipRenderer(abstractStyleParser));
    }

    @Override
    public final Element childAt(int x, int y) {
        // Any point inside the renderer's bounds hits the pane itself, so hit tests stop here
        // instead of reaching the wrapped child.
        if (((TooltipRenderer) super.getChildModel()).isInside(x, y)) {
            return this;
        }
        return null;
    }

    @Override
    public final void onSelect(RenderContext context) {
        super.renderContent(context);
    }

    @Override
    public final void detach() {
        // Clearing both the flag and the clock means the next press starts a fresh 500 ms delay.
        this.armed = false;
        this.hoverStart = Long.MAX_VALUE;
        if (this.activeChild != null) {
            this.activeChild.detach();
            this.activeChild = null;
        }
    }

    @Override
    public final ChainedPairPredicate getContentModel() {
        return (TooltipRenderer) super.getChildModel();
    }

    @Override
    public final Listener getSpec() {
        return (TooltipRenderer) super.getChildModel();
    }

    @Override
    public final void renderContent(Batch batch) {
        // The content is drawn before the popup request, and a null panel skips the request.
        super.renderContent(batch);
        // Shown as popup while sticky, or while armed and not pinned.
        if (this.sticky) {
            AbstractContainer panel = getPanel();
            if (panel != null) {
                panel.pendingPopup = this;
                return;
            }
            return;
        }
        if (this.armed && !this.pinned) {
            AbstractContainer panel2 = getPanel();
            if (panel2 != null) {
                panel2.pendingPopup = this;
            }
        }
    }

    @Override
    public final boolean dispatchMotion(int i, boolean z, float f, int x, int y, PointerTracker tracker) {
        boolean handled;
        if (this.enabledState == ButtonState.DISABLED) {
            this.armed = false;
            this.hoverStart = Long.MAX_VALUE;
        } else if (((TooltipRenderer) super.getChildModel()).isInside(x, y) && tracker.pointerCount >= 1) {
            this.lastX = x;
            this.lastY = y;
            // The clock is set only on the first pressed motion, so later motions do not restart
            // the delay.
            if (this.hoverStart == Long.MAX_VALUE) {
                this.hoverStart = ConfigReport.getApp().now();
            }
            // Arms after the pointer has been held for more than 500 ms.
            if (!this.armed && this.hoverStart < ConfigReport.getApp().now() - 500) {
                this.armed = true;
            }
        } else {
            this.armed = false;
            this.hoverStart = Long.MAX_VALUE;
        }
        // Once armed, the pane consumes the event and drops the child that was receiving events.
        if (this.armed) {
            if (this.activeChild != null) {
                this.activeChild.detach();
                this.activeChild = null;
            }
            return true;
        } else if (this.activeChild != null) {
            // A child that declines loses its place, so the next event starts a new search.
            handled = this.activeChild.dispatchMotion(i, z, f, x, y, tracker);
            if (!handled) {
                this.activeChild = null;
            }
        } else {
            // The search starts at the wrapped child. Each element that declines is asked for its
            // child at the point, and that child is tried next. The search ends on a handler, on
            // null, or when an element names itself.
            Element element = super.child;
            handled = false;
            while (!handled && element != null) {
                handled = element.dispatchMotion(i, z, f, x, y, tracker);
                if (handled) {
                    this.activeChild = element;
                } else {
                    Element childAt = element.childAt(x, y);
                    if (childAt == element) {
                        element = null;
                    } else {
                        element = childAt;
                    }
                }
            }
        }
        if (!handled) {
            // Unhandled events inside the bounds are still reported as handled, so they are not
            // passed to elements behind the pane.
            return ((TooltipRenderer) super.getChildModel()).isInside(x, y);
        }
        return handled;
    }

    @Override
    public final boolean dispatchHover(boolean primaryDown, boolean secondaryDown, int x, int y, PointerTracker tracker) {
        boolean handled;
        if (this.enabledState == ButtonState.DISABLED) {
            this.armed = false;
            this.hoverStart = Long.MAX_VALUE;
        } else if (((TooltipRenderer) super.getChildModel()).isInside(x, y)) {
            this.armed = true;
            this.lastX = x;
            this.lastY = y;
            this.hoverStart = Long.MAX_VALUE;
        } else {
            this.armed = false;
            this.hoverStart = Long.MAX_VALUE;
        }
        if (this.activeChild != null) {
            handled = this.activeChild.dispatchHover(primaryDown, secondaryDown, x, y, tracker);
            if (!handled) {
                this.activeChild = null;
            }
        } else {
            Element element = super.child;
            handled = false;
            while (!handled && element != null) {
                handled = element.dispatchHover(primaryDown, secondaryDown, x, y, tracker);
                if (handled) {
                    this.activeChild = element;
                } else {
                    Element childAt = element.childAt(x, y);
                    if (childAt == element) {
                        element = null;
                    } else {
                        element = childAt;
                    }
                }
            }
        }
        if (!handled) {
            return ((TooltipRenderer) super.getChildModel()).isInside(x, y);
        }
        return handled;
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public final FinalPairPredicate getChildModel() {
        return (TooltipRenderer) super.getChildModel();
    }

    @Override
    public void update(Clock clock) {
        // Lets a press held without motion arm the pane once more than 500 ms have passed. The
        // child is detached just as dispatchMotion would detach it.
        if (!this.armed && this.hoverStart != Long.MAX_VALUE && this.hoverStart < ConfigReport.getApp().now() - 500) {
            this.armed = true;
            if (this.activeChild != null) {
                this.activeChild.detach();
                this.activeChild = null;
            }
        }
        super.update(clock);
    }
}
