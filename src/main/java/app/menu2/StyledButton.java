package app.menu2;

import widget.EventBus;
import app.nodes.Node;
import app.style.StyleBase;
import widget.Element;

/**
 * A button drawn from the style of its view node. While active it shows its template, the layer a
 * subclass opens (a menu button's popup layer, for instance).
 */
public abstract class StyledButton extends SwipeBase {

   public StyledButton(final Node view) {
      super(view);
   }

   /** The element shown while the button is active. */
   public abstract Element getTemplate();

   /** The style the button's base look is read from. */
   public abstract StyleBase getBaseStyle();

   /** The style model the button is drawn with. */
   public abstract StyledModel getStyledModel();

   /** The view node the button was made with. */
   @Override
   public Node getRenderContext() {
      return (Node) this.owner;
   }

   @Override
   public final Element createModel() {
      return this.getTemplate();
   }

   @Override
   public EventBus createOwner() {
      return this.owner;
   }
}
