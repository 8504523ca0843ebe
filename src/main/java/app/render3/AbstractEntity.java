/*
 * Abstract Typed base with no members; subclasses supply the Typed methods.
 */
package app.render3;

import app.skin.Typed;

public abstract class AbstractEntity implements Typed {
}
