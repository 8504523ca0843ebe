package board;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import app.ui4.ControlPanel;
import icons.IconLinkResolver;

/**
 * Panel type of the chess view's side panel, registered again once a board palette has loaded so
 * that the panel is built anew. Kind 0 builds the side panel, which takes its styles from the
 * current game.
 */
public final class ColorListener extends PanelType
{
	public final int kind;

	@Override
	public final ForwardingHandle create(final IconLinkResolver resolver)
	{
		switch (this.kind)
		{
			case 0:
				return new ControlPanel();
			default:
				throw new UnsupportedOperationException("Kind " + this.kind + " has no panel.");
		}
	}

	public ColorListener(final int kind)
	{
		// 14 is the side panel's type id (ControlPanel.defaultFont).
		super(14);
		this.kind = kind;
	}
}
