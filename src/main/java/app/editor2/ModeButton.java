package app.editor2;

import app.ui8.Button;

public final class ModeButton extends Button
{
	public final int mode;

	public ModeButton(String caption, final int mode)
	{
		super(caption);
		this.mode = mode;
	}

	@Override
	public final void setActiveRecursive(boolean flag)
	{
		if (flag && mode == 0)
		{
			// The first option takes the focus in its parent.
			requestFocus();
		}

		super.setActiveRecursive(flag);
	}
}
