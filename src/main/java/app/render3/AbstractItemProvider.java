/*
 * Abstract Typed base; FluidProvider and PlantProvider implement its getType.
 */
package app.render3;

import app.skin.Typed;

public abstract class AbstractItemProvider implements Typed {
}
