/*
 * Builds a spending panel that holds no data of its own. It has a header with a content container,
 * an amount and a percentage; a row with a large total and progress text; and a bottom row with a
 * table button beside a spend caption and a push button. All text labels start empty, and the
 * public title and listener fields are not read here. Presses reach this screen through an
 * ActionDispatcher on the table button and an ActionCallback on the spend button, each built with
 * this screen and a different number.
 */
package app.action2;

import app.advice.InputRenderer;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.LabelStyle;
import app.advice.TextLabelRenderer;
import app.advice.TextLayout;
import app.checkout.ActionDispatcher;
import app.crash.Diagnostics;
import app.effects.InsetWrapper;
import app.effects.SolidRect;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;
import app.skin.AbstractStyleParser;
import app.ui12.ActionCallback;
import app.ui12.ViewType;
import app.ui13.GameBase;
import app.ui2.ActionButton;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import decor.ShadowWrapper;
import app.geometry.Insets;
import icons.IconLinkResolver;
import icons.ViewBase;
import labels.LabelSource;
import widget.Element;

public final class SpendScreen extends ViewBase {
    public static final ViewType PAGE_FACTORY = new ViewType(24);
    public CharSequence title;
    public ActionCallback listener;
    public final LinearLayout root = GameBase.horizontalBox(8);
    public final ContentView container = new ContentView();
    public final TextLabel amountLabel;
    public final TextLabel percentLabel;
    public final TextLabel totalLabel;
    public final TextLabel progressLabel;
    public final ActionButton table;
    public final PushButton spendButton;
    public final InsetWidget layout;

    public SpendScreen(IconLinkResolver iconMap) {
        super(iconMap);
        TextLayout amountLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The chained assignment centres the amount layout and keeps the value, so the percentage
        // layout uses the same alignment.
        Alignment centred = amountLayout.alignX = Alignment.CENTRED;
        this.amountLabel = new TextLabel(amountLayout);
        TextLayout percentLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        percentLayout.alignX = centred;
        this.percentLabel = new TextLabel(percentLayout);
        AlignedWidget containerBox = GameBase.leftTop(this.container);
        Spacer headerSpacer = GameBase.emptySpacer();
        AlphaBox fadedAmount = GameBase.alignCenter(-2130706433, this.amountLabel);
        // Both the amount and the percentage are wrapped in a ShadowWrapper with the same colour
        // argument.
        Element[] headerCells = {containerBox, headerSpacer, new ShadowWrapper(-16777216, fadedAmount),
                new ShadowWrapper(-16777216, this.percentLabel)};
        this.root.addChild(GameBase.wrap(new GameSettingsMenu(".-..", headerCells, 1)), false);
        this.root.addChild(GameBase.verticalSpacer(5), false);
        // The total label gets a style built here rather than taken from the factory: zero insets,
        // the large text size with a shadow colour set on its tint, its own colour value, and
        // POPULAR alignment on both axes.
        Insets noInsets = Insets.of(0, 0, 0, 0);
        FontMetrics totalTextSize = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
        TintSettings totalTint = TintSettings.createDefault();
        totalTint.setShadowColor(1862270976);
        ScopedStateNode totalFont = ScopedStateNode.withState(totalTextSize, totalTint);
        Alignment popular = Alignment.POPULAR;
        app.advice.TextLabel totalStyle = new app.advice.TextLabel(noInsets, totalFont, -4144960, popular, popular, false);
        DefaultLabelFactory totalFactory = new DefaultLabelFactory(totalStyle);
        this.totalLabel = new TextLabel((LabelSource) totalFactory);
        DefaultLabelFactory progressFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        this.progressLabel = new TextLabel((LabelSource) progressFactory);
        FontMetrics buttonTextSize = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
        TintSettings buttonTint = TintSettings.createDefault();
        // The table button uses the large text size with shadow enabled, whereas the total label
        // sets a shadow colour instead.
        buttonTint.setShadowEnabled(true);
        ScopedStateNode buttonFont = ScopedStateNode.withState(buttonTextSize, buttonTint);
        InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        this.table = new ActionButton(this, buttonStyle, buttonFont, 2);
        SolidRect tableBackground = new SolidRect(-14671840);
        // The table button's background is a solid rectangle wrapped with 8 on every side of the
        // InsetWrapper.
        this.table.setBackground(new InsetWrapper(tableBackground, 8, 8, 8, 8));
        this.table.stateListener = new ActionDispatcher(this, 23);
        DefaultLabelFactory spendLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        String spendText = Strings.translateWithSuffix("spend[i18n]: spend", ": ", new StringBuilder());
        TextLabel spendCaption = new TextLabel(spendLayout, spendText);
        TextLabelRenderer pushStyle = ((AbstractStyleParser) Diagnostics.currentGame).createPushButtonStyle();
        this.spendButton = new PushButton(pushStyle);
        this.spendButton.listener = new ActionCallback(this, 24);
        Element[] spendCells = {GameBase.alignCenter(-2130706433, spendCaption), GameBase.emptySpacer(), this.spendButton};
        // The spend row is inset by 8, 8, 5, 5, placed on a background colour, then inset again by
        // 4, 6, 2, 3, and the result is kept in layout for use in the bottom row.
        this.layout = GameBase.inset(GameBase.withBackground(150994943,
                GameBase.inset(new GameSettingsMenu(".-.", spendCells, 0), 8, 8, 5, 5)), 4, 6, 2, 3);
        Element[] totalCells = {this.totalLabel, GameBase.fixedSpacer(8), GameBase.alignCenter(-2130706433, this.progressLabel)};
        // The total row is the only child added with true, and it gets a margin of 8.
        this.root.addChild(GameBase.margin(8, new GameSettingsMenu("..-", totalCells, 1)), true);
        // The table button is padded with 0 and 74 and sits beside the spend row, followed by an
        // empty spacer.
        Element[] bottomCells = {new PaddedWidget(this.table, 0, 74), this.layout, GameBase.emptySpacer()};
        GameSettingsMenu bottomRow = new GameSettingsMenu("..-", bottomCells, 1);
        // The bottom row is padded with 180 and 0 before it joins the box.
        this.root.addChild(new PaddedWidget(bottomRow, 180, 0), false);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }
}
