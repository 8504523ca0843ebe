/*
 * A dialog that hosts the product editor. The constructor gets the ProductEditor from the style
 * resolver and wraps it in a ScreenController with code 8. Editor changes reach that controller
 * through an ActionCallback with code 29. The controller is stacked in a 490 by 600 touch-scroll
 * box inside a ListMenu titled "Product Editor" with a single "Apply" item, whose events go to a
 * TaskListener with code 21. Drawing only centers that dialog on the canvas; serverHub and editor
 * are public fields this class does not assign.
 */
package app.action2;

import app.crash.Diagnostics;
import app.counter.ResettableCounter;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.awards.ScreenController;
import app.auth.AuthService;
import app.skin.AbstractStyleParser;
import app.task.TaskListener;
import app.ui12.ActionCallback;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class ProductEditorWindow extends ViewBase {
    public static final ViewType TYPE = new ViewType(29);
    public AuthService serverHub;
    public ActionHandler editor;
    public final ScreenController pictureButton;
    public final ListMenu dialog;

    public ProductEditorWindow(IconLinkResolver inStyle) {
        super(inStyle);
        LinearLayout buttons = GameBase.verticalBox(4);
        ProductEditor group = (ProductEditor) inStyle
                .getIcon(ProductEditor.VIEW_TYPE);
        ScreenController btn = new ScreenController(group, 8);
        // Wires editor changes to the controller before the controller is stored or shown.
        group.changeCallback = new ActionCallback(btn, 29);
        // The controller starts with no offer details.
        btn.updateOfferDetails(null);
        this.pictureButton = btn;
        // Kind 1 matches no case in ActionHandler, so its switching callbacks take their default
        // branches with this window as the target.
        this.pictureButton.callback = new ActionHandler(this, 1);
        buttons.addChild(this.pictureButton, true);

        AbstractStyleParser listParser = (AbstractStyleParser) Diagnostics.currentGame;
        ListMenu menu = new ListMenu(Strings.createList(listParser, listParser));
        menu.label = GameBase.translate(
                "ProductEditor[i18n]: Product Editor");
        AbstractStyleParser counterParser = (AbstractStyleParser) Diagnostics.currentGame;
        // The scroller gets its counter from the current game's style, and the box is 490 by 600
        // with 10 as the third argument.
        Element container = GameBase.sizedBox(490, 600, 10,
                new TouchScroller((ResettableCounter)
                        Strings.createCounter(counterParser, counterParser),
                        buttons));
        menu.setContentView(container);
        menu.setItemTitles(new CharSequence[] {
                GameBase.translate("Apply[i18n]: Apply")
        });
        // The listener for the one "Apply" item, code 21, holds this window.
        menu.listener = new TaskListener(this, 21);
        this.dialog = menu;
    }

    @Override
    public final void drawTo(Widget canvas, int x, int y) {
        canvas.placeCentered(
                this.dialog);
    }
}
