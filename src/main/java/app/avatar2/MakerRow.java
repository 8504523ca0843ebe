/*
 * Builds one row of the avatar maker list from a preview slot, four text labels, a price label, a
 * buy button and an open button, nested in GameSettingsMenu groups. Every style comes from
 * Diagnostics.currentGame, so that game must be an AbstractStyleParser whenever a row is built.
 * getTarget hands out the outer group for a list container to add.
 */
package app.avatar2;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.buttons.IconButton;
import app.callbacks.ComponentFactory;
import app.crash.Diagnostics;
import app.effects.ColoredImage;
import app.gameui.GameSettingsMenu;
import app.model4.ContentView;
import app.shop.PriceLabel;
import app.skin.AbstractStyleParser;
import app.task.GuideTask;
import app.ui13.GameBase;
import app.ui2.ActionButton;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * One row of the avatar maker list: the maker's preview, title, type and part counts, its price,
 * and a buy or an open button; clickCallback hears of a click on the row.
 */
public final class MakerRow extends ViewBase {
   public static final ComponentFactory KEY = new ComponentFactory(30);
   public GuideTask clickCallback;
   public final ContentView previewImage = new ContentView();
   public final TextLabel titleLabel;
   public final TextLabel typeLabel;
   public final TextLabel primaryCountLabel;
   public final TextLabel secondaryCountLabel;
   public final PriceLabel priceLabel = new PriceLabel();
   public final ActionButton buyButton;
   public final IconButton openButton;
   public final GameSettingsMenu content;

   public MakerRow(IconLinkResolver resolver) {
      super(resolver);
      // Each label gets its own factory from the style, and each starts with empty text for the
      // list to fill.
      AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
      this.titleLabel = new TextLabel(style.createLabelFactory(), "");
      this.typeLabel = new TextLabel(style.createLabelFactory(), "");
      this.primaryCountLabel = new TextLabel(style.createLabelFactory(), "");
      this.secondaryCountLabel = new TextLabel(style.createLabelFactory(), "");
      // The buy button's style is looked up by InputRenderer.TYPE and must be a ButtonStyle for
      // the cast to hold.
      ButtonStyle buttonStyle = (ButtonStyle) style.getFactory(InputRenderer.TYPE);
      this.buyButton = new ActionButton(this, buttonStyle, GameBase.translate("Buy[i18n]: Buy"), 0);
      this.openButton = new IconButton(new ColoredImage(Diagnostics.glyph('\u25b6', 16.0F, 16.0F), -7303024));
      // Both count labels share one nested group, which sits under the title and type labels.
      Element[] text = {this.titleLabel, this.typeLabel, new GameSettingsMenu("..", new Element[]{this.primaryCountLabel, this.secondaryCountLabel}, 0)};
      // The preview is held to a fixed 50 by 50 slot, placed ahead of the text column, price and
      // both buttons.
      Element[] row = {GameBase.sized(this.previewImage, 50, 50), new GameSettingsMenu("...", text, 1), this.priceLabel, this.buyButton, this.openButton};
      this.content = new GameSettingsMenu(".-...", row, 0);
   }

   @Override
   public final Element getTarget() {
      // Every call returns the same group, built once by the constructor.
      return this.content;
   }
}
