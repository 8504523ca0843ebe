package app.widget;

import app.checkout.GameFormController;
import app.game.ui.ShapeView;
import controller.GameController;

/**
 * Passes the model and presenter straight to GameFormController.
 */
public final class GamePanel extends GameFormController {

    /** The ranking whose games the panel lists; null until one is set. */
    public Info info;

    /** What a games panel lists games of: the ranking, by its key. */
    public static final class Info {
        public app.ranking2.RankingKey id;
    }

    public GamePanel(ShapeView model, GameController presenter) {
        super(model, presenter);
    }
}
