package app.ui10;

import app.scale.ScaleConfig;

import app.state.Disposable;

import graphics.Texture;

import resources.Releasable;

/**
 * Owns one texture and releases it on dispose. Kinds 0 to 3 require the texture to be a
 * ScaleConfig; the cast throws otherwise. The resource is nulled after release, so a second
 * dispose does nothing.
 */
public final class ResourceHolder implements Disposable
{
    public final int kind;

    public Texture resource;

    public ResourceHolder(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void dispose()
    {
        switch (this.kind)
        {
            case 0:
            {
                final Releasable resource = (ScaleConfig) this.resource;

                if (resource != null)
                {
                    resource.release();

                    this.resource = null;
                }

                break;
            }
            case 1:
            {
                final Releasable resource = (ScaleConfig) this.resource;

                if (resource != null)
                {
                    resource.release();

                    this.resource = null;
                }

                break;
            }
            case 2:
            {
                final Releasable resource = (ScaleConfig) this.resource;

                if (resource != null)
                {
                    resource.release();

                    this.resource = null;
                }

                break;
            }
            case 3:
            {
                final Releasable resource = (ScaleConfig) this.resource;

                if (resource != null)
                {
                    resource.release();

                    this.resource = null;
                }

                break;
            }
            default:
            {
                // The default case releases any texture without requiring it to be a ScaleConfig.
                final Releasable resource = this.resource;

                if (resource != null)
                {
                    resource.release();

                    this.resource = null;
                }

                break;
            }
        }
    }
}
