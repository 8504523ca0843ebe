/*
 * Abstract layout base that passes the given view straight to the ForwardingView constructor.
 */
package app.ui2;

import icons.ForwardingView;
import icons.ViewBase;

public abstract class BaseLayout extends ForwardingView {
	public BaseLayout(ViewBase ViewBase2) {
		super(ViewBase2);
	}
}
