/*
 * Builds a compact formatting control: a button captioned with the translated "Formatting" text,
 * set between "[" and "]" text labels, all held in one GameSettingsMenu that getTarget hands to
 * the view base. All widgets are built once in the constructor from the current game's style
 * parser. Diagnostics.currentGame must therefore already be an AbstractStyleParser when this view
 * is created, or the casts fail.
 */
package app.hud2;

import app.advice.DefaultLabelFactory;
import app.advice.TextLabelRenderer;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.editor3.MultiHandler;

import app.view2.ItemFactory;

import app.ui8.TextLabel;
import app.ui8.PushButton;

import app.skin.AbstractStyleParser;

import app.animation.ScaleEffect;

import app.gameui.GameSettingsMenu;
import app.crash.Diagnostics;
import app.ui13.GameBase;
import app.model4.AlphaBox;
import widget.Element;

public final class BracketedLabel extends ViewBase {
   public static final ItemFactory SIZE_OPTIONS = new ItemFactory(21);
   public final GameSettingsMenu content;

   public BracketedLabel(IconLinkResolver resolver) {
      super(resolver);
      Object defaults = PushButton.DEFAULT_TARGET;
      ScaleEffect transition = AbstractStyleParser.linearTransition;
      TextLabelRenderer renderer = ((AbstractStyleParser)Diagnostics.currentGame).getTextRenderer();
      String text = GameBase.translate("Formatting[i18n]: Formatting");
      PushButton button = new PushButton(renderer, text);
      ((TextLabelRenderer)button.owner).setBaseColor(-6250336);
      button.listener = new MultiHandler(27);
      DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).getLabelFactory();
      // Each bracket gets its own label from the factory and is wrapped with the same alpha value,
      // so both brackets look alike while the button between them keeps its own base colour.
      AlphaBox openBracket = GameBase.alphaWrap(-2130706433, new TextLabel(labelFactory, "["));
      labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).getLabelFactory();
      AlphaBox closeBracket = GameBase.alphaWrap(-2130706433, new TextLabel(labelFactory, "]"));
      // The order in the array sets the layout order: open bracket, button, close bracket.
      this.content = new GameSettingsMenu("...", new Element[]{openBracket, button, closeBracket}, 0);
   }

   @Override
   public final Element getTarget() {
      return this.content;
   }
}
