/*
 * Five message kinds; the static block calls values() and discards the copy.
 */
package model.value;

public enum MessageKind {
  STAT,
  NOTE,
  NOTE_HIGH,
  CHAT,
  CHAT_SELF;

  static {
    values();
  }
}
