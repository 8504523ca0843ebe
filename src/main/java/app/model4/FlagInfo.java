/*
 * Extends Element with one MultiHandler built with 25; as an interface field it is static and
 * final, so every implementor shares it.
 */
package app.model4;

import app.editor3.MultiHandler;
import widget.Element;

public interface FlagInfo extends Element {
	MultiHandler handler = new MultiHandler(25);
}
