/*
 * Declares one no-argument dispose method that implementers provide, returning nothing.
 */
package app.state;

public interface Disposable {
  void dispose();
}
