package metadata;

import app.skin.Typed;

import app.ui12.MultiCallback;

/**
 * {@link Typed} implementation returning {@link NoOpListener#TYPE}.
 *
 */
public final class ObjectTypeProvider implements Typed {
    /**
     * Always returns the shared NoOpListener.TYPE instance.
     */
    @Override
    public final MultiCallback getType () {
        return NoOpListener.TYPE;
    }
}
