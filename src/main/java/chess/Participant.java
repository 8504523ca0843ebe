/*
 * Stores a saved game record and exposes it through the WorldEntry interface, mapping each
 * interface accessor onto one of its public fields. The timestamp accessors read and write
 * endTime, the settings and listener pair read and write owner, and getKey combines lastTurn with
 * timeControl, so both of those must be set before the key is requested.
 */
package chess;

import app.account.UserId;
import app.codec5.GameKey;
import app.film.PictBase;
import app.film.PictProxy;
import app.ids.IntCode;
import app.ids.Value;
import app.modpack.ModInfo;
import app.pair.ObjectCodec;
import app.save.WorldEntry;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.version.ReleaseInfo;

/**
 * Saved entry describing a game.
 */
public final class Participant implements WorldEntry {
    public static final ObjectCodec cache = new ObjectCodec(12);

    public final GameKey id;

    public String title;
    public String name;

    public String seatTag;

    public ReleaseInfo settings;

    public short flags;
    public ModInfo state;

    public short seatIndex;

    /** Linked object. */
    public PictBase owner;

    /** Time-control settings. */
    public ClockSettings timeControl;

    public DateTime startTime;
    public DateTime endTime;

    public TurnTracker lastTurn;
    public UserId userId;

    public IntCode clock;

    public int wins;

    public int losses;
    public int rating;

    public Participant(GameKey id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ModInfo getRegistry() {
        return state;
    }

    @Override
    public DateTime getTimestamp() {
        // The timestamp reported for the entry is the end time, not startTime, and setTimestamp
        // writes that same field.
        return endTime;
    }

    @Override
    public void setTimestamp(DateTime time) {
        endTime = time;
    }

    @Override
    public Value id() {
        return id;
    }

    @Override
    public PictBase getSettings() {
        return owner;
    }

    @Override
    public void setListener(PictProxy listener) {
        owner = listener;
    }

    /** Clock text of the current turn for the time-control settings. */
    @Override
    public String getKey() {
        // lastTurn must be non-null here, otherwise this call throws NullPointerException.
        return lastTurn.describe(timeControl);
    }

}
