/*
 * Builds a ThemedPanel from the resolver it is given, passing the kind unchanged to
 * TypedComponent.
 */
package app.callbacks;

import icons.IconLinkResolver;
import icons.ViewBase;

/**
 * Factory for {@link ThemedPanel}.
 */
public final class PanelFactory extends TypedComponent
{
	public PanelFactory(final int kind) {
		super(kind);
	}

	@Override
	public final ViewBase create(IconLinkResolver theme)
	{
		return new ThemedPanel(theme);
	}
}
