/*
 * Abstract Typed base that declares nothing itself, leaving Typed's methods to subclasses.
 */
package app.render3;

import app.skin.Typed;

public abstract class AbstractProvider implements Typed {
}
