/*
 * Click handler bound to an OfferPanel, with its behaviour selected by the mode given at
 * construction. Every mode ends by rebuilding the panel. Mode 4 first sets the display text to the
 * translated input display name, a colon, and the translated text currently in the name editor,
 * and only then rebuilds.
 */
package app.action2;

import app.config.ConfigReport;
import app.crash.ClickAction;
import app.ui13.GameBase;

public final class ButtonAction extends ClickAction {
    public final int mode;
    public final OfferPanel screen;

    public ButtonAction(OfferPanel screen, int mode) {
        super();
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onAction() {
        switch (this.mode) {
            case 0:
                this.screen.panel.rebuild();
                return;
            case 1:
                this.screen.panel.rebuild();
                return;
            case 2:
                this.screen.panel.rebuild();
                return;
            case 3:
                this.screen.panel.rebuild();
                return;
            case 4: {
                OfferPanel offers = this.screen;
                // Example: if both parts translate to themselves, a display name "Name" and editor
                // text "Bob" give "Name: Bob".
                offers.display.setText(
                        GameBase.translateNoContext(ConfigReport.getApp().input.displayName) + ": " +
                                GameBase.translateNoContext(offers.nameEditor.getInputText()));
                offers.panel.rebuild();
                return;
            }
            case 5:
                this.screen.panel.rebuild();
                return;
            default:
                this.screen.panel.rebuild();
                return;
        }
    }
}
