/*
 * Abstract Renderable base holding one static MultiHandler, built with 11, that every subclass
 * shares.
 */
package widget2;

import app.editor3.MultiHandler;
import app.state.Renderable;

public abstract class WidgetBase implements Renderable {

  public static final MultiHandler defaultPool = new MultiHandler(11);
}
