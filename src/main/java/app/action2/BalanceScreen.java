/*
 * Builds a one-row view showing an icon beside a numeric value label, and returns that row as its
 * target element. The icon is taken from the registry passed in, while the label's text style
 * comes from the current game's style parser, with visibility switched on in the tint.
 */
package app.action2;

import app.advice.TextLayout;
import app.backend.BackendRegistry;
import app.crash.Diagnostics;
import app.effects.InsetWrapper;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.model4.ContentView;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class BalanceScreen extends ViewBase {
    public static final OwnerInfo FACTORY = new OwnerInfo(11);
    /**
     * Sentinel for no value shown yet; any real value, including 0, differs from it.
     */
    public long lastValue = Long.MIN_VALUE;
    public final TextLabel valueLabel;
    public final GameSettingsMenu root;

    public BalanceScreen(IconLinkResolver iconMap, BackendRegistry typeInfo) {
        super(iconMap);
        FontMetrics textSize = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        TintSettings tint = TintSettings.createDefault();
        tint.visible = true;
        ScopedStateNode defaultField = ScopedStateNode.withState(textSize, tint);
        TextLayout tabContentProvider = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        tabContentProvider.color = -19456;
        tabContentProvider.textFont = defaultField;
        this.valueLabel = new TextLabel(tabContentProvider);
        // Because lastValue starts at Long.MIN_VALUE this branch always runs here, so the label is
        // created already showing "0".
        if (0L != this.lastValue) {
            this.lastValue = 0L;
            this.valueLabel.setText(String.valueOf(0L));
        }
        // typeInfo.extra must hold an InsetWrapper, otherwise this cast throws ClassCastException.
        InsetWrapper icon = (InsetWrapper) typeInfo.extra;
        Element[] cells = {GameBase.leftMiddle(new ContentView(icon)), GameBase.leftMiddle(this.valueLabel)};
        this.root = new GameSettingsMenu("..", cells, 0);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }
}
