package app.ui10;

import app.state.Disposable;

import resources.Releasable;

/**
 * Registered for disposal when a skin's style config is loaded: kind 0 for the basic style, 1 for
 * the extended style. Those loads bring no bitmap, so the resource stays null unless one is handed
 * in; whatever it holds is released on dispose and nulled, so a second dispose does nothing.
 */
public final class SkinHolder implements Disposable
{
    public final int kind;

    public Releasable resource;

    public SkinHolder(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void dispose()
    {
        final Releasable resource = this.resource;

        if (resource != null)
        {
            resource.release();

            this.resource = null;
        }
    }
}
