/*
 * Builds an on-screen keyboard view. The constructor cuts the key backgrounds and icons out of one
 * texture and wraps a key grid in a fixed 480 by 240 view. refreshKeys picks a key layer from the
 * current modifier state, grows or shrinks the grid's buttons to match that layer's length, and
 * binds each button to its key. keyboardLayout and modifiers must be set before refreshKeys runs,
 * since it reads both without null checks. Buttons call back into refreshKeys whenever they change
 * the modifiers.
 */
package app.ui3;

import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.effects.Box;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.input.KeyStroke;
import app.model4.FixedSizeLayout;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class KeyboardView extends ViewBase {
  public static final ComponentFactory SPEC = new ComponentFactory(3);

  public final FixedSizeLayout view;

  public final RescaleLayout keyGrid;

  public final ScaledFont font;

  public EventHandler keyboardLayout;

  public EventHandler keyboardListener;

  public MultiListener modifiers;

  public final Canvas[] normalKeyImages;

  public final Canvas[] normalKeyImagesRight;

  public final Canvas[] altKeyImages;

  public final Canvas[] altKeyImagesRight;

  public final Box altGrKey;

  public final Box altKey;

  public final Box capsKey;

  public final Box ctrlKey;

  public final Box enterKey;

  public final Box escKey;

  public final Box f1Key;

  public final Box f2Key;

  public final Box f3Key;

  public final Box shiftedKey;

  public final Box shiftKey;

  public final Box optionsKey;

  public KeyboardView(IconLinkResolver resolver, PanelBuilder builder) {
    super(resolver);

    // One image per button state.
    int count = TransferMode.VALUES.length;
    this.normalKeyImages = new Canvas[count];
    this.normalKeyImagesRight = new Canvas[count];
    this.altKeyImages = new Canvas[count];
    this.altKeyImagesRight = new Canvas[count];
    for (int i = 0; i < count; ++i) {
      // Each state takes an 88-wide column holding the 44-wide key image and its right-hand
      // variant; for example, state 2 starts at x 176 and its right image at 220, and the alt set
      // sits 264 further along.
      int col = i * 88;

      this.normalKeyImages[i] = new Box(col, 0, 44, 44, builder.owner);
      this.normalKeyImagesRight[i] = new Box(col + 44, 0, 44, 44, builder.owner);
      this.altKeyImages[i] = new Box(col + 264, 0, 44, 44, builder.owner);
      this.altKeyImagesRight[i] = new Box(col + 308, 0, 44, 44, builder.owner);
    }

    ScaleEffect transition = AbstractStyleParser.linearTransition;
    AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
    FontMetrics fontSize = parser.getTextSizeLarge();
    // The key font is the parser's large text size scaled to width 20.
    this.font = ScaledFont.ofWidth(fontSize, 20.0F);

    // Icons are 64 by 44 cells laid left to right from x 528 along the top strip of the same
    // texture.
    this.ctrlKey = new Box(528, 0, 64, 44, builder.owner);
    this.escKey = new Box(592, 0, 64, 44, builder.owner);
    this.optionsKey = new Box(656, 0, 64, 44, builder.owner);
    this.f1Key = new Box(720, 0, 64, 44, builder.owner);
    this.enterKey = new Box(784, 0, 64, 44, builder.owner);
    this.f2Key = new Box(848, 0, 64, 44, builder.owner);
    this.f3Key = new Box(912, 0, 64, 44, builder.owner);
    this.shiftKey = new Box(976, 0, 64, 44, builder.owner);
    this.shiftedKey = new Box(1040, 0, 64, 44, builder.owner);
    this.capsKey = new Box(1104, 0, 64, 44, builder.owner);
    this.altKey = new Box(1168, 0, 64, 44, builder.owner);
    this.altGrKey = new Box(1232, 0, 64, 44, builder.owner);

    this.keyGrid = new RescaleLayout(64);
    this.view = GameBase.sized(this.keyGrid, 480, 240);
  }

  public final void refreshKeys() {
    EventHandler layout = this.keyboardLayout;
    MultiListener mods = this.modifiers;

    // Layers 0-3: plain, shifted, alt, shifted alt.
    com.android.billingclient.api.d[] layers = (com.android.billingclient.api.d[]) layout.target;
    com.android.billingclient.api.d layer;

    // Caps lock counts as shift when choosing a layer, so alt with caps lock uses layer 3, just as
    // alt with shift does.
    if (mods.isAltDown()) {
      if (mods.isShiftDown() || mods.isKeyDown(KeyCode.CAPS_LOCK)) {
        layer = layers[3];
      }
      else {
        layer = layers[2];
      }
    }
    else if (mods.isShiftDown() || mods.isKeyDown(KeyCode.CAPS_LOCK)) {
      layer = layers[1];
    }
    else {
      layer = layers[0];
    }

    // The chosen layer's key array sets how many buttons the grid shows and in what order.
    KeyStroke[] keyRow = (KeyStroke[]) layer.c_2;

    RescaleLayout grid = this.keyGrid;
    // Trailing buttons are removed when the new layer is shorter, so the earlier buttons are
    // reused across a layer switch.
    while (grid.children.count > keyRow.length) {
      grid.removeChildAt(grid.children.count - 1);
    }

    // New buttons start in NORM with their own glyph label and a link back to this view, which
    // their input handling reads for listeners and modifiers.
    while (grid.children.count < keyRow.length) {
      KeyButton knob = new KeyButton();
      knob.state = TransferMode.NORM;
      knob.label = new GlyphSequence(knob);
      knob.keyboard = this;
      grid.appendChild(knob);
    }

    // Every button, reused or new, is rebound here, so a reused button keeps its state but shows
    // the new layer's key.
    for (int i = 0; i < keyRow.length; ++i) {
      ((KeyButton) grid.getChild(i)).key = keyRow[i];
    }

    // Layout is requested once, after all changes, so the grid repositions its children.
    grid.requestLayout();
  }

  @Override
  public final Element getTarget() {
    // Returns the fixed-size wrapper rather than the bare grid, so hosts see the 480 by 240 size.
    return this.view;
  }
}
