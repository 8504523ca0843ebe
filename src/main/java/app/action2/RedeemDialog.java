/*
 * Each drawTo call assembles a centred popup for redeeming a promo code: an instruction label on a
 * panel background, placed above a form that wraps the code-entry screen. The screen is fetched
 * from the resolver by RedeemScreen.FACTORY and given this dialog's promo provider, which the
 * redeem task later reads to reach the auth service. The content is sized 380 by 180 inside the
 * dialog chrome.
 */
package app.action2;

import app.advice.DefaultLabelFactory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.layout.ButtonPanelView;
import text.markup.MarkupFormatter;
import app.menu2.PopupWidget;
import app.render.PaddedBoxRenderer;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A popup dialog containing the form for entering the contents of a promo code to be redeemed.
 */
public final class RedeemDialog extends ViewBase {
    public static final OwnerInfo FACTORY = new OwnerInfo(9);
    public ComponentProvider promo;

    @Override
    public final void drawTo(Widget target, int x, int y) {
        // delegate must be an IconLinkResolver for this cast to succeed.
        RedeemScreen screen = (RedeemScreen) ((IconLinkResolver) delegate).getIcon(RedeemScreen.FACTORY);
        ComponentProvider promoView = this.promo;
        Summary form = new Summary(screen);
        // Set before the dialog is shown, so that the redeem task can reach the network manager
        // through the screen.
        screen.promo = promoView;

        PaddedBoxRenderer labelBackground = ((AbstractStyleParser) Diagnostics.currentGame).createPanelBackground();
        DefaultLabelFactory labelLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        KeyCode enterKey = KeyCode.ENTER;
        // The {0} slot is filled with a link for the Enter key, and replaceTokens turns that
        // markup into displayable text.
        CharSequence text = MarkupFormatter.replaceTokens(GameBase.formatTranslated(
                "EnterOrPastePromoToRedeemETC[i18n]: Type or paste the promo code, then press {0} to redeem it.",
                IconLinkResolver.keyLink(enterKey, false)));
        TextLabel label = new TextLabel(labelLayout, text);
        Element[] cells = {new ComponentWrapper(labelBackground, label, 1), form};
        GameSettingsMenu contentWidget = new GameSettingsMenu("-.", cells, 1);
        ButtonPanelView chromeView = ((AbstractStyleParser) Diagnostics.currentGame).createDialogStyle();
        String title = GameBase.translate("RedeemCOLPromoCode[i18n]: Redeem: Promo Code");
        PopupWidget chrome = new PopupWidget(chromeView, title, null, null);
        chrome.setContentView(GameBase.sized(contentWidget, 380, 180));
        target.placeCentered(chrome);
    }

    public RedeemDialog(Object resolver) {
        super(resolver);
    }
}
