/*
 * Alpha and the three colour channels; RGB_CHANNELS omits alpha and keeps R, G, B order.
 */
package app.color;

public enum Channel {
  A, R, G, B;

  public final static Channel[] RGB_CHANNELS = {R, G, B};
}
