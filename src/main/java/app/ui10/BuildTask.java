/*
 * Runs one of four UI-setup jobs chosen by kind, each turning the asset in input.value into
 * factories or styles registered with Registries.DEFAULT. Kinds 0 and 2 cut a ScaleConfig texture
 * into regions and register several component factories that share those region objects. Kind 1,
 * and any other kind, reads a Config and builds a style from the current Skin. Each texture branch
 * first hands the texture to a ResourceHolder registered with Disposer, before any slicing.
 * execute ends with callback.finish(), while onFailure and onProgress pass their argument to the
 * same callback unchanged for every kind.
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

import app.effects.InsetWrapper;
import regions.StretchRegion;
import regions.TextureRegion;

import appearance.Appearance;

import app.skin.Skin;

import errors.UiException;

import app.crash.Diagnostics;

import styles.BasicStyle;
import styles.ExtendedStyle;

import providers.StyleProvider;

import registry.Registries;

public final class BuildTask extends AsyncTask
{
    /**
     * Selects the branch in execute: 0, 1 and 2 are explicit, and any other value takes the
     * extended-style branch.
     */
    public final int kind;

    /**
     * Gets finish() after a successful execute and receives the forwarded fail and progress calls.
     */
    public final TaskListener callback;

    /**
     * Its value must be a ScaleConfig for kinds 0 and 2 and a Config for the other kinds; a
     * mismatch throws ClassCastException inside execute.
     */
    public final Holder input;

    public BuildTask(final TaskListener callback, final Holder input, final int kind)
    {
        this.kind = kind;

        this.callback = callback;

        this.input = input;
    }

    @Override
    public final void onFailure(final Exception e)
    {
        // Every case forwards the exception as it is, so the kind has no effect on failure
        // handling.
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
            case 2:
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

                // The holder takes the texture for later release; ResourceHolder kinds 0 to 3 cast
                // to ScaleConfig on dispose, which the cast on the next line already requires.
                final ResourceHolder holder = new ResourceHolder(1);

                holder.resource = (ScaleConfig) this.input.value;

                Disposer.register(holder);

                // The strip is cut into five equal columns using integer division; width 250 and
                // height 50 give 50×50 regions at x = 0, 50, 100, 150 and 200, and any remainder
                // pixels on the right stay unused.
                final int w = ((ScaleConfig) this.input.value).getWidth5() / 5;
                final int h = ((ScaleConfig) this.input.value).getHeight5();
                final TextureRegion first = new TextureRegion(0, 0, w, h, (Texture) this.input.value);
                final TextureRegion second = new TextureRegion(w, 0, w, h, (Texture) this.input.value);
                final TextureRegion third = new TextureRegion(w * 2, 0, w, h, (Texture) this.input.value);
                final TextureRegion fourth = new TextureRegion(w * 3, 0, w, h, (Texture) this.input.value);
                final TextureRegion fifth = new TextureRegion(w * 4, 0, w, h, (Texture) this.input.value);

                // All three factories receive the same five region objects, so every component
                // they build draws from one texture.
                Registries.DEFAULT.register(new NodeTaskFactory(first, second, third, fourth, fifth));
                Registries.DEFAULT.register(new NodeFactory(first, second, third, fourth, fifth));
                Registries.DEFAULT.register(new GroupFactory(first, second, third, fourth, fifth));

                // Reached only if every cast and registration above returned normally; an
                // exception skips finish and leaves the callback to onFailure.
                this.callback.finish();

                break;
            case 1:

                Disposer.register(new SkinHolder(0));

                // Here input.value must be a Config rather than a texture.
                final Config l_gamestates = (Config) this.input.value;
                final Appearance l_laf = Diagnostics.currentGame;

                // The style needs the running appearance to be a Skin; any other value, null
                // included, aborts with UiException before a style is registered, while the
                // SkinHolder registered above stays registered.
                if (!(l_laf instanceof Skin))
                    throw new UiException("No valid appearance.", 0);

                final BasicStyle l_style = BasicStyle.create((Skin) l_laf, l_gamestates);

                Registries.DEFAULT.register(new BasicStyleFactory(new StyleProvider(l_style, 21)));

                this.callback.finish();

                break;
            case 2:

                final ResourceHolder toolHolder = new ResourceHolder(3);

                toolHolder.resource = (ScaleConfig) this.input.value;

                Disposer.register(toolHolder);

                // The first and fourth numeric arguments of the three pieces tile the texture
                // without gaps (0–62, 62–109, 109–156), and the plain regions below start at x =
                // 156.
                final StretchRegion topLeft = new StretchRegion((Texture) this.input.value, 0, 30, 31, 62, 0, 50, false, 0);
                final StretchRegion topRight = new StretchRegion((Texture) this.input.value, 62, 98, 99, 109, 0, 50, false, 0);
                // The top-right and bottom-left pieces get the same insets (-24, -8, 0, 0); the
                // top-left piece is passed on unwrapped.
                final InsetWrapper topImage = new InsetWrapper(topRight, -24, -8, 0, 0);
                final StretchRegion botLeft = new StretchRegion((Texture) this.input.value, 109, 145, 146, 156, 0, 50, false, 0);
                final InsetWrapper botImage = new InsetWrapper(botLeft, -24, -8, 0, 0);
                final TextureRegion toolMinor = new TextureRegion(156, 0, 49, 16, (Texture) this.input.value);
                // Seven regions share the origin (156, 16) and grow by 7 pixels each: i = 0 gives
                // width 7 and i = 6 gives 49, the same width as the minor region above.
                final Visual [] toolMajor = new Visual[7];

                for (int i = 0; i < 7; i++)
                    toolMajor[i] = new TextureRegion(156, 16, (i + 1) * 7, 16, (Texture) this.input.value);

                // All five toolbar factories receive the same piece objects and the same array.
                Registries.DEFAULT.register(new ToolbarFactory(topLeft, topImage, botImage, toolMinor, toolMajor));
                Registries.DEFAULT.register(new ToolButtonFactory(topLeft, topImage, botImage, toolMinor, toolMajor));
                Registries.DEFAULT.register(new ToolMenuFactory(topLeft, topImage, botImage, toolMinor, toolMajor));
                Registries.DEFAULT.register(new ToolGroupFactory(topLeft, topImage, botImage, toolMinor, toolMajor));
                Registries.DEFAULT.register(new ToolPanelFactory(topLeft, topImage, botImage, toolMinor, toolMajor));

                this.callback.finish();

                break;
            default:

                Disposer.register(new SkinHolder(1));

                // Follows the same steps as kind 1 but builds an ExtendedStyle, with null as its
                // third argument, and registers it through an ExtendedStyleFactory.
                final Config l_gamestates_ = (Config) this.input.value;
                final Appearance l_laf_ = Diagnostics.currentGame;

                if (!(l_laf_ instanceof Skin))
                    throw new UiException("No valid appearance.", 0);

                final ExtendedStyle l_style_ = ExtendedStyle.create((Skin) l_laf_, l_gamestates_, null);

                Registries.DEFAULT.register(new ExtendedStyleFactory(new StyleProvider(l_style_, 23)));

                this.callback.finish();

                break;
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
            case 2:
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
