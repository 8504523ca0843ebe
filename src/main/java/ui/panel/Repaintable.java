/*
 * Single-method interface whose implementers provide a no-argument repaint operation.
 */
package ui.panel;

public interface Repaintable {
  void repaint();
}
