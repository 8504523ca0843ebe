/*
 * AbstractHandler subtype whose DEFAULT_TYPE is what FluidProvider.getType returns.
 */
package app.render3;

import app.ui12.MultiCallback;

public abstract class AbstractFluid extends AbstractHandler {
   public static final MultiCallback DEFAULT_TYPE = new MultiCallback(26);
}
