/*
 * Holds the pack loader and mod record that the feature dialog acts on, and draws that dialog
 * centred. `ActionHandler` kind 0 reads both fields when a button is pressed.
 */
package app.bundles.ui;

import app.dialogs.DialogPanel;
import icons.ViewBase;
import app.pack.PackLoader;
import app.modpack.ModRecord;
import widget.Widget;

public final class FeatureChoiceScreen extends ViewBase {
    
    public static final Border FEATURE_KEY = new Border(4);
    public PackLoader mapEntry;
    public ModRecord featureState;
    public DialogPanel featureButtons;

    public FeatureChoiceScreen(Object context) {
        super(context);
    }

    @Override
    public final void drawTo(Widget target, int centerX, int centerY) {
        target.placeCentered(this.featureButtons);
    }
}
