/*
 * Abstract LocalMarker base that exposes a static MultiCallback type key.
 */
package app.advice;

import app.holder.LocalMarker;
import app.ui12.MultiCallback;

public abstract class InputTypes implements LocalMarker {

	public static final MultiCallback TYPE = new MultiCallback(26);

}
