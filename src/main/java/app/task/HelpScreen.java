/*
 * Builds a panel of two rows inside a styled ComponentWrapper and exposes it as this screen's
 * target. The "Instructions:" row holds a highlighted "Guide..." button that runs MenuAction 0,
 * which opens AdminGuideScreen. The "Admin:" row holds "Modding" and "Controller" buttons, each
 * wrapped in a StatusButton and wired to ScreenOpenAction 0 or 1. The game field is shared:
 * StatusButton reads it on every update and ScreenOpenAction passes it to the screens it opens.
 */
package app.task;

import app.advice.CaptionPainter;
import app.advice.InputRenderer;
import app.callbacks.ComponentFactory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.render.PaddedBoxRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class HelpScreen extends ViewBase {

    public static final ComponentFactory SCREEN_KEY = new ComponentFactory(13);

    /**
     * Stays null unless assigned elsewhere. While it is null, StatusButton skips its network work
     * and ScreenOpenAction hands a null session to the screen it opens.
     */
    public ComponentProvider game;
    public final LinearLayout buttons = GameBase.verticalBox(8);

    public HelpScreen(IconLinkResolver iconResolver) {
        super(iconResolver);

        AbstractStyleParser guideStyle = (AbstractStyleParser) Diagnostics.currentGame;
        InputRenderer guideBg = guideStyle.buttonStyle();
        Button guideBtn = new Button(guideBg, "Guide...", null, null);
        guideBtn.setState(ButtonState.ENABLED_HIGHLIGHTED);
        // MenuAction 0 draws AdminGuideScreen centered on GameBase.root.
        guideBtn.stateListener = new MenuAction(0);

        AbstractStyleParser modStyle = (AbstractStyleParser) Diagnostics.currentGame;
        InputRenderer modBg = modStyle.buttonStyle();
        Button modBtn = new Button(modBg, "Modding", null, null);
        // ScreenOpenAction 0 prepares and launches the pending maps screen for modded maps.
        modBtn.stateListener = new ScreenOpenAction(this, 0);

        AbstractStyleParser modPainterStyle = (AbstractStyleParser) Diagnostics.currentGame;
        CaptionPainter modPainter = new CaptionPainter(modPainterStyle);
        // Mode 0 makes this label submit a pack loader request once the game is set. Its left
        // alignment with padding 5 mirrors the controller label's right alignment with padding -5.
        NumericLabel modStatus = new StatusButton(this, modPainter, modBtn, 0);
        modStatus.horizontalAlign = HorizontalAlign.LEFT;
        modStatus.padding = 5;
        modStatus.verticalAlign = VerticalAlign.TOP;
        modStatus.caretPos = 5;

        AbstractStyleParser ctrlStyle = (AbstractStyleParser) Diagnostics.currentGame;
        InputRenderer ctrlBg = ctrlStyle.buttonStyle();
        Button ctrlBtn = new Button(ctrlBg, "Controller", null, null);
        // Action 1 falls into ScreenOpenAction's default branch, which opens
        // AdminControllerScreen.
        ctrlBtn.stateListener = new ScreenOpenAction(this, 1);

        AbstractStyleParser ctrlPainterStyle = (AbstractStyleParser) Diagnostics.currentGame;
        CaptionPainter ctrlPainter = new CaptionPainter(ctrlPainterStyle);
        // Mode 1 shows a count badge read from the health checker's session.
        NumericLabel ctrlStatus = new StatusButton(this, ctrlPainter, ctrlBtn, 1);
        ctrlStatus.horizontalAlign = HorizontalAlign.RIGHT;
        ctrlStatus.padding = -5;
        ctrlStatus.verticalAlign = VerticalAlign.TOP;
        ctrlStatus.caretPos = 5;

        PaddedBoxRenderer box = ((AbstractStyleParser) Diagnostics.currentGame).panelStyle();
        // The tint is the same half-transparent white constant used for the label in
        // BannedIpsScreen.
        Element[] instructRow = new Element[] { GameBase.padHorizontal(8, GameBase.wrapContent(GameBase.tinted(-2130706433, new TextLabel(
                ((AbstractStyleParser) Diagnostics.currentGame).labelFont(), "Instructions: ")))), new PaddedWidget((Element) guideBtn, 140, 0) };
        GameSettingsMenu instructMenu = new GameSettingsMenu("-.", instructRow, 0);

        Element[] adminRow = new Element[] {
                GameBase.padHorizontal(8,
                        GameBase.wrapContent(
                                GameBase.tinted(-2130706433, new TextLabel(
                                        ((AbstractStyleParser) Diagnostics.currentGame).labelFont(),
                                        "Admin: ")))),
                new PaddedWidget((Element) modStatus, 110, 0), new PaddedWidget((Element) ctrlStatus, 140, 0) };

        Element[] rows = new Element[] { instructMenu, new GameSettingsMenu("-..", adminRow, 0) };
        GameSettingsMenu rowsMenu = new GameSettingsMenu("..", rows, 1);

        this.buttons.addChild(new ComponentWrapper(box, (Element) rowsMenu, 1), true);
    }

    @Override
    public Element getTarget() {
        return this.buttons;
    }
}
