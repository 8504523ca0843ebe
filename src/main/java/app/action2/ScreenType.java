package app.action2;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import app.profile2.ClanMembershipScreen;
import app.profile2.ListScreen;
import app.profile2.ProfileMenuScreen;
import app.profile2.SettingsPanel;
import app.profile2.StreamingMembershipScreen;
import app.profile2.WatchScreen;
import app.state.InventoryFactory;
import app.state.MapScreenFactory;
import app.state.SettingsFactory;
import app.state.TertiaryScreenFactory;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Key of one store or profile screen; createLayout returns the factory whose getType reports this
 * same key. Kinds: 0 product catalog, 4 transaction list, 5 coin store, 6 products tab, 7 product
 * grid, 8 redeem, 9 redeem dialog, 10 promo generator, 11 balance, 12 coin info, 13 coins, 14 coin purchase, 15 donate dialog, 16 product editor, 17
 * inventory buy panel, 21 pay with coins, 22 refund, 23 to 28 the profile lists, watch,
 * streaming membership, settings, profile menu and clan membership screens, 29 purchases, 30 an
 * offer.
 */
public class ScreenType extends AbstractFontRenderer {

    public final int kind;

    public ScreenType(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout() {
        switch (this.kind) {
            case 5:
                return new CoinStoreFactory(3);
            case 12:
                return new MapScreenFactory(0);
            case 13:
                return new SettingsFactory(0);
            case 8:
                return new TertiaryScreenFactory(0);
            case 11:
                // the balance shows the coins' icon: a plain gold coin, as no art for it ships
                return new InventoryFactory(new app.backend.BackendRegistry(
                        app.editor.AbstractFontRenderer.withMargin(new app.effects.SolidRect(0xFFFFD200), 4), null, 0));
            case 16:
                return new ProductEditorPageFactory(8);
            default:
                return new Factory(this);
        }
    }

    /**
     * Builds the screens of the kinds that have no factory of their own.
     */
    static final class Factory implements IconFactory {
        private final ScreenType key;

        Factory(ScreenType key) {
            this.key = key;
        }

        @Override
        public final ForwardingHandle create(IconLinkResolver resolver) {
            switch (this.key.kind) {
                case 0:
                    return new ProductCatalog();
                case 4: {
                    // the transactions popup: the list of the purchase records (ReceiptLoadCallback
                    // fills it) in a touch scroller, as the products' popup holds its tab
                    TransactionListScreen screen = new TransactionListScreen(resolver);
                    app.skin.GameSkin skin = (app.skin.GameSkin) app.crash.Diagnostics.currentGame;
                    screen.holder = new app.ui12.Summary(new app.action2.ListScreen(resolver));
                    screen.content = new app.menu2.PopupWidget(skin.createPanelView(), null, null, null);
                    screen.content.setContentView(app.ui13.GameBase.sized(new app.gui.column.TouchScroller(
                            (app.counter.ResettableCounter) app.gui.column.Strings.pick(skin, skin), (widget.Element) screen.holder), 380, 380));
                    return screen;
                }
                case 6:
                    return new ProductsTab();
                case 7:
                    return new ProductGridScreen(resolver);
                case 9:
                    return new RedeemDialog(resolver);
                case 10:
                    return new PromoGeneratorScreen(resolver);
                case 14:
                    return new CoinPurchaseScreen(resolver);
                case 15:
                    return new DonateDialog(resolver);
                case 17:
                    return new InventoryBuyPanel(resolver);
                case 21:
                    return new PayWithCoinsScreen(resolver);
                case 22:
                    return new RefundScreen(resolver);
                case 23:
                    return new ListScreen();
                case 24:
                    return new WatchScreen(resolver);
                case 25:
                    return new StreamingMembershipScreen(resolver);
                case 26:
                    return new SettingsPanel();
                case 27:
                    return new ProfileMenuScreen(resolver);
                case 28:
                    return new ClanMembershipScreen(resolver);
                case 29:
                    return new PurchasesScreen(resolver);
                case 30:
                    return new OfferScreen(resolver);
                default:
                    throw new IllegalStateException("Screen kind " + this.key.kind + " has no screen.");
            }
        }

        @Override
        public final AbstractFontRenderer getType() {
            return this.key;
        }
    }
}
