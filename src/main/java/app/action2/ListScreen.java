package app.action2;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The list inside the transactions popup: contentPanel holds one row per purchase, each built
 * from the screens that resolver makes.
 */
public final class ListScreen extends ViewBase {
   public final IconLinkResolver resolver;
   public final LinearLayout contentPanel = GameBase.verticalBox(4);

   public ListScreen(IconLinkResolver resolver) {
      super(resolver);
      this.resolver = resolver;
   }

   @Override
   public final Element getTarget() {
      return this.contentPanel;
   }
}
