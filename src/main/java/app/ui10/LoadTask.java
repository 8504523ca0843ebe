/*
 * Runs one of three asset-loading jobs chosen by kind, taking a loaded texture from input.value
 * and a Config from output.value. Kind 0 builds a BitmapStyle and registers it through a
 * ProviderTask. Kind 1 cuts the texture into a row of equal-size icons and installs them as the
 * current IconSet. Any other kind builds a ThemeStyle and registers a ViewFactory for it. Each job
 * puts the texture in a ResourceHolder registered with Disposer and ends with callback.finish(),
 * while failure and progress are forwarded to the callback for every kind.
 */
package app.ui10;

import app.collect.Config;

import tasks.AsyncTask;
import tasks.TaskListener;

import app.asset.Holder;

import disposal.Disposer;

import app.scale.ScaleConfig;


import graphics.Texture;
import graphics.Visual;

import regions.TextureRegion;

import icons.IconSet;

import gl.GlTexture;

import appearance.Appearance;

import app.skin.Skin;

import errors.UiException;

import app.crash.Diagnostics;

import styles.BitmapStyle;

import themes.ThemeStyle;

import providers.StyleProvider;

import registry.Registries;

public final class LoadTask extends AsyncTask
{
    public final int kind;

    public final TaskListener callback;

    public final Holder input;

    /**
     * Holds the Config that every branch reads settings from.
     */
    public final Holder output;

    public LoadTask(final TaskListener callback, final Holder input, final Holder output, final int kind)
    {
        this.kind = kind;

        this.callback = callback;

        this.input = input;

        this.output = output;
    }

    @Override
    public final void onFailure(final Exception e)
    {
        switch (this.kind)
        {
            case 0:
            {
                this.callback.fail(e);

                break;
            }
            case 1:
            {
                this.callback.fail(e);

                break;
            }
            default:
            {
                this.callback.fail(e);

                break;
            }
        }
    }

    @Override
    public final void execute()
    {
        switch (this.kind)
        {
            case 0:
            {
                // ResourceHolder kind 0 casts to ScaleConfig on dispose, which the cast on the
                // next line already requires.
                final ResourceHolder task = new ResourceHolder(0);

                task.resource = (ScaleConfig) this.input.value;

                Disposer.register(task);

                final Config gamestates = (Config) this.output.value;
                final ScaleConfig bitmap = (ScaleConfig) this.input.value;
                final Appearance laf = Diagnostics.currentGame;

                if (!(laf instanceof Skin))
                    throw new UiException("No valid appearance.", 0);

                // Built from the current Skin, the Config and the texture; a non-Skin appearance
                // stops the branch with UiException first.
                final BitmapStyle style = BitmapStyle.create((Skin) laf, gamestates, bitmap);

                // The style reaches widgets through a ProviderTask, whose create builds
                // ImageComponents from it.
                Registries.DEFAULT.register(new ProviderTask(new StyleProvider(style, 18)));

                this.callback.finish();

                break;
            }
            case 1:
            {
                final ResourceHolder task = new ResourceHolder(2);

                task.resource = (ScaleConfig) this.input.value;

                final Config gamestates = (Config) this.output.value;
                // Icon size comes from the keys icon_w and icon_h; the count is the texture width
                // divided by icon_w, truncated, so width 100 with icon_w 16 gives 6 icons covering
                // x 0 to 95. An icon_w of 0 throws ArithmeticException.
                final int w = gamestates.getInt(0, "icon_w");
                final int h = gamestates.getInt(0, "icon_h");
                final int bitmaps = ((ScaleConfig) this.input.value).getWidth5() / w;
                final Visual [] languages = new Visual[bitmaps];

                for (int i = 0; i < bitmaps; i++)
                {
                    final Texture bitmap = (Texture) this.input.value;

                    // Icons sit side by side in one row at y = 0, each w wide and h tall.
                    languages[i] = new TextureRegion(i * w, 0, w, h, bitmap);
                }

                Disposer.register(task);

                // Overwrites the static IconSet.current that other code reads.
                IconSet.current = new IconSet(languages);

                this.callback.finish();

                break;
            }
            default:
            {
                // Holder kind 4 falls into ResourceHolder's default case, so any Texture is
                // accepted here, not only a ScaleConfig.
                final ResourceHolder task = new ResourceHolder(4);

                final Texture texture = (Texture) this.input.value;

                task.resource = texture;

                // Only a GlTexture has its source set to null before registration; other textures
                // are left as they are.
                if (texture instanceof GlTexture)
                    ((GlTexture) texture).setSource(null);

                Disposer.register(task);

                final Config gamestates = (Config) this.output.value;
                final Texture width = task.resource;
                final Appearance laf = Diagnostics.currentGame;

                if (!(laf instanceof Skin))
                    throw new UiException("No valid appearance.", 0);

                // The same texture is passed for all three texture arguments.
                final ThemeStyle style = ThemeStyle.create((Skin) laf, gamestates, width, width, width);

                Registries.DEFAULT.register(new ViewFactory(new StyleProvider(style, 19)));

                this.callback.finish();

                break;
            }
        }
    }

    @Override
    public final void onProgress(final float progress)
    {
        switch (this.kind)
        {
            case 0:
            {
                this.callback.progress(progress);

                break;
            }
            case 1:
            {
                this.callback.progress(progress);

                break;
            }
            default:
            {
                this.callback.progress(progress);

                break;
            }
        }
    }
}
