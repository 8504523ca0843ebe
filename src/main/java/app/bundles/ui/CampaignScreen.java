/*
 * Hosts a campaign page: the screen owns an inset root layout, returned by getTarget, and exposes
 * public fields that CampaignPage fills while building into that layout. CampaignPage sets
 * listener, profile and campaign first, and in the item-list layout it also stores rowList,
 * buttonRow and startButton; for other layouts these stay null. createStyledButton is a static
 * helper that CampaignPage uses for its glyph buttons.
 */
package app.bundles.ui;

import app.animation.ScaleEffect;
import audio.volume.AudioSource;
import app.render3.InsetWidgetHandler;
import app.state.GameRegistry;
import app.editor6.TaskCallbackHandler;
import app.effects.ColoredImage;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.SolidRect;
import app.effects.NodeGroup;
import app.effects.PulseNode;
import app.font.FontMetrics;
import app.geometry.PathBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.InsetWidget;
import app.model4.WrapLayout;
import packs.PackEntry;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.ui8.Button;
import app.ui8.PressState2;
import app.widget.VariantWidget;
import widget.Element;

public final class CampaignScreen extends ViewBase
{
    // --- Constants & Statics ---
    public static final ItemFactory DEFAULT_STYLE = new ItemFactory(9);

    // --- External Dependencies & References ---
    public PackEntry campaign;
    public ComponentProvider profile;
    public TaskCallbackHandler listener;

    // --- Core State ---
    public final InsetWidget rootLayout;

    // --- UI Components ---
    public WrapLayout rowList = null;
    public VariantWidget buttonRow = null;
    public Button startButton = null;

    public CampaignScreen(final IconLinkResolver iconResolver) {
        super(iconResolver);

        InsetWidgetHandler builder = ((AbstractStyleParser) Diagnostics.currentGame).createInsetWidgetStyle();
        // Built in the constructor so it exists before any CampaignPage replaces its single child.
        rootLayout = new InsetWidget(builder, null, 2, 4, 1, 0);
    }

    /** Builds a button showing the given glyph, tinted with the given colours. */
    public static Button createStyledButton(char glyph, int glyphSize, int color1, int color2) {
        // Every press state's background comes from this one rect: normal tints it with color1,
        // roll and push with -1, and disabled with -8355712 over a flagged wrapper.
        SolidRect invalidColor = new SolidRect(-1);
        IndexedWrapper normal = new IndexedWrapper(color1, invalidColor);
        IndexedWrapper rolled = new IndexedWrapper(-1, invalidColor);
        IndexedWrapper pushed = new IndexedWrapper(-1, invalidColor);
        FlaggedWrapper flagged = new FlaggedWrapper(invalidColor);
        IndexedWrapper disabled = new IndexedWrapper(-8355712, flagged);
        Object defaultRenderer = InputRenderer.TYPE;
        Insets insets = Insets.of(0, 0, 0, 0);
        Size size = Size.of(0, 0);
        Gapping gapping = Gapping.of(0);
        ScaleEffect transition = AbstractStyleParser.linearTransition;
        AudioSource scaleEffect = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
        FontMetrics font = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        FontMetrics font2 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        Alignment alignment = Alignment.TEXT_C_VIEW_L;
        Size normalOffset = Size.offset(0, 0);
        Size normalOffset2 = Size.offset(0, 0);
        Size rolledOffset = Size.offset(0, 0);
        Size rolledOffset2 = Size.offset(0, 0);
        // The pushed offsets move the content by (0, 1), while every other state stays at (0, 0).
        Size pushedOffset = Size.offset(0, 1);
        Size pushedOffset2 = Size.offset(0, 1);
        Size disabledOffset = Size.offset(0, 0);

        // Create the declarative style object
        ButtonStyle style = new ButtonStyle(insets, size, gapping, scaleEffect, font, font2, alignment,
                0, normalOffset, normal, 0, normalOffset2, normal,
                0, rolledOffset, rolled, 0, rolledOffset2, rolled,
                0, pushedOffset, pushed, 0, pushedOffset2, pushed,
                0, disabledOffset, disabled);

        InputRenderer renderer = new InputRenderer(style);
        Button button = new Button(renderer, null, null, null);

        float iconSize = glyphSize;
        // The glyph path is square, glyphSize on each side; for example, CampaignPage's '>' uses
        // 36 and its '+' uses 24.
        PathBase iconPath = app.crash.Diagnostics.glyph(glyph, iconSize, iconSize);
        ColoredImage coloredIcon = new ColoredImage(iconPath, -1);

        // The default icon layers the color2-tinted glyph with a PulseNode over the same glyph,
        // built with 400L.
        NodeGroup animatedIcon = AbstractFontRenderer.createLayerGroup(
                new IndexedWrapper(color2, coloredIcon),
                new PulseNode(coloredIcon, 400L)
        );

        IndexedWrapper color1Icon = new IndexedWrapper(color1, coloredIcon);
        // Every state first gets the animated icon, and then roll and push are set to the plain
        // color1 glyph.
        button.setIconForAll(animatedIcon);
        button.setIconFor(PressState2.ROLL, color1Icon);
        button.setIconFor(PressState2.PUSH, color1Icon);
        button.setPopup(new IndexedWrapper(-4144960, coloredIcon));

        return button;
    }

    @Override
    public final Element getTarget() {
        // Returns the root layout itself, which holds the child a CampaignPage sets on it.
        return rootLayout;
    }
}
