package alter;

import app.account.UserId;
import app.codec7.CompetitionType;
import app.setup.GameSetup;
import app.time.DateTime;

/**
 * INIT alter; its fields are public and set after construction.
 */
public final class InitAlter extends Alter {
    public UserId playerId;
    public DateTime time;
    public GameSetup setup;
    /** The kind of match the joining player starts, such as a late join. */
    public CompetitionType competition;

    @Override
    public final byte getCode() {
        // Code 64 has no case in GameController's message switch.
        return 64;
    }

    @Override
    public final String toString() {
        return "INIT";
    }

    public InitAlter(AlterHandler handler) {
        super(handler);
    }
}
