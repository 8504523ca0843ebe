/*
 * Lays out one horizontal row. The row holds a large label, a spacer, a tinted "x" text, another
 * spacer, and a button wrapped in a delayed hover pane with a theme tooltip renderer. The button
 * skin has zero insets, sizes and gap, and takes only its fill and fonts from the current theme.
 * Its state changes go to an ActionHandler bound to this panel. getTarget returns the row, and the
 * static key identifies the panel for getIcon lookups.
 */
package app.awards;

import app.advice.ButtonSkin;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.LabelSpec;
import app.advice.TooltipRenderer;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.EmptyNode;
import app.font.ScaledFont;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.model4.LinearLayout;
import app.text.TextSource;
import app.theme.Theme;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class SettingsPanel extends ViewBase {
    public static final ComponentFactory key;
    public final LinearLayout container;
    public final TextLabel label;
    public final DelayedHoverPane list;
    public final Button panel;

    public SettingsPanel() {
        super(Icons.DEFAULT);
        this.container = GameBase.horizontalBox(8);
        // The label uses the default font scaled by 3 and an inset of 12 in one position. It is
        // built without text, so its content must be supplied through the label field.
        TextLabel iconInfo = new TextLabel((TextSource)
                new DefaultLabelFactory(new app.advice.TextLabel(Insets.of(0, 0, 12, 0),
                        ScaledFont.of(AbstractFontRenderer.getFont(), 3.0f), -6250336, app.font.Alignment.POPULAR, app.font.Alignment.POPULAR, false)));
        this.label = iconInfo;
        this.container.addChild(iconInfo, false);
        // Spacers of 4 and 8 separate the label, the "x" text and the button.
        this.container.addChild(GameBase.verticalSpacer(4), false);
        this.container.addChild(GameBase.leftMiddle(GameBase.tinted(-2130706433, new TextLabel("x"))), false);
        this.container.addChild(GameBase.verticalSpacer(8), false);
        Theme theme = (Theme) Diagnostics.currentGame;
        // Every per-state slot after the alignment gets a zero minimum size and the empty node.
        // The button's look therefore comes only from the theme's button fill and button font.
        ButtonSkin buttonSkin = new ButtonSkin(
                new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(0, 0), Gapping.of(0), theme.buttonFill(), theme.buttonFont(), theme.buttonFont(), Alignment.TEXT_C_VIEW_L, 0,
                        Size.ofMin(0, 0), EmptyNode.INSTANCE, 0, Size.ofMin(0, 0), EmptyNode.INSTANCE, 0, Size.ofMin(0, 0), EmptyNode.INSTANCE, 0, Size.ofMin(0, 0),
                        EmptyNode.INSTANCE, 0, Size.ofMin(0, 0), EmptyNode.INSTANCE, 0, Size.ofMin(0, 0), EmptyNode.INSTANCE, 0, Size.ofMin(0, 0),
                        EmptyNode.INSTANCE));
        // Null is passed for all three remaining arguments; the button's state listener is
        // attached on the next line.
        this.panel = new Button(buttonSkin, null, null, null);
        this.panel.stateListener = new ActionHandler(this, 12);
        // The button enters the row only through this hover pane, which is given no third
        // argument.
        this.list = new DelayedHoverPane(new TooltipRenderer((Theme) Diagnostics.currentGame), this.panel, null);
        this.container.addChild(GameBase.leftMiddle(this.list), false);
    }

    @Override
    public final Element getTarget() {
        return this.container;
    }

    static {
        key = new ComponentFactory(2);
    }
}
