/*
 * When drawn, fetches the coin info screen, wraps it in a ScreenController, and shows it centered
 * in a window titled Coins, sized 500 by 410. The callbacks form a loop. The info screen reports
 * to the controller with code 10, and the controller reports to a WindowCallback on the window.
 */
package app.action2;

import app.awards.ScreenController;
import app.crash.Diagnostics;
import app.menu2.InfoWindow;
import app.popup.WindowCallback;
import app.skin.AbstractStyleParser;
import app.layout.ButtonPanelView;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class CoinsScreen extends ViewBase {

    public static final ScreenType screenKey = new ScreenType(13);

    public CoinsScreen(Object iconResolver) {
        super(iconResolver);
    }

    @Override
    public final void drawTo(Widget shell, int w, int h) {
        // A new controller and window are built on each drawTo call, and each call reassigns the
        // info screen's content handler.
        ScreenType factory = CoinInfoScreen.TYPE;
        CoinInfoScreen coinInfo
                = (CoinInfoScreen) ((IconLinkResolver) this.delegate).getIcon(factory);

        ScreenController sp = new ScreenController(coinInfo, 9);
        coinInfo.content = new ActionHandler(sp, 10);

        ButtonPanelView windowStyle
                = ((AbstractStyleParser) Diagnostics.currentGame).createWindowStyle();
        InfoWindow window = new InfoWindow(windowStyle, null, null, null);
        window.label = GameBase.translate("Coins[i18n]: Coins");
        window.setContentView(GameBase.withSize(sp, 500, 410));

        sp.callback = new WindowCallback(window);

        shell.placeCentered(window);
    }
}
