/*
 * Declares one accessor returning a MultiCallback from an implementing type.
 */
package app.skin;

import app.ui12.MultiCallback;

public interface Typed {
	MultiCallback getType();
}
