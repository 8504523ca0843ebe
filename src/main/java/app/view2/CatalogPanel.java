/*
 * Builds a view whose target is a two-level GameSettingsMenu assembled entirely in the
 * constructor. The label factory, knob node and rich layout come from Diagnostics.currentGame cast
 * to AbstractStyleParser, so that cast must hold before construction. These feed a text label, a
 * typed label and a LinkWidget whose input goes to an InputRouter bound to this panel.
 */
package app.view2;

import app.advice.DefaultLabelFactory;
import app.advice.KnobNode;
import app.advice.LabelLayout2;
import app.advice.NodeGroup;
import app.callbacks.InputRouter;
import menus.ClipboardMenu;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.FixedSizeView;
import app.skin.AbstractStyleParser;
import app.tree.NamedEntry;
import app.ui3.ComponentFactory;
import app.ui3.MultiListener;
import app.ui13.GameBase;
import app.ui8.LinkWidget;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.callback5.PairPredicate;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;

public final class CatalogPanel extends ViewBase {
   public final GameSettingsMenu layout;
   public final TextLabel pageSource;
   public final TypedLabel rowSource;
   public final LinkWidget table;
   public MultiListener handler;
   public NamedEntry searchState;
   public static final ComponentFactory key = new ComponentFactory(28);

   @Override
   public final Element getTarget() {
      return this.layout;
   }

   public CatalogPanel(IconLinkResolver context) {
      super(context);
      DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).labelFactory();
      this.pageSource = new TextLabel((PairPredicate)labelFactory);
      KnobNode node = ((AbstractStyleParser)Diagnostics.currentGame).knobNode();
      this.rowSource = new TypedLabel(node);
      NodeGroup layout = ((AbstractStyleParser)Diagnostics.currentGame).richLayout();
      // The table is created before the ClipboardMenu, which receives it.
      this.table = new LinkWidget(layout);
      // Input on the table is routed back to this panel.
      this.table.handler = new InputRouter(this, 3);
      // The inner row pairs the page label with the wrapped row label.
      Element[] rowItems = new Element[]{this.pageSource, GameBase.wrap(this.rowSource)};
      GameSettingsMenu row = new GameSettingsMenu("-.", rowItems, 0);
      FixedSizeView gap = GameBase.spacer(3);
      ClipboardMenu clipboardMenu = new ClipboardMenu(this.table);
      AbstractStyleParser currentGame = (AbstractStyleParser)Diagnostics.currentGame;
      // The same game object is passed as both arguments. The result is laid out horizontally as
      // the last item, after the row, a spacer(3) gap and the clipboard menu.
      LabelLayout2 coord = Strings.pryData(currentGame, currentGame);
      Element[] items = new Element[]{row, gap, clipboardMenu, new OrientedBox(coord, Orientation.HORIZONTAL)};
      this.layout = new GameSettingsMenu("....", items, 1);
   }
}
