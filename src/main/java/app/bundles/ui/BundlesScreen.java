package app.bundles.ui;

import app.advice.DefaultLabelFactory;
import app.core.AppContext;
import app.crash.Diagnostics;
import app.editor6.ControlFactory;
import app.modpack.Bundle;
import app.modpack.DownloadEntry;
import app.model4.LinearLayout;
import app.screens.StatusLabel;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Container for the bundle list. Its content is a horizontal box holding one status label.
 */
public final class BundlesScreen extends ViewBase {
    /**
     * The factory is created with id 24. The other screens in this package use 25, 26 and 27, so
     * each screen has its own id.
     */
    public static final ControlFactory FACTORY =
        new app.editor6.ControlFactory(24);
    public final LinearLayout content;
    public DownloadEntry bundleList;
    public int selectedIndex;
    /** The rows of the bundles, one per bundle, filled once the bundles list has loaded. */
    public final LinearLayout list = GameBase.verticalBox(16);
    /** The bundle whose row was last clicked, or null before any. */
    public Bundle selected;
    /** The label shown in the content while the bundles list loads. */
    public final StatusLabel loadingView;
    /** The order of the rows once a bundle is selected. */
    public static final VolumeInfo ORDER = new VolumeInfo(8);
    /** Where the rows find the bundle index and the network services. */
    public final AppContext provider = AppContext.current;
    /** The line above the rows while no bundle is selected. */
    public final TextLabel header = GameBase.textLabel(GameBase.translate("SelectBundle[i18n]: Select a bundle."));

    @Override
    public final Element getTarget() { return content; }

    public BundlesScreen(IconLinkResolver cl) {
        super(cl);
        content = GameBase.horizontalBox(2);
        // Uses the label factory of the current game's style parser, so the cast fails if the
        // current game is not an AbstractStyleParser.
        DefaultLabelFactory f = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
        StatusLabel root = new StatusLabel(this, f, 11);
        loadingView = root;
        content.addChild(root, false);
    }

    /**
     * Shows the selection: the header stays above the rows only while no bundle is selected.
     */
    public final void refreshSelection() {
        if (selected != null) {
            list.remove(header);
        }
    }
}
