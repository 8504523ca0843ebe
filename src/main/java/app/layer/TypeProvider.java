/*
 * Typed marker whose getType returns NullLayer.typeKey for style lookups.
 */
package app.layer;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class TypeProvider implements Typed {
    @Override
    public final MultiCallback getType() {
        return NullLayer.typeKey;
    }
}
