/*
 * A GameBase subclass that adds no members or behavior of its own.
 */
package app.input;

import app.ui13.GameBase;

public final class InputBase extends GameBase {
}
