/*
 * Builds the timeline toolbar. Its row holds buttons for adding a layer, adding a balloon,
 * stepping back and forward, ping-pong stepping and play/stop, plus two status labels and a
 * spacer, with a ruler under the row. The document field is the editor these controls act on, and
 * PlaybackController reads it on every update, so it has to be set whenever the play button
 * updates. The shared LayoutCells supply each button's starting cell, and playback is passed to
 * the step and ping-pong buttons so they can refer to it.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.advice.DefaultLabelFactory;
import app.awards.ScreenController;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import widget.Element;

public final class TimelineToolbar extends ViewBase {

    /**
     * Created once in the static block with the argument 3.
     */
    public static final ControlFactory MODEL_KEY;
    public final PanelBackground root;
    public ImageEditor document;

    public TimelineToolbar(final IconLinkResolver _fh, final LayoutCells _aG) {
        super(_fh);
        {
            // FrameStepTask gets the toolbar and a number that picks the action: 1 here for adding
            // a layer, 2 for a balloon, 3 for the previous step and 0 for the next step.
            final ScreenController addLayer = new ScreenController(
                    (StyledPanel) _fh.getIcon(StyledPanel.defaultStyle));
            addLayer.setValue(_aG.cell7);
            addLayer.callback = new FrameStepTask(this, 1);
            final ScreenController addBalloon = new EnabledStateItem(this, (StyledPanel) _fh.getIcon(StyledPanel.defaultStyle), 1);
            addBalloon.setValue(_aG.cell8);
            addBalloon.callback = new FrameStepTask(this, 2);
            final DefaultLabelFactory _b3 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
            // Two StatusLabel instances differ only by their index, 0 for the left label and 1 for
            // the right one.
            final TextLabel prevLabel = new StatusLabel(this, _b3, 0);
            final DefaultLabelFactory _b2 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
            final TextLabel nextLabel = new StatusLabel(this, _b2, 1);
            // The play button starts on cell1, the stopped cell, since PlaybackController advances
            // the position only while the button shows cell0.
            final PlaybackController playback = new PlaybackController(this, _fh.getIcon(StyledPanel.defaultStyle), _aG);
            playback.setValue(_aG.cell1);
            playback.callback = new PurchaseAction(8, playback, _aG, false);
            // The step buttons hold the play button along with their direction, 1 for back and 0
            // for forward.
            final ScreenController prevStep = new ShortcutFilter(
                    this, _fh.getIcon(StyledPanel.defaultStyle), playback, _aG, 1);
            prevStep.setValue(_aG.cell2);
            prevStep.callback = new FrameStepTask(this, 3);
            final ScreenController nextStep = new ShortcutFilter(
                    this, _fh.getIcon(StyledPanel.defaultStyle), playback, _aG, 0);
            nextStep.setValue(_aG.cell3);
            nextStep.callback = new FrameStepTask(this, 0);
            final ScreenController pingPong = new ToggleStateButton(_fh.getIcon(StyledPanel.defaultStyle),
                    playback, _aG);
            pingPong.setValue(_aG.cell4);
            pingPong.callback = new TimelineStepper(this);
            final TimelineRuler ruler = new TimelineRuler(this);
            // The layout string has one character per element, nine for the nine elements below,
            // so adding or removing a control means changing both.
            final GameSettingsMenu buttons = new GameSettingsMenu(
                    "...-.....",
                    new Element[]{
                        new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame,
                                (AbstractStyleParser) Diagnostics.currentGame),
                                addLayer, GameBase.translate("AddANewLayerETC[i18n]: Add a new layer.")),
                        new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame,
                                (AbstractStyleParser) Diagnostics.currentGame),
                                addBalloon, GameBase.translate("AddANewBalloonETC[i18n]: Add a new balloon.")),
                        GameBase.inset(
                                GameBase.leftMiddle(
                                        GameBase.withCount(
                                                prevLabel.getItemCount(), prevLabel)),
                                3, 3, 0, 0),
                        GameBase.inset(
                                GameBase.rightMiddle(
                                        GameBase.withCount(
                                                nextLabel.getItemCount(), nextLabel)),
                                3, 3, 0, 0),
                        new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame,
                                (AbstractStyleParser) Diagnostics.currentGame),
                                prevStep, MarkupFormatter.replaceTokens(GameBase.formatTranslated(
                                        "XGoToPreviousTimeStepETC[i18n]: {0}: go to previous time step.",
                                        IconLinkResolver.keyLink(KeyCode.ARROW_LEFT, false)))),
                        new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame,
                                (AbstractStyleParser) Diagnostics.currentGame),
                                nextStep, MarkupFormatter.replaceTokens(GameBase.formatTranslated(
                                        "XGoToNextTimeStepETC[i18n]: {0}: go to next time step.",
                                        IconLinkResolver.keyLink(KeyCode.ARROW_RIGHT, false)))),
                        new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame,
                                (AbstractStyleParser) Diagnostics.currentGame),
                                pingPong, GameBase.translate("PingPongTimeStepETC[i18n]: Ping-pong time step.")),
                        new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame,
                                (AbstractStyleParser) Diagnostics.currentGame),
                                playback, GameBase.translate("StartAndStopAnimationETC[i18n]: Start and stop the animation.")),
                        GameBase.verticalSpacer(1)}, 0);
            // Two layout characters for two elements: the boxed button row over the ruler.
            this.root = new PanelBackground(".-",
                    new Element[]{GameBase.boxed(310, buttons), ruler}, 0);
        }
    }

    @Override
    public final Element getTarget() {
        // Returns the root built in the constructor, which holds both the button row and the
        // ruler.
        return this.root;
    }

    static {
        MODEL_KEY = new ControlFactory(3);
    }
}
