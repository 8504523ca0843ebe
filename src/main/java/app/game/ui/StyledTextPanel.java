/*
 * Builds a button styled from a skin's node set and drawn through an InputRenderer. Its fixed
 * ButtonStyle has zero insets, size and gap, the skin's click sound and normal text size, and a
 * series of box and color pairs. getTarget returns that button.
 */
package app.game.ui;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.animation.ScaleEffect;
import app.calendar.ComponentFactory;
import app.crash.Diagnostics;
import app.effects.Box;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import voting.NodeSet;
import app.skin.AbstractStyleParser;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class StyledTextPanel extends ViewBase<Button> {
   public static final ComponentFactory TYPE = new ComponentFactory(13);
   public final Button button;

   public StyledTextPanel(IconLinkResolver resolver, NodeSet nodes) {
      super(resolver);
      Box left = nodes.left;
      // Three boxes come from the left node: the node itself, a tinted indexed wrapper of it, and
      // that wrapper inset by 0, 0, 1 and -1.
      IndexedWrapper indexed = new IndexedWrapper(-2039584, left);
      InsetWrapper inset = new InsetWrapper(indexed, 0, 0, 1, -1);
      Object defaultRenderer = InputRenderer.TYPE;
      Insets insets = Insets.of(0, 0, 0, 0);
      Size size = Size.of(0, 0);
      Gapping gapping = Gapping.of(0);
      ScaleEffect transition = AbstractStyleParser.linearTransition;
      // After the alignment, the arguments repeat as color, offset and box. Two use the left box,
      // two the indexed one, and two the inset one at offset 0, 1; the last uses the right node
      // with a different color.
      ButtonStyle style = new ButtonStyle(
         insets,
         size,
         gapping,
         ((AbstractStyleParser)Diagnostics.currentGame).getClickSound(),
         ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(),
         ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(),
         Alignment.TEXT_C_VIEW_L,
         -3092272,
         Size.offset(0, 0),
         left,
         -3092272,
         Size.offset(0, 0),
         left,
         -3092272,
         Size.offset(0, 0),
         indexed,
         -3092272,
         Size.offset(0, 0),
         indexed,
         -3092272,
         Size.offset(0, 1),
         inset,
         -3092272,
         Size.offset(0, 1),
         inset,
         -11513776,
         Size.offset(0, 0),
         nodes.right
      );
      // The button is created with only the renderer; the other three arguments are null.
      this.button = new Button(new InputRenderer(style), null, null, null);
   }

   @Override
   public final Element getTarget() {
      return this.button;
   }
}
