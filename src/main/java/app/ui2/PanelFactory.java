package app.ui2;

import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import icons.ViewBase;

public final class PanelFactory extends TypedComponent
{
	public PanelFactory(final int kind) {
		super(kind);
	}

	@Override
	public final ViewBase create(IconLinkResolver theme2)
	{
		// Always builds a chat panel with no extra arguments, whatever kind this factory was
		// created with.
		return new ChatPanel(theme2, null, null);
	}
}
