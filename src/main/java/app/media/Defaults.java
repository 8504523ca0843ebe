/*
 * Stateless class with one shared static instance.
 */
package app.media;

public final class Defaults {

  public static final Defaults instance = new Defaults();

  public Defaults() {

  }
}
