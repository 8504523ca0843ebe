/*
 * A no-argument callback that is invoked only for its side effects.
 */
package app.editor6;

public interface Callback {
   void invoke();
}
