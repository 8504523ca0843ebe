/*
 * Before each update, disables itself when the owner's first entry is the very object in
 * target7.cell0 (compared with ==, not equals), enables itself otherwise, then runs the normal
 * update.
 */
package app.editor6;

import app.awards.ScreenController;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui12.LayoutCells;

public final class ToggleStateButton extends ScreenController
{
    public final PlaybackController owner;
    public final LayoutCells target7;

    public ToggleStateButton(StyledPanel panel, PlaybackController owner, LayoutCells target)
    {
        super(panel);
        this.owner = owner;
        this.target7 = target;
    }

    @Override
    public final void update(Clock clock)
    {
        setEnabledState(owner.getFirstEntry() == target7.cell0 ? ButtonState.DISABLED : ButtonState.ENABLED);
        super.update(clock);
    }
}
