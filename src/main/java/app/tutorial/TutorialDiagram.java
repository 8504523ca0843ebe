package app.tutorial;

import app.advice.InputRenderer;
import app.render3.FrameStyle;
import app.render.OrientedScrollView;

import app.common.ResultHandler;

import app.ui13.GameBase;

import app.crash.Diagnostics;

import app.bundles.ui.ItemFactory;

import app.gameui.GameSettingsMenu;

import app.model4.LinearLayout;

import app.render.OrientedScrollView;

import app.gui.column.ComponentWrapper;
import view.ScrollPane;
import app.gui.column.Strings;

import app.advice.ButtonStyle;
import app.advice.NodeGroup;

import app.skin.AbstractStyleParser;

import app.editor3.ActionTask;
import app.editor6.SlotHolder;

import text.markup.MarkupFormatter;

import app.layout.ButtonPanelView;

import markup.TextBuilder;

import widget.Element;
import widget.Widget;

import app.ui8.Button;
import app.ui8.LinkWidget;

import icons.ViewBase;

import dialog.PanelDialog;

/**
 * Dialog with a wrapped prompt and one button per option; the chosen index is passed on through
 * the click task.
 */
public final class TutorialDiagram extends ViewBase {
  public final static ItemFactory KEY = new ItemFactory(28);

  public String prompt;
  public String[] options;
  public ResultHandler handler;
  /**
   * Holds the DialogLauncher that shows this dialog, put there by whoever launches it; its
   * callback is the tutorial that a chosen option goes on with. Empty while no launcher shows it.
   */
  public final SlotHolder bounds = new SlotHolder();

  @Override
  public final void drawTo(Widget session, int x, int y) {
    ButtonPanelView mark = ((AbstractStyleParser) Diagnostics.currentGame).getWindowStyle();
    PanelDialog s = new PanelDialog(mark, null, null, null);

    NodeGroup textStyle = ((AbstractStyleParser) Diagnostics.currentGame).createRichText();
    // The prompt is parsed into a rich-text builder of initial capacity 64 before it is laid out.
    TextBuilder text = TextBuilder.createWithText(64, this.prompt);
    LinkWidget o = new LinkWidget(textStyle, text, 0);

    // The button column is sized to the number of options; an empty array gives a dialog with no
    // buttons.
    LinearLayout e = GameBase.createColumn(this.options.length);
    for (int i = 0; i < this.options.length; ++i) {
      InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).getButtonStyle();
      // Each option is translated and then formatted as markup, so option strings are translation
      // keys.
      CharSequence label = MarkupFormatter.replaceTokens(GameBase.translate(this.options[i]));
      Button button = new Button(buttonStyle, label, null, null);

      // Each button reports its own index back to this dialog.
      button.stateListener = new ActionTask(i, this, 2, s);
      e.addChild(button, true);
    }

    FrameStyle frame = ((AbstractStyleParser) Diagnostics.currentGame).getFrameStyle();
    AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
    OrientedScrollView scrollStyle = Strings.scrollStyle(skin, skin);
    ScrollPane pane = new ScrollPane(scrollStyle, (Element) o);
    // Scroll bars fade out, so a long prompt scrolls inside the fixed panel without keeping bars
    // on screen.
    pane.fadeScrollBars = Boolean.TRUE;

    Element[] children = {new ComponentWrapper(frame, pane, 1), e};
    // The panel has a fixed size of 380 by 270 with a spacing of 10, and the prompt pane comes
    // before the button column.
    s.setContentView(GameBase.createPanel(380, 270, 10, new GameSettingsMenu("-.", children, 1)));
    session.placeChild(s, x, y);
  }

  public TutorialDiagram(Object a) {
    super(a);
  }

}
