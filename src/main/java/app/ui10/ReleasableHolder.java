/*
 * Holds up to two textures and releases both when disposed, clearing each field after its release
 * so a repeated dispose does nothing. Kinds 0, 1 and 2 cast each field to ScaleConfig before
 * releasing, so a non-null texture of another type throws ClassCastException there. Any other kind
 * releases any Texture.
 */
package app.ui10;

import app.scale.ScaleConfig;

import app.state.Disposable;

import gl.GlTexture;

import graphics.Texture;

import resources.Releasable;

public final class ReleasableHolder implements Disposable
{
    public final int kind;

    /**
     * Set by the owner before dispose; null means there is nothing to release.
     */
    public Texture first;

    public Texture second;

    public ReleasableHolder(final int kind)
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
                // Casting null succeeds, so an empty field is skipped rather than failing the
                // cast.
                final Releasable first = (ScaleConfig) this.first;

                if (first != null)
                {
                    first.release();

                    // Clearing the field after release keeps a second dispose from releasing the
                    // same texture again.
                    this.first = null;
                }

                // The second field is reached only if releasing the first returned normally; an
                // exception there leaves the second texture held.
                final Releasable second = (ScaleConfig) this.second;

                if (second != null)
                {
                    second.release();

                    this.second = null;
                }

                break;
            }
            case 1:
            {
                final Releasable first = (ScaleConfig) this.first;

                if (first != null)
                {
                    first.release();

                    this.first = null;
                }

                final Releasable second = (ScaleConfig) this.second;

                if (second != null)
                {
                    second.release();

                    this.second = null;
                }

                break;
            }
            case 2:
            {
                final Releasable first = (ScaleConfig) this.first;

                if (first != null)
                {
                    first.release();

                    this.first = null;
                }

                final Releasable second = (ScaleConfig) this.second;

                if (second != null)
                {
                    second.release();

                    this.second = null;
                }

                break;
            }
            default:
            {
                // GlTextures and the start-up's films (the outcome badges) use this branch.
                final Releasable first = this.first;

                if (first != null)
                {
                    first.release();

                    this.first = null;
                }

                final Releasable second = this.second;

                if (second != null)
                {
                    second.release();

                    this.second = null;
                }

                break;
            }
        }
    }
}
