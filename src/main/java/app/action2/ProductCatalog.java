/*
 * A catalog view that reloads store data each time showProduct runs. showProduct clears the layout
 * back to the preview panel and starts decoded loads through one AsyncLoader. Products come over
 * the auth service's primary channel and prices over its secondary channel. Only for root-enabled
 * accounts, a third list comes from a raw remote request. When the loader finishes, a StoreTask
 * (code 9) gets this catalog, the provider and the three holders, and the promotion holder is null
 * if that load was skipped.
 */
package app.action2;

import app.advice.LabelElement;
import app.boot.StoreTask;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.protocol.ResponseReader;
import app.callback.RemoteClient;
import app.auth.AuthService;
import app.skin.AbstractStyleParser;
import app.account.AccountMode;
import app.ui13.GameBase;
import app.ui8.TextItem;
import app.io.Encoder;
import icons.Icons;
import icons.ViewBase;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import widget.Element;

public final class ProductCatalog extends ViewBase {
    public static final ScreenType TYPE = new ScreenType(0);
    public final LinearLayout content;
    public final TextItem previewPanel;

    public ProductCatalog() {
        super(Icons.DEFAULT);
        this.content = GameBase.verticalBox(64);
        LabelElement panelStyles = Strings.createLabelElement(
            (AbstractStyleParser) Diagnostics.currentGame,
            (AbstractStyleParser) Diagnostics.currentGame);
        this.previewPanel = new TextItem(panelStyles);
        // The preview panel is always the first child; showProduct adds it again after clearing.
        this.content.addChild(this.previewPanel, true);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /**
     * The provider's context provider must be a NetworkManager.
     */
    public final void showProduct(ComponentProvider provider) {
        LinearLayout productInfo = this.content;
        productInfo.removeAllChildren();
        productInfo.addChild(this.previewPanel, true);
        AsyncLoader loader = AsyncLoader.create();
        ValueHolder productList = new ValueHolder(null);
        ValueHolder priceList = new ValueHolder(null);
        AuthService primaryHub = ((NetworkManager)
            provider.contextProvider).authManager;
        ProgressCallback productHandler = loader.newDecodedLoad(productList);
        // Requests the whole range, 0 to Long.MAX_VALUE.
        primaryHub.primaryChannel.sendRange(
            productHandler, 0L, Long.MAX_VALUE, true);
        NetworkManager networkManager = (NetworkManager) provider.contextProvider;
        AuthService storeManager = networkManager.authManager;
        ProgressCallback priceHandler = loader.newDecodedLoad(priceList);
        storeManager.secondaryChannel.sendRange(
            priceHandler, 0L, Long.MAX_VALUE, true);
        ValueHolder promotionList;
        // only root-enabled accounts load the third list
        if (networkManager.session.currentUser.mode == AccountMode.ENABLED_ROOT) {
            promotionList = new ValueHolder(null);
            AuthService promotionHub = networkManager.authManager;
            ProgressCallback promotionHandler = loader.newDecodedLoad(promotionList);
            RemoteClient client = promotionHub.remote;
            try {
                // Opens a read-only session, writes the single command byte 10 and sends it with a
                // ResponseReader (code 5) that passes the reply to the promotion handler.
                Encoder packet = client.openSessionReadOnly();
                packet.writeByte((byte) 10);
                packet.send(new ResponseReader(promotionHandler, 5));
            } catch (Exception e) {
                // If opening or sending throws, the error goes to the promotion handler, so the
                // loader still gets a result for that load.
                promotionHandler.onFailure(e);
            }
        } else {
            promotionList = null;
        }
        // Set after all loads have started; note that the StoreTask takes the promotion holder
        // before the price holder.
        loader.setCallDone(new StoreTask(this,
            provider, productList, promotionList, priceList, 9));
    }
}
