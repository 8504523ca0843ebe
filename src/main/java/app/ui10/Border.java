package app.ui10;

import app.scale.ScaleConfig;

import app.state.Disposable;

/**
 * Keeps the two scale images that a skin load hands on (kind 1: the popup style's, kind 2: the
 * layout's) for as long as the app runs, and gives back one reference to each on dispose. Each
 * field is nulled after release, so a second dispose does nothing.
 */
public final class Border implements Disposable
{
    public final int kind;

    public ScaleConfig firstConfig;

    public ScaleConfig secondConfig;

    public Border(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void dispose()
    {
        if (this.firstConfig != null)
        {
            this.firstConfig.release();

            this.firstConfig = null;
        }

        if (this.secondConfig != null)
        {
            this.secondConfig.release();

            this.secondConfig = null;
        }
    }
}
