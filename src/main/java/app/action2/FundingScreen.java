/*
 * Vertical panel showing funding progress: a bar row, then a row with the funded-total label on
 * the left and the percentage label on the right, then a small spacer and a canvas painter. The
 * public stats and baseAmount fields are the shared state that the FundingLabel children read, so
 * the labels pick up new values on their next update.
 */
package app.action2;

import app.advice.DefaultLabelFactory;
import app.crash.Diagnostics;
import app.editor4.ValueUpdater;
import app.gameui.GameSettingsMenu;
import app.inventory.Allocation;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui12.ViewType;
import app.ui13.GameBase;
import app.ui3.CanvasPainter;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class FundingScreen extends ViewBase {
    public static final ViewType FACTORY = new ViewType(25);
    /**
     * May stay null, in which case the labels treat both amount and cap as zero.
     */
    public Allocation stats = null;
    public long baseAmount = 0L;
    public final LinearLayout root = GameBase.verticalBox(4);

    public FundingScreen(IconLinkResolver iconMap) {
        super(iconMap);
        DefaultLabelFactory fundedLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // Mode 0 selects the funded-total text; mode 1 selects the percentage text.
        FundingLabel fundedLabel = new FundingLabel(this, fundedLayout, 0);
        DefaultLabelFactory barStyle = ((AbstractStyleParser) Diagnostics.currentGame).createBarStyle();
        ValueUpdater valueBar = new ValueUpdater(this, barStyle);
        DefaultLabelFactory percentLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        FundingLabel percentLabel = new FundingLabel(this, percentLayout, 1);
        Element[] barCells = {GameBase.emptySpacer(), GameBase.alignCenter(-1056964609, GameBase.rightMiddle(valueBar))};
        this.root.addChild(new GameSettingsMenu("--", barCells, 0), false);
        Element[] labelCells = {GameBase.leftMiddle(fundedLabel), GameBase.rightMiddle(percentLabel)};
        this.root.addChild(new GameSettingsMenu("--", labelCells, 0), false);
        this.root.addChild(GameBase.fixedSpacer(2), false);
        this.root.addChild(new CanvasPainter(this, 4), false);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }
}
