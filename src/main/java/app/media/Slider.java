/*
 * Holds an integer value from 0 to max and lays out the minus button, gauge and plus button as a
 * settings menu row. Each button's state listener is a StepAction, direction 0 for minus and 1 for
 * plus, that moves the value and calls updateButtons. store must be set before any press, because
 * StepAction reads its target.
 */
package app.media;

import app.advice.InputRenderer;
import app.ui8.Button;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.ColoredImage;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.gameui.GameSettingsMenu;
import app.geometry.Polygon;
import app.geometry.RoundedRectangle;
import app.geometry.Shapes;
import app.skin.AbstractStyle;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.ComponentFactory;
import app.ui3.MultiListener;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * A minus button, a ten-segment gauge and a plus button in a row.
 */
public final class Slider extends ViewBase {

  public Defaults track;
  public final GameSettingsMenu root;
  public int value;
  public int max;
  public final Button plusButton;
  public final Button minusButton;
  public MultiListener store;
  public static final ComponentFactory DESCRIPTOR = new ComponentFactory(25);

  public Slider(IconLinkResolver service) {
    super(service);
    // Each glyph is 12 by 12, centred in a frame sprite and wrapped in a colour layer. Its button
    // shows it in every state, and its popup shows it again under a fixed colour.
    final IndexedWrapper defaultIcon = AbstractFontRenderer.wrapColorLayer(AbstractFontRenderer.alignCenter(AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('-', 12.0f, 12.0f))));
    final IndexedWrapper pressedIcon = AbstractFontRenderer.wrapColorLayer(AbstractFontRenderer.alignCenter(AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('+', 12.0f, 12.0f))));
    // Each button gets its own input renderer from the current game, which must be an
    // AbstractStyle for the cast.
    InputRenderer panel = ((AbstractStyle) Diagnostics.currentGame).createInputRenderer();
    this.minusButton = new Button(panel, null, null, null);
    this.minusButton.setIconForAll(defaultIcon);
    this.minusButton.setPopup(new IndexedWrapper(-15724528, defaultIcon));
    this.minusButton.stateListener = new StepAction(this, 0);
    InputRenderer panel2 = ((AbstractStyle) Diagnostics.currentGame).createInputRenderer();
    this.plusButton = new Button(panel2, null, null, null);
    this.plusButton.setIconForAll(pressedIcon);
    this.plusButton.setPopup(new IndexedWrapper(-15724528, pressedIcon));
    this.plusButton.stateListener = new StepAction(this, 1);
    // Both gauge images fill this one rounded outline and differ only in colour. The first becomes
    // the gauge's filled image and the second its empty one.
    final Polygon pillBg = RoundedRectangle.createRoundedRect(10, 0.0f, 0.0f, 14.0f, 35.0f, 6.0f);
    final ColoredImage image = new ColoredImage(pillBg, 1476395008);
    image.tint = true;
    final InsetWrapper inset = new InsetWrapper(image, 1, 1, 2, 2);
    final ColoredImage image2 = new ColoredImage(pillBg, -986896);
    image2.tint = true;
    final InsetWrapper inset2 = new InsetWrapper(image2, 1, 1, 2, 2);
    final Gauge gauge = new Gauge(this, inset, inset2);
    // Spacers of 2 separate each button from the centred gauge.
    final Element[] array = {this.minusButton, GameBase.verticalSpacer(2), GameBase.centerMiddle(gauge), GameBase.verticalSpacer(2), this.plusButton};
    this.root = new GameSettingsMenu(".....", array, 0);
  }

  @Override
  public final Element getTarget() {
    return this.root;
  }

  /**
   * At value equal to max plus is disabled, and at 0 minus is. For example, value 0 of max 100
   * disables only minus.
   */
  public final void updateButtons() {
    this.plusButton.onStateChanged((this.value < this.max ? ButtonState.ENABLED : ButtonState.DISABLED));
    this.minusButton.onStateChanged((this.value > 0 ? ButtonState.ENABLED : ButtonState.DISABLED));
  }
}
