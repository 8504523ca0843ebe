/*
 * Builds a centred popup for generating promo codes: a type list, an amount spinner and a Generate
 * button, stacked in a vertical box with spacing 8 and fixed to a width of 480. All widgets are
 * built once in the constructor, and drawTo only places the existing dialog. The button is enabled
 * and highlighted only when the running app reports isPrivileged(), and its presses go to an
 * ActionDispatcher that holds this screen.
 */
package app.action2;

import app.advice.InputRenderer;
import app.advice.ButtonStyle;
import app.advice.CompositeLayout;
import app.advice.DefaultLabelFactory;
import app.advice.ListFieldStyle;
import app.advice.ListStyle;
import app.checkout.ActionDispatcher;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ItemGroup;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A screen containing a promo code generation UI.
 */
public final class PromoGeneratorScreen extends ViewBase {
    public static final OwnerInfo FACTORY = new OwnerInfo(10);
    /**
     * Not assigned in this class, so it stays null until set from outside.
     */
    public ComponentProvider promo;
    public final ListMenu typeField;
    public final ItemGroup amountSpinner;
    public final PopupWidget dialog;

    public PromoGeneratorScreen( IconLinkResolver iconMap) {
        super(iconMap);
        LinearLayout rootContainer = GameBase.verticalBox(8);

        ListStyle typeStyle = ((AbstractStyleParser) Diagnostics.currentGame).createListStyle();
        this.typeField = new ListMenu(typeStyle);
        Spacer typeSpacer = GameBase.verticalSpacer(8);
        DefaultLabelFactory typeLabelLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The caption is the translated text with ": " appended.
        String typeText = Strings.translateWithSuffix("Type[i18n]: Type", ": ", new StringBuilder());
        TextLabel typeLabel = new TextLabel(typeLabelLayout, typeText);
        Element[] typeCells = {typeSpacer,
                GameBase.alignCenter(-2130706433, GameBase.leftMiddle(GameBase.withMinWidth(typeLabel.getItemCount(), typeLabel))),
                new PaddedWidget(this.typeField, 400, 0)};
        rootContainer.addChild(new GameSettingsMenu(".-.", typeCells, 0), false);

        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        CompositeLayout amountSpinnerPainter = new CompositeLayout(style);
        this.amountSpinner = new ItemGroup(amountSpinnerPainter);
        // The amount range is 1 to 10000, and setClampedValue puts the starting value at 1 within
        // that range.
        this.amountSpinner.minimum = 1;
        this.amountSpinner.maximum = 10000;
        this.amountSpinner.setClampedValue(1);
        // Step controls: the three placed before the value subtract 1, 10 and 100, and the three
        // placed after add 1, 10 and 100, each labelled by its arrow count.
        this.amountSpinner.insertItemBefore(-1, "<");
        this.amountSpinner.insertItemBefore(-10, "<<");
        this.amountSpinner.insertItemBefore(-100, "<<<");
        this.amountSpinner.insertItemAfter(1, ">");
        this.amountSpinner.insertItemAfter(10, ">>");
        this.amountSpinner.insertItemAfter(100, ">>>");
        Spacer amountSpacer = GameBase.verticalSpacer(8);
        DefaultLabelFactory amountLabelLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        String amountText = Strings.translateWithSuffix("Amount[i18n]: Amount", ": ", new StringBuilder());
        TextLabel amountLabel = new TextLabel(amountLabelLayout, amountText);
        Element[] amountCells = {amountSpacer,
                GameBase.alignCenter(-2130706433, GameBase.leftMiddle(GameBase.withMinWidth(amountLabel.getItemCount(), amountLabel))),
                new PaddedWidget(this.amountSpinner, 400, 0)};
        rootContainer.addChild(new GameSettingsMenu(".-.", amountCells, 0), false);

        InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        Button generateButton = new Button(buttonStyle, "Generate", null, null);
        // The privilege check runs once, when the screen is built.
        generateButton.setState(ConfigReport.getApp().isPrivileged() ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
        generateButton.stateListener = new ActionDispatcher(this, 25);
        // An empty spacer separates the input rows from the button row.
        rootContainer.addChild(GameBase.emptySpacer(), true);
        Spacer buttonSpacer = GameBase.emptySpacer();
        // The button is padded with 150 and left-aligned inside a cell that uses the same
        // PaddedWidget 400 setting as the type and amount fields.
        AlignedWidget buttonBox = GameBase.leftMiddle(new PaddedWidget(generateButton, 150, 0));
        Element[] buttonCells = {buttonSpacer, new PaddedWidget(buttonBox, 400, 0)};
        rootContainer.addChild(new GameSettingsMenu("-.", buttonCells, 0), false);
        ButtonPanelView chromeView = ((AbstractStyleParser) Diagnostics.currentGame).createDialogStyle();
        String title = GameBase.translate("PromoGenerator[i18n]: Promo Generator");
        this.dialog = new PopupWidget(chromeView, title, null, null);
        this.dialog.setContentView(GameBase.withWidth(480, rootContainer));
    }

    @Override
    public final void drawTo(Widget target, int x, int y) {
        // x and y are ignored, and the dialog is always centred on the target.
        target.placeCentered(this.dialog);
    }
}
