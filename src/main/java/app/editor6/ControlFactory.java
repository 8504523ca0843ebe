/*
 * Maps an integer kind to the layout factory that createLayout returns, building a new factory on
 * each call. Kinds 0 to 28 have explicit cases, and any other value, negative ones included, falls
 * to a DetailScreenFactory.
 */
package app.editor6;

import app.editor.AbstractFontRenderer;
import app.state.AwNodeFactory;
import app.state.BwNodeFactory;
import app.screens.ScreenFactory;
import app.bundles.ui.DetailScreenFactory;
import app.bundles.ui.MapScreenFactory;
import icons.IconFactory;

public class ControlFactory extends AbstractFontRenderer {
    /**
     * Fixed at construction, so every createLayout call on one instance picks the same branch.
     */
    public final int kind;
    
    public ControlFactory(int kind) {
        // The superclass always gets 10, whatever the kind.
        super(10);
        this.kind = kind;
    }
    
    @Override
    public final IconFactory createLayout() {
        // Kind 2 gives a ScreenFactory with 12, and kinds 6 to 22 give a ScreenFactory with kind
        // plus 7: kind 19 gives 26.
        return switch (this.kind) {
            case 0 -> new AudioPanelFactory(18);
            case 1 -> new BalloonPanelFactory(19);
            case 2 -> new ScreenFactory(12);
            case 3 -> new ElementFactory(20);
            case 4 -> new EffectFactory(21);
            case 5 -> new LayerPageFactory(22);
            case 6 -> new ScreenFactory(13);
            case 7 -> new ScreenFactory(14);
            case 8 -> new ScreenFactory(15);
            case 9 -> new ScreenFactory(16);
            case 10 -> new ScreenFactory(17);
            case 11 -> new ScreenFactory(18);
            case 12 -> new ScreenFactory(19);
            case 13 -> new ScreenFactory(20);
            case 14 -> new ScreenFactory(21);
            case 15 -> new ScreenFactory(22);
            case 16 -> new ScreenFactory(23);
            case 17 -> new ScreenFactory(24);
            case 18 -> new ScreenFactory(25);
            case 19 -> new ScreenFactory(26);
            case 20 -> new ScreenFactory(27);
            case 21 -> new ScreenFactory(28);
            case 22 -> new ScreenFactory(29);
            case 23 -> new ModuleFactory(0);
            case 24 -> new AwNodeFactory(1);
            case 25 -> new BwNodeFactory(1);
            case 26 -> new ModuleFactory(1);
            case 27 -> new MapScreenFactory(25);
            case 28 -> new ModuleFactory(2);
            default -> new DetailScreenFactory(26);
        };
    }
}
