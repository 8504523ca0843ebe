/*
 * A single no-argument callback interface that implementers run when an action fires.
 */
package app.game.ui;

public interface ActionCallback {
   void onAction();
}
