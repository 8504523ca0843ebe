package app.menu2;

import app.graphics.Batch;

/**
 * The batch a menu widget renders into; a widget that draws through a model hands it on to that
 * model.
 */
public interface RenderContext extends Batch {
}
