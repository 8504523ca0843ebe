/*
 * Maps a kind code, fixed at construction, to a factory. Each createLayout call builds a new
 * IconFactory for that kind. Most kinds give a ModuleFactory with a kind-dependent argument, a few
 * give specific screen factories, and any unlisted kind falls back to TutorialSelectionFactory(5).
 * Screens in this package keep static instances of it: MapPreviewScreen uses kind 0, MapDataScreen
 * 1, DownloadInfoScreen 2, BaseMapScreen 7 and PendingMapsScreen 8.
 */
package app.bundles.ui;

import app.editor.AbstractFontRenderer;
import app.editor6.ModuleFactory;
import app.state.ChatFactory;
import app.state.DefaultCampaignFactory;
import app.state.MenuScreenFactory;
import app.state.ModePackBrowserFactory;
import app.state.ModeDownloadInfoFactory;
import app.state.ModeWeightFactory;
import app.state.ModeMapBrowserFactory;
import app.tutorial.TutorialSelectionFactory;
import icons.IconFactory;

public class ItemFactory extends AbstractFontRenderer {

	/**
	 * Selects the createLayout branch. It cannot change after construction, so an instance always
	 * produces the same kind of factory.
	 */
	public final int kind;

	public ItemFactory(int kind) {
		// The superclass gets 10 for every kind.
		super(10);
		this.kind = kind;
	}

	@Override
    public final IconFactory createLayout() {
        // Nothing is cached here. Every call returns a new object, even when the kind is the same.
        switch (kind) {
            // Kind 0 gives ModuleFactory(3), while kinds 4 and 5 pass their own value, giving
            // ModuleFactory(4) and ModuleFactory(5).
            case 0: {
                return new ModuleFactory(3);
            }
            case 1: {
                return new ModeWeightFactory(1);
            }
            case 2: {
                return new ModeDownloadInfoFactory(1);
            }
            case 3: {
                return new MenuScreenFactory(1);
            }
            case 4: {
                return new ModuleFactory(4);
            }
            case 5: {
                return new ModuleFactory(5);
            }
            // MapDownloadScreenFactory is the one result taken from this package without an
            // import.
            case 6: {
                return new MapDownloadScreenFactory(0);
            }
            case 7: {
                return new ModePackBrowserFactory(1);
            }
            // Kind 8 gives ModuleFactory(6), and kinds 11 and 12 pass kind minus 4, giving 7 and
            // 8.
            case 8: {
                return new ModuleFactory(6);
            }
            case 9: {
                return new DefaultCampaignFactory();
            }
            case 10: {
                return new ModeMapBrowserFactory(1);
            }
            case 11: {
                return new ModuleFactory(7);
            }
            case 12: {
                return new ModuleFactory(8);
            }
            // Kind 13 breaks the run of ModuleFactory results with ChatFactory(1).
            case 13: {
                return new ChatFactory(1);
            }
            // From kind 14 through 28 the argument is kind minus 5. For example, kind 20 gives
            // ModuleFactory(15) and kind 28 gives ModuleFactory(23).
            case 14: {
                return new ModuleFactory(9);
            }
            case 15: {
                return new ModuleFactory(10);
            }
            case 16: {
                return new ModuleFactory(11);
            }
            case 17: {
                return new ModuleFactory(12);
            }
            case 18: {
                return new ModuleFactory(13);
            }
            case 19: {
                return new ModuleFactory(14);
            }
            case 20: {
                return new ModuleFactory(15);
            }
            case 21: {
                return new ModuleFactory(16);
            }
            case 22: {
                return new ModuleFactory(17);
            }
            case 23: {
                return new ModuleFactory(18);
            }
            case 24: {
                return new ModuleFactory(19);
            }
            case 25: {
                return new ModuleFactory(20);
            }
            case 26: {
                return new ModuleFactory(21);
            }
            case 27: {
                return new ModuleFactory(22);
            }
            case 28: {
                return new ModuleFactory(23);
            }
            // Any kind not listed lands here, including negative values and 29 or more.
            default: {
                return new TutorialSelectionFactory(5);
            }
        }
    }
}
