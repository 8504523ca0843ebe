/*
 * Panel whose target is a LinkedWidget wrapping a centered MapOverlay over three layers: the
 * shared checkerboard background, the pulse label and a canvas painter bound to this panel. The
 * widget tree is built once in the constructor, and getTarget returns that same instance on every
 * call; sharedPool is a single static ControlFactory for all panels.
 */
package app.editor6;

import app.widget.LinkedWidget;
import app.comic.MapOverlay;
import app.editor5.ImageEditor;
import app.effects.CheckerboardBackground;
import app.effects.PulseNode;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.ui13.GameBase;
import app.ui3.CanvasPainter;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class HeaderPanel extends ViewBase {
   public static final ControlFactory sharedPool = new ControlFactory(16);
   public ImageEditor mapState;
   public final PulseNode label = new PulseNode(null);
   public final LinkedWidget view;

   public HeaderPanel(IconLinkResolver resolver) {
      super(resolver);
      CanvasPainter painter = new CanvasPainter(this, 8);
      CheckerboardBackground background = CheckerboardBackground.INSTANCE;
      Element[] layers = new Element[]{new ContentView(background), new ContentView(this.label), painter};
      AlignedWidget overlay = GameBase.centerMiddle(new MapOverlay(this, layers, 2));
      this.view = new LinkedWidget(-15724528, overlay);
   }

   @Override
   public final Element getTarget() {
      return this.view;
   }
}
