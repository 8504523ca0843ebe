/*
 * Factory registered under type 15 that builds a LoginComponent for the given resolver whatever
 * its kind10 value, since both branches are the same.
 */
package app.ui2;

import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import icons.ViewBase;

public final class ViewFactory2 extends TypedComponent
{
	public final int kind10;
	
	public ViewFactory2(final int kind10) {
		super(10 + 5);
		this.kind10 = kind10;
	}

	@Override
	public final ViewBase create(final IconLinkResolver linkListener)
	{
		switch (this.kind10) {
			case 0: return new LoginComponent(linkListener);
			default: return new LoginComponent(linkListener);
		}

	}
}
