package app.schedule;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * The daily limit of a time control (ClockSettings.daily): the minutes of each day that the game
 * is active, in which a player may spend time on it. Long.MAX_VALUE is the sentinel for no daily
 * limit, a game that is always active.
 */
public final class Label {

  /**
   * Writes the minutes as one long; version 1.
   */
  public static final Serializer SERIALIZER = new Serializer(1) {
    @Override
    public void writeBody(TaggedWriter out, Object data) throws IoError {
      out.writeLong(((Label) data).minutes);
    }

    @Override
    public Object readBody(FlowControlReader in, int dataDesc) {
      return new Label(in.readLong());
    }

    @Override
    public int getTypeTag() {
      return 1;
    }
  };

  public final long minutes;

  public Label(long minutes) {
    this.minutes = minutes;
  }

  /**
   * @return a daily limit that restricts nothing
   */
  public static Label create() {
    return new Label(Long.MAX_VALUE);
  }

  /**
   * @return true if there is no daily limit
   */
  public final boolean isUnrestricted() {
    return minutes == Long.MAX_VALUE;
  }

  /**
   * @return the minutes allowed per day
   */
  public final long getMinutes() {
    return minutes;
  }

  /**
   * Same as isUnrestricted: the game is active the whole day.
   */
  public final boolean isAlwaysActive() {
    return isUnrestricted();
  }

  /**
   * Same as getMinutes: the minutes of the day that the game is active.
   */
  public final long activeMinutes() {
    return minutes;
  }
}
