/*
 * Holds a SlotKey and an Object array in two public, mutable fields.
 */
package slots;

import slotkeys.SlotKey;

public final class SlotHolder {

  public SlotKey key;
  public Object[] values;

}
