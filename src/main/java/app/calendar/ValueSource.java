/*
 * Forwarding view that returns a date from the bound milestone based on its mode: ordinals 0 and 1
 * give openUntil, and ordinal 2 gives startDate.
 */
package app.calendar;

import app.error2.ArenaException;
import app.codec3.MilestoneLink;
import app.time.DateTime;
import icons.ForwardingView;
import icons.ViewBase;

public final class ValueSource extends ForwardingView
{
    public AgentInfo gameState;
    public OpenState mode;
    public MilestoneLink board;

    public ValueSource(ViewBase parent)
    {
        super(parent);
    }

    public final DateTime getSource()
    {
        // mode and board must both be set before this is called; any other ordinal throws
        // ArenaException with the mode in its message.
        switch (mode.ordinal())
        {
            case 0:
            {
                return board.milestone.openUntil;
            }

            case 1:
            {
                return board.milestone.openUntil;
            }

            case 2:
            {
                return board.milestone.startDate;
            }

            default:
            {
                throw new ArenaException("Type not implemented: " + mode, 0);
            }
        }
    }
}
