/*
 * Builds a 28 by 28 toggle button whose look comes from one LabelSpec, and exposes it as the
 * view's target. Fills from one shared ScreenPainter are paired with colours and offsets in the
 * spec: three fills for the unchecked look, then the same three colour constants in reverse order
 * for the checked look, then an empty node. Click sound and normal text size come from the current
 * game's style parser. CheckBinding assigns listener and sets the button's selection.
 */
package app.editor6;

import app.advice.LabelSpec;
import app.advice.TooltipLayout;
import app.animation.ScaleEffect;
import app.avatar2.ScreenPainter;
import app.crash.Diagnostics;
import app.effects.EmptyNode;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.font.FontMetrics;
import app.skin.AbstractStyleParser;
import app.ui8.ToggleButton;
import app.view.ActionTask2;
import audio.volume.AudioSource;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Element;

public final class PaletteGraph extends ViewBase {
   public static final LayoutParams KEY = new LayoutParams(18);
   /**
    * CheckBinding's constructor assigns this handler; this class never sets it.
    */
   public TaskCallbackHandler listener;
   public final ToggleButton graph;

   public PaletteGraph(IconLinkResolver resolver) {
      super(resolver);
      // This single painter backs all six fills in the spec.
      ScreenPainter painter = new ScreenPainter(4);
      IndexedWrapper darkFill = new IndexedWrapper(-11513776, painter);
      IndexedWrapper midFill = new IndexedWrapper(-8355712, painter);
      IndexedWrapper lightFill = new IndexedWrapper(-3092272, painter);
      // The third unchecked fill, and the third checked fill below, are wrapped with insets 0, 0,
      // 1, -1, and their offsets are (0, 1) where all others are (0, 0).
      InsetWrapper lightInset = new InsetWrapper(lightFill, 0, 0, 1, -1);
      IndexedWrapper checkedLightFill = new IndexedWrapper(-3092272, painter);
      IndexedWrapper checkedMidFill = new IndexedWrapper(-8355712, painter);
      IndexedWrapper checkedDarkFill = new IndexedWrapper(-11513776, painter);
      InsetWrapper checkedDarkInset = new InsetWrapper(checkedDarkFill, 0, 0, 1, -1);
      Object defaultLayout = TooltipLayout.SLOT_KEY;
      Insets margin = Insets.of(0, 0, 0, 0);
      Size size = Size.of(28, 28);
      Gapping gap = Gapping.of(0);
      ScaleEffect transition = AbstractStyleParser.linearTransition;
      AudioSource animation = ((AbstractStyleParser)Diagnostics.currentGame).getClickSound();
      FontMetrics textSize = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
      Alignment alignment = Alignment.TEXT_C_VIEW_L;
      Size darkOffset1 = Size.flexible(0, 0);
      Size darkOffset2 = Size.flexible(0, 0);
      Size midOffset1 = Size.flexible(0, 0);
      Size midOffset2 = Size.flexible(0, 0);
      Size lightOffset1 = Size.flexible(0, 1);
      Size lightOffset2 = Size.flexible(0, 1);
      Size checkedLightOffset1 = Size.flexible(0, 0);
      Size checkedLightOffset2 = Size.flexible(0, 0);
      Size checkedMidOffset1 = Size.flexible(0, 0);
      Size checkedMidOffset2 = Size.flexible(0, 0);
      Size checkedDarkOffset1 = Size.flexible(0, 1);
      Size checkedDarkOffset2 = Size.flexible(0, 1);
      Size emptyOffset1 = Size.flexible(0, 0);
      EmptyNode empty = EmptyNode.INSTANCE;
      Size emptyOffset2 = Size.flexible(0, 0);
      // After margin, size, gap, click sound, text size and alignment come 14 triples of colour,
      // offset and fill. Each fill appears in two consecutive triples, in this order: three
      // unchecked fills, three checked fills, then the empty node.
      LabelSpec spec = new LabelSpec(margin, size, gap, animation, textSize, alignment, -16729345, darkOffset1, darkFill, -16729345, darkOffset2, darkFill, -1, midOffset1, midFill, -1, midOffset2, midFill, -1, lightOffset1, lightInset, -1, lightOffset2, lightInset, -16729345, checkedLightOffset1, checkedLightFill, -16729345, checkedLightOffset2, checkedLightFill, -1, checkedMidOffset1, checkedMidFill, -1, checkedMidOffset2, checkedMidFill, -1, checkedDarkOffset1, checkedDarkInset, -1, checkedDarkOffset2, checkedDarkInset, -1, emptyOffset1, empty, -1, emptyOffset2, empty);
      TooltipLayout tooltipLayout = new TooltipLayout(spec);
      // Only the layout is supplied; the other three constructor arguments are null.
      this.graph = new ToggleButton(tooltipLayout, null, null, null);
      // The button reports through an ActionTask2 with code 1 bound to this view.
      this.graph.listener = new ActionTask2(this, 1);
   }

   @Override
   public final Element getTarget() {
      return this.graph;
   }
}
