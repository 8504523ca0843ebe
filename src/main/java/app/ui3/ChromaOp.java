/*
 * Lets a wrapped view act as a widget parent by passing each WidgetParent call, unchanged, to the
 * element returned by getDelegate().getTarget(). These calls cover coordinate conversion to and
 * from child space, child-change notices, and setting or clearing focus. The mode field is fixed
 * by the chosen constructor and tells getDelegate whether the wrapped target is a Clock or a
 * ContentPaneHost.
 */
package app.ui3;

import icons.ForwardingView;
import icons.SimpleViewBase;
import icons.ViewBase;
import ui.widget.ViewGroup;
import widget.Element;
import widget.WidgetParent;

public final class ChromaOp extends ForwardingView implements WidgetParent {
	public final int mode;

	/**
	 * In mode 1, getDelegate casts this.target to ContentPaneHost. Each forwarded call then casts
	 * that host's target element to WidgetParent, so a mismatch throws ClassCastException.
	 */
	public ChromaOp(ViewBase aContentPane) {
		super(aContentPane);
		this.mode = 1;
	}

	public ChromaOp(Clock aContent, ViewGroup aView) {
		super(aContent);
		this.mode = 0;
		aContent.content.setView(aView);
		aContent.overlay.color = 536870912;
	}

	@Override
	public int toRelativeY(Element aChild, int aX, int aY) {
		return ((WidgetParent) getDelegate().getTarget()).toRelativeY(aChild, aX, aY);
	}

	@Override
	public void onChildChanged(Element aChild) {
		((WidgetParent) getDelegate().getTarget()).onChildChanged(aChild);
	}

	@Override
	public void setFocusedChild(Element aChild) {
		((WidgetParent) getDelegate().getTarget()).setFocusedChild(aChild);
	}

	@Override
	public int fromRelativeY(Element aChild, int aDx, int aDy) {
		return ((WidgetParent) getDelegate().getTarget()).fromRelativeY(aChild, aDx, aDy);
	}

	@Override
	public void clearFocusedChild(Element aChild) {
		((WidgetParent) getDelegate().getTarget()).clearFocusedChild(aChild);
	}

	// mode 0 wraps a Clock, any other mode a ContentPaneHost
	public SimpleViewBase getDelegate() {
		switch (this.mode) {
		case 0:
			return (Clock) this.target;
		}
		return (ContentPaneHost) this.target;
	}

	@Override
	public int toRelativeX(Element aChild, int aX, int aY) {
		return ((WidgetParent) getDelegate().getTarget()).toRelativeX(aChild, aX, aY);
	}

	@Override
	public int fromRelativeX(Element aChild, int aRawWidth, int aStart) {
		return ((WidgetParent) getDelegate().getTarget()).fromRelativeX(aChild, aRawWidth, aStart);
	}

}
