/*
 * Builds a bargain editor as a list menu whose scrolling content holds an offer panel wrapped in a
 * screen controller, and centers that menu in the shell when drawn. The constructor wires a chain
 * of callbacks. The offer panel reports to its controller with code 25, and the controller reports
 * back to this screen with code 27. The menu's item listener also reports to this screen, with
 * code 20.
 */
package app.action2;

import app.awards.ScreenController;
import app.bargain.BargainHolder;
import app.crash.Diagnostics;
import app.counter.ResettableCounter;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.task.TaskListener;
import app.ui12.ActionCallback;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class BargainEditorScreen extends ViewBase {

    public static final ViewType editorKey = new ViewType(27);
    public BargainHolder bargain;
    public ActionCallback listener;
    public final ScreenController actionPanel;
    public final ListMenu editorPage;

    public BargainEditorScreen(IconLinkResolver iconResolver) {
        super(iconResolver);

        LinearLayout content = GameBase.verticalBox(4);

        OfferPanel offerPanel = (OfferPanel) iconResolver.getIcon(OfferPanel.TYPE);
        ScreenController controller = new ScreenController(offerPanel, 7);
        offerPanel.panel = new ActionCallback(controller, 25);
        // Primes the controller's product form with two null arguments before the controller is
        // stored in actionPanel and added to the content box.
        controller.updateProductForm(null, null);
        actionPanel = controller;
        actionPanel.callback = new ActionCallback(this, 27);
        content.addChild(actionPanel, true);

        AbstractStyleParser listStyle = (AbstractStyleParser) Diagnostics.currentGame;
        editorPage = new ListMenu(Strings.createList(listStyle, listStyle));
        editorPage.label = GameBase.translate("BargainEditor[i18n]: Bargain Editor");

        AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
        ResettableCounter counter
                = (ResettableCounter) Strings.toResettable(scrollStyle, scrollStyle);
        TouchScroller scroller = new TouchScroller(counter, (Element) content);
        // The touch scroller that wraps the content box is passed to resize with 490, 750 and 10
        // before it becomes the menu's content view.
        editorPage.setContentView(GameBase.resize(490, 750, 10, scroller));

        String title1 = GameBase.translate("Apply[i18n]: Apply");
        String title2 = Strings.concat("TestBuy[i18n]: Test Buy", "...", new StringBuilder());
        // Two item titles, in this order: the translated Apply text, then the Test Buy text with
        // an ellipsis appended by concat.
        editorPage.setItemTitles(new CharSequence[]{title1, title2});
        editorPage.listener = new TaskListener(this, 20);
    }

    @Override
    public final void drawTo(Widget shell, int w, int h) {
        // Width and height are ignored; only the editor menu is placed, centered in the shell.
        shell.placeCentered(editorPage);
    }
}
