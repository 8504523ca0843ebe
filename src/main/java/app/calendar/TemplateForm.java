/*
 * Builds a template summary card. The top row holds a 40 by 40 preview in a decorated inset frame,
 * the name, a layout cell, the size and an Edit button. Below it sits a row of width, height, turn
 * and time values. The label fields are public so the owner can fill them, while gameState,
 * handler and board start null. The Edit button's callback is an AgentInfo built on this form, so
 * presses are handed back to it. getTarget returns the vertical box that holds both rows.
 */
package app.calendar;

import app.admin.PageProvider;
import app.avatar2.DecoratedView;
import app.callbacks.SettingsPanel;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.render3.InsetWidgetHandler;
import app.skin.AbstractStyleParser;
import app.text.TextStyle;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class TemplateForm extends ViewBase
{
    public static final PageProvider ID = new PageProvider(20);

    public AgentInfo gameState;
    /** Whoever binds the form: its target holds the template's task holder, read when Edit is pressed. */
    public EventHandler handler;
    public ComponentProvider board;
    public final LinearLayout layout = GameBase.verticalBox(8);
    public final ContentView preview = new ContentView();
    public final TextLabel nameField;
    public final TextLabel sizeField;
    public final TextLabel widthField;
    public final TextLabel heightField;
    public final TextLabel turnField;
    public final TextLabel timeField;

    public TemplateForm(IconLinkResolver iconLinkResolver, LayoutCells cells)
    {
        super(iconLinkResolver);

        // gs supplies only the frame style; the label fields below read currentGame again with the
        // same cast.
        AbstractStyleParser gs = (AbstractStyleParser) app.crash.Diagnostics.currentGame;
        InsetWidgetHandler image = gs.createInsetWidgetStyle();
        FixedSizeLayout previewBox = GameBase.fixedSize(preview, 40, 40);
        // The frame wraps the 40 by 40 preview box with the values 2, 10, 0, 0 and 6.
        DecoratedView previewPanel = new DecoratedView(image, previewBox, 1 + 1, 10, 0, 0, 1 + 5);

        nameField = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        sizeField = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        // The Edit button is created before the rows because its maximum width is read below to
        // size the turn and time widgets.
        SettingsPanel configPanel = new SettingsPanel(((QuadPanel) iconLinkResolver.getIcon(QuadPanel.TYPE_ID)), ButtonColor.EDIT);
        configPanel.callback = new AgentInfo(this, 12);

        // cells.cell2 is read here, so cells must be non-null when this form is built.
        Element[] topBar = {
                GameBase.leftMiddle(previewPanel),
                Strings.textRow(nameField, nameField),
                Strings.cellView(cells.cell2),
                GameBase.verticalSpacer(3),
                GameBase.withWidth(110, GameBase.leftMiddle(sizeField)),
                GameBase.verticalSpacer(5),
                configPanel
        };
        // The top row is added first, so it sits above the value row in the box built with 8.
        layout.addChild(new GameSettingsMenu(".-.....", topBar, 0), false);

        widthField = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        heightField = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        turnField = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        timeField = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());

        // Each column starts with a 52 spacer. Turn and time are padded by the Edit button's
        // maximum width plus 115, so a 60 wide button gives both a padding of 175.
        Element[] sizeColumn2 = {
                GameBase.verticalSpacer(52),
                Strings.alphaBox(widthField, widthField, 0x80_FF_FF_FF),
                new PaddedWidget(turnField, configPanel.getMaxWidth() + 115, 0)
        };
        // Height uses alphaBox with 0x80FFFFFF like width does, while time is wrapped in
        // tintedView and turn is left untinted.
        Element[] sizeColumn1 = {
                GameBase.verticalSpacer(52),
                Strings.alphaBox(heightField, heightField, 0x80_FF_FF_FF),
                GameBase.tintedView(0x80_FF_FF_FF, new PaddedWidget(timeField, configPanel.getMaxWidth() + 115, 0))
        };
        Element[] sizeLeft = {
                new GameSettingsMenu(".-.", sizeColumn2, 0),
                new GameSettingsMenu(".-.", sizeColumn1, 0),
                GameBase.horizontalSpacer(8)
        };
        // The value row is added last with a margin of -8 and ends with a horizontal spacer of 8.
        layout.addChild(GameBase.withMargin(-8, new GameSettingsMenu("...", sizeLeft, 1)), false);

    }

    @Override
    public final Element getTarget()
    {
        return layout;
    }
}
