/*
 * Builds dialog-like widgets around one GroupPanel (ripple) that holds a TextPanel, with the
 * panel's skin taken from the host's overlay labels. Key input first goes to the base class. If
 * the base class does not take it, a matching key on a panel that is not disabled runs
 * refreshState and then the click listener. setDisabled drives the panel state that this key check
 * reads. Subclasses add their own content and entries to ripple after the constructor has placed
 * the panel there.
 */
package app.menu2;

import app.advice.ButtonStyle;
import app.checkout.ActionDispatcher;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout.DefaultLabel;
import app.layout.OverlayLayout;
import app.layout.TextLayoutHelper;
import app.nodes.ResultNode;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui3.MultiListener;

public abstract class ActionWidget extends BaseGroup implements MenuBase {
    public CharSequence label;
    public MessageType messageType;
    public ClickListener listener;
    public final GroupPanel ripple;
    public final TextPanel controller2;

    /**
     * Calls deactivate2 only while the widget is not idle; on an idle widget this does nothing.
     */
    public final void refreshState() {
        if (!idle) {
            deactivate2();
        }
    }

    @Override
    public boolean dispatchEvent(MultiListener event, KeyCode keyToHandle, boolean handled) {
        // Once the base class has consumed the event, the method returns true without touching the
        // listener.
        if (!super.dispatchEvent(event, keyToHandle, handled)) {
            if (!KeyCode.matches(keyToHandle, event) ||
                    (this.controller2.enabledState == ButtonState.DISABLED)) {
                return false;
            }
            // The widget is deactivated before the listener runs, so the handler runs after that
            // step has finished.
            this.refreshState();
            ClickListener handler = this.listener;
            if (handler != null) {
                handler.onClick();
            }
            // The key counts as handled even when no listener is set.
            return true;
        }
        return true;
    }

    /** Lays the dialog out again on its next update, after an entry or the content changed. */
    public final void refreshItems() {
        this.layoutDirty = true;
    }

    public final void setDisabled(boolean disabled) {
        // true maps to DISABLED and false to ENABLED; dispatchEvent checks exactly the DISABLED
        // state.
        this.controller2.onStateChanged(disabled ? ButtonState.DISABLED : ButtonState.ENABLED);
    }

    public ResultNode getHost() {
        return (ResultNode) super.getSource();
    }

    public ActionWidget(ResultNode host) {
        super(host);
        TextLayoutHelper panView = this.getHost().fetchResult();
        ripple = new GroupPanel(panView, 16);
        layout.setSingleChild(ripple);
        // The host must be an OverlayLayout as well as a ResultNode, or this cast throws
        // ClassCastException.
        OverlayLayout drawer = (OverlayLayout) this.getHost();
        Insets zInsets = Insets.of(0, 0, 0, 0);
        Size zMin = Size.of(0, 0);
        Gapping zNeighborGap = Gapping.of(0);
        Size maxSize0 = Size.ofMax(0, 0);
        // The seven label slots read leftLabels at indices 0, 0, 1, 1, 2, 2, 3, so the overlay
        // needs at least four left labels.
        Canvas label0 = drawer.leftLabels[0];
        Size maxSize1 = Size.ofMax(0, 0);
        Canvas label1 = drawer.leftLabels[0];
        Size maxSize2 = Size.ofMax(0, 0);
        Canvas label2 = drawer.leftLabels[1];
        Size maxSize3 = Size.ofMax(0, 0);
        Canvas label3 = drawer.leftLabels[1];
        Size maxSize4 = Size.ofMax(0, 0);
        Canvas label4 = drawer.leftLabels[2];
        Size maxSize5 = Size.ofMax(0, 0);
        Canvas label5 = drawer.leftLabels[2];
        Size maxSize6 = Size.ofMax(0, 0);
        Canvas label6 = drawer.leftLabels[3];
        // The skin has zero insets, size and gap, null text styles and zero column widths, so only
        // the frame layout and the labels shape the panel.
        ButtonStyle zSkin = new ButtonStyle(zInsets, zMin, zNeighborGap,
                drawer.frameLayout, null, null, null, 0,
                maxSize0, label0, 0, maxSize1, label1, 0,
                maxSize2, label2, 0, maxSize3, label3, 0,
                maxSize4, label4, 0, maxSize5, label5, 0,
                maxSize6, label6);
        DefaultLabel zGraphics = new DefaultLabel(zSkin);
        this.controller2 = new TextPanel(zGraphics, null, null, null);
        // State changes of the panel go to an ActionDispatcher that is bound back to this widget.
        this.controller2.stateListener = new ActionDispatcher(this, 15);
        // The panel becomes ripple's first child, ahead of anything a subclass appends later.
        this.ripple.appendChild(this.controller2);
    }
}
