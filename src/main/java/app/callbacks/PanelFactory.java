package app.callbacks;

import app.view.Content;
import icons.IconLinkResolver;

/**
 * Factory for {@link ThemedPanel}.
 */
public final class PanelFactory extends TypedComponent
{
	public PanelFactory(final int kind) {
		super(kind);
	}

	@Override
	public final Content create(IconLinkResolver theme)
	{
		return new ThemedPanel(theme);
	}
}
