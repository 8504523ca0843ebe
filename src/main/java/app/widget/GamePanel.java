package app.widget;

import app.checkout.GameFormController;
import app.game.ui.ShapeView;
import controller.GameController;

/**
 * Passes the model and presenter straight to GameFormController.
 */
public final class GamePanel extends GameFormController {

    public GamePanel(ShapeView model, GameController presenter) {
        super(model, presenter);
    }
}
