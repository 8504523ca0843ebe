/*
 * Builds a view made of one styled button stacked with a form controller, shown inside a delayed
 * hover pane that carries a translated text about game details. The button's style is assembled
 * from seven states, each with a text colour, an offset and a background cut from the theme's
 * sheet. The MailTab taken from the resolver supplies the popup panel, which is repositioned to
 * the top and right. getTarget hands out the hover pane, so the pane, not the button, is the
 * element that gets placed.
 */
package app.ui2;

import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.avatar2.ComponentFactory;
import app.avatar2.DispatchRunnable;
import app.checkout.GameFormController;
import app.crash.Diagnostics;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.InsetWrapper;
import app.font.FontMetrics;
import layout.Group;
import icons.IconFactory;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.callback4.MailTab;
import audio.volume.AudioSource;
import app.skin.AbstractStyleParser;
import app.gui.column.Strings;
import app.advice.InputRenderer;
import app.advice.ButtonStyle;
import app.scale.ScaleConfig;
import app.advice.TooltipRenderer;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.menu2.PopupPanel;
import widget.Widget;
import controller.GameController;
import icons.IconLinkResolver;
import icons.ViewBase;

public final class GameDetailsScreen extends ViewBase {

    /**
     * Shared factory constant with type code 21, the same code given to the form controller built
     * in the constructor.
     */
    public static final ComponentFactory DEFAULT_TOOLTIP_FACTORY = new ComponentFactory(21);

    public GameController tooltipHelper;

    /**
     * Form controller stacked over the button; its popup panel is aligned to the right and top.
     */
    public final GameFormController tooltipHolder;

    /**
     * Hover pane returned by getTarget; it holds the stacked controller and button together with
     * the tooltip text.
     */
    public final DelayedHoverPane tooltip;

    public GameDetailsScreen(final IconLinkResolver holder, final ScaleConfigHolder theme) {

        super(holder);

        // outer style
        final ScaleConfig config = theme.config;
        final Object renderer = InputRenderer.TYPE;
        final Insets margin = Insets.of(0, 0, 0, 0);
        final Size size = Size.of(50, 54);
        final Gapping gapping = Gapping.of(0);
        final FontMetrics font = AbstractStyleParser.DEFAULT_FONT;

        // The click sound and both fonts come from the current game's style parser. normal and
        // bold are taken from the same font() call.
        final AudioSource typeface = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
        final FontMetrics normal = ((AbstractStyleParser) Diagnostics.currentGame).font();
        final FontMetrics bold = ((AbstractStyleParser) Diagnostics.currentGame).font();
        final Alignment alignment = Alignment.TEXT_C_VIEW_L;

        // one background per button state
        final Size normalOffset = Size.offset(0, 0);
        final Box normalBox = new Box(0, 0, 46, 50, config);
        final InsetWrapper normalBackground = new InsetWrapper(normalBox, 4, 0, 2, 2);

        final Size hoverOffset = Size.offset(0, 0);
        final Box hoverBox = new Box(0, 0, 46, 50, config);
        final InsetWrapper hoverBackground = new InsetWrapper(hoverBox, 4, 0, 2, 2);

        final Size pressedOffset = Size.offset(0, 0);
        final Box pressedBox = new Box(46, 0, 46, 50, config);
        final InsetWrapper pressedBackground = new InsetWrapper(pressedBox, 4, 0, 2, 2);

        final Size pressedHoverOffset = Size.offset(0, 0);
        final Box pressedHoverBox = new Box(46, 0, 46, 50, config);
        final InsetWrapper pressedHoverBackground = new InsetWrapper(pressedHoverBox, 4, 0, 2, 2);

        // The two active states shift their content one unit down; these are the only non-zero
        // offsets.
        final Size activeOffset = Size.offset(0, 1);
        final Box activeBox = new Box(92, 0, 46, 50, config);
        final InsetWrapper activeBackground = new InsetWrapper(activeBox, 4, 0, 2, 2);

        final Size activeHoverOffset = Size.offset(0, 1);
        final Box activeHoverBox = new Box(92, 0, 46, 50, config);
        final InsetWrapper activeHoverBackground = new InsetWrapper(activeHoverBox, 4, 0, 2, 2);

        final Size disabledOffset = Size.offset(0, 0);
        // Disabled buttons draw no background, only a different text colour.
        final EmptyNode noBackground = EmptyNode.INSTANCE;

        // Arguments come in groups: layout first, then sound, fonts and alignment, then colour,
        // offset and background for each of the seven states in the order listed.
        final ButtonStyle normalInputColor = new ButtonStyle(
                margin,
                size,
                gapping,

                typeface,
                normal,
                bold,
                alignment,

                0xFFD8D8D8,
                normalOffset,
                normalBackground,

                0xFFD8D8D8,
                hoverOffset,
                hoverBackground,

                0xFFD8D8D8,
                pressedOffset,
                pressedBackground,

                0xFFD8D8D8,
                pressedHoverOffset,
                pressedHoverBackground,

                0xFFD8D8D8,
                activeOffset,
                activeBackground,

                0xFFD8D8D8,
                activeHoverOffset,
                activeHoverBackground,

                // disabled, no background
                0xFF606060,
                disabledOffset,
                noBackground);

        final InputRenderer active = new InputRenderer(normalInputColor);

        // button
        final Button button = new Button(active, null, null, null);
        // State changes are dispatched back to this screen with code 9.
        button.setStateListener(new DispatchRunnable(this, 9));

        // Requires that the resolver holds a MailTab under its factory key; that tab's panel is
        // reused for the form controller.
        final MailTab model = (MailTab) holder.get(MailTab.FACTORY);

        // create holder model
        final GameFormController orderModel = new GameFormController(model, 21);
        model.panel.setAnchor(null);
        orderModel.onCancel = null;
        this.tooltipHolder = orderModel;

        // Aligns the popup to the right and top, with offsets of -12 horizontally and 12
        // vertically.
        final HorizontalAlign horizontal = HorizontalAlign.RIGHT;
        final PopupPanel panel = model.panel;
        panel.horizontalAlign = horizontal;
        panel.offsetX = -12;
        panel.verticalAlign = VerticalAlign.TOP;
        panel.offsetY = 12;

        final AbstractStyleParser rendering = (AbstractStyleParser) Diagnostics.currentGame;
        final TooltipRenderer computerFont = Strings.tooltipRenderer(rendering, rendering);

        // The controller and the wrapped button are stacked in one group, which the hover pane
        // shows along with the translated text.
        final Group tooltipContent = GameBase.stack(this.tooltipHolder, GameBase.wrap(button));

        final String cargo = GameBase.translate("TooltipShowsGameDetailsETC[i18n]: Shows game details.");
        this.tooltip = new DelayedHoverPane(computerFont, tooltipContent, cargo);
    }

    @Override
    public final widget.Element getTarget() {
        return this.tooltip;
    }

}
