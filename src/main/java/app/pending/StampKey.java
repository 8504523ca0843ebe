package app.pending;

import app.codec2.TypedCodec;
import app.ids.ByteCode;
import app.ids.NodeId;
import app.ids.Suid;
import util.compare.AbstractComparableWrapper;

/** Key wrapping a comparable id, with two fixed Suid-based constants. */
public final class StampKey extends AbstractComparableWrapper {

  public static final TypedCodec CODEC = new TypedCodec(19);
  public static final StampKey FIRST;
  public static final StampKey SECOND;

  /**
   * The keys of the caches and bindings that the services keep apart: the default cache, the IP
   * and web ban lists, and the profile info and stats. Each is a fixed Suid like FIRST and SECOND,
   * told apart by its counter.
   */
  public static final StampKey DEFAULT = fixed(1);
  public static final StampKey IP_BAN = fixed(2);
  public static final StampKey WEB_BAN = fixed(3);
  /** The admin tool reads a user's info on the keys that its ban toggles set (IP_BAN, WEB_BAN). */
  public static final StampKey PROFILE_INFO = IP_BAN;
  public static final StampKey PROFILE_STATS = WEB_BAN;

  public StampKey(Comparable<?> value_in) {
    super(value_in);
  }

  private static StampKey fixed(int counter) {
    return new StampKey(Suid.fromParts(1485859129158L, counter, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE));
  }

  static {
    final long millis = 1483624145082L;
    final int counter = 0;
    final int seq = 0;
    final ByteCode tag = Suid.DEFAULT_TYPE;
    final NodeId origin = Suid.DEFAULT_NODE;
    final Suid value = Suid.fromParts(millis, counter, seq, tag, origin);
    FIRST = new StampKey(value);
    final long millis1 = 1485859129158L;
    final int counter1 = 0;
    final int seq1 = 0;
    final ByteCode tag1 = Suid.DEFAULT_TYPE;
    final NodeId origin1 = Suid.DEFAULT_NODE;
    final Suid value1 = Suid.fromParts(millis1, counter1, seq1, tag1, origin1);
    SECOND = new StampKey(value1);
  }
}
