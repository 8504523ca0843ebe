package game.assets;

import app.game.model.AutoTile;
import app.game.model.FxModel;
import app.model5.Model;

/**
 * What the effect manager shows of one model in a match: the overlay of the model's form on the
 * map, refreshed once an order for the model has been sent.
 */
public final class ModelView {
    public final Model model;
    /** The tile scripts of the model's form, drawn over the map. */
    public final Overlay overlay;

    ModelView(EffectManager effects, Model model) {
        this.model = model;
        this.overlay = new Overlay(effects.level, effects.findPieceFormByModel(model));
    }

    /** The tile scripts of a model's form, whose graphics come from the manager's bank. */
    public static final class Overlay {
        public final AssetBank bank;
        /** The model's form; null when the manager has no effects for the model. */
        public final FxModel form;

        Overlay(AssetBank bank, FxModel form) {
            this.bank = bank;
            this.form = form;
        }

        /**
         * Lets the form's tile scripts take their display state from the bank again, as
         * EffectManager.refreshDisplayFlags does for every form; a model without a form has none.
         */
        public void refresh() {
            if (this.form == null) return;
            refresh(this.form.iniTiles);
            refresh(this.form.modTiles);
            refresh(this.form.runTiles);
            refresh(this.form.delTiles);
        }

        private void refresh(AutoTile[] tiles) {
            if (tiles == null) return;
            for (int j = 0; j < tiles.length; j++) {
                tiles[j].updateGuiStates(this.bank);
            }
        }
    }
}
