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
		// Always builds a chat panel, whatever kind this factory was created with, on the chat's
		// sheet and tabs that the boot loaded with the other xui art.
		app.asset.Holder[] art = app.state.XuiAssets.loaded.assets;
		return new ChatPanel(theme2, new TextureHolder((graphics.Texture) art[app.state.XuiAssets.COMM_CHAT].value),
				new TextureHolder((graphics.Texture) art[app.state.XuiAssets.COMM_CHAT_TABBED].value));
	}
}
